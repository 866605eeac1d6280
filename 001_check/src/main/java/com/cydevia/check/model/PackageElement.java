/*
 * Represents one package of the report and holds its complexity and the ClassElement children
 * built from the class elements under its required classes element. Its ID forms the start of
 * every class and method ID below it.
 */
package com.cydevia.check.model;

import com.cydevia.check.report.visitor.ICoverageVisitor;
import com.cydevia.configuration.ConfigurationProvider;
import com.cydevia.core.util.xml.DOMHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PackageElement extends BaseElement {
  
  protected static final String TAG_CLASSES = "classes";
  protected static final String TAG_CLASS  = "class";
  protected double complexity;
  
  protected List classes = new ArrayList();
  public PackageElement(CoverageModel model) {
    super(model);
  }
  public double getComplexity() {
    return complexity;
  }
  public void setComplexity(double complexity) {
    this.complexity = complexity;
  }
  
  /**
   * Reads the shared configuration on every call. With independent projects the ID is the prefix,
   * a colon and the name, for example 'core:com.acme', so equal package names from different
   * sources stay apart; otherwise the ID is the name alone.
   */
  public String getID() {
    String res = null;
    if (ConfigurationProvider.getInstance().isIndependentProjects()) {
      res = new StringBuffer().append(sourcePrefix).append(":").append(name).toString();
    } else {
      res = name;
    }
    return res;
  }
  
  protected void initData(Element element) {
    String strComplexity = element.getAttribute(CoverageModel.ATTR_COMPLEXITY);
    complexity = Double.parseDouble(strComplexity);
    
    Element elClasses = DOMHelper.getContainedElement(element, TAG_CLASSES);
    // getElementsByTagName searches all depths below classes and returns matches in document
    // order.
    NodeList nlclasses = elClasses.getElementsByTagName(TAG_CLASS);
    for (int i=0;i<nlclasses.getLength();i++) {
      Element elClass = (Element)nlclasses.item(i);
      ClassElement clazz = new ClassElement(this);
      clazz.init(elClass);      
      classes.add(clazz);
    }    
  }
  
  public void accept(ICoverageVisitor visitor) throws Exception{
    visitor.visit(this);    
  }
  
  /**
   * Each class only receives visit; descending to its methods is left to the visitor through
   * ClassElement.traverseChildren.
   */
  public void traverseChildren(ICoverageVisitor visitor) throws Exception{
    Iterator iter = classes.iterator();
    while(iter.hasNext()) {
      ClassElement clazz = (ClassElement)iter.next();
      clazz.accept(visitor);
    }    
  }
  
  
}
