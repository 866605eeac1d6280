/*
 * Represents one class of a coverage report and owns the MethodElement nodes built from its nested
 * method elements. initData first reduces the qualified report name to a nested class name, then
 * parses the required complexity attribute and creates one child per method. As a result, getID
 * yields the package ID, a dot and that reduced name. accept only calls the visitor, so the
 * visitor must call traverseChildren to reach the methods.
 */
package com.cydevia.check.model;

import com.cydevia.check.report.visitor.ICoverageVisitor;
import com.cydevia.core.util.xml.DOMHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ClassElement extends BaseElement {
  
  protected static final String TAG_METHODS = "methods";  
  protected static final String TAG_METHOD  = "method";
  protected double complexity;
  
  protected List methods = new ArrayList();
  
  protected String simpleClassName;
  protected String rawClassName;
  
  
  public ClassElement(PackageElement elem) {
    super(elem);
  }


  public double getComplexity() {
    return complexity;
  }


  public void setComplexity(double complexity) {
    this.complexity = complexity;
  }
  
  
  public String getID() {
    return new StringBuffer().append(parent.getID()).append(".").append(getName()).toString();
  }


  public String getSimpleClassName() {
    return simpleClassName;
  }


  /**
   * Example: 'com.acme.Outer$Inner' loses its package and becomes 'Outer$Inner', dollars become
   * dots to give name 'Outer.Inner', and simpleClassName is the text after the first dot, 'Inner'.
   * A top-level 'com.acme.Util' gives 'Util' for both.
   */
  protected void processName() {
    rawClassName = name;
    String className = null;
    int dotIndex = rawClassName.lastIndexOf(".");
    if (dotIndex != -1) {
      className = rawClassName.substring(dotIndex+1);
    } else {
      className = rawClassName;
    }
    if (className.indexOf("$") != -1) {
      className = className.replaceAll("\\$", ".");
    }
    name= className;
    dotIndex = name.indexOf(".");
    if (dotIndex != -1) {
      simpleClassName = name.substring(dotIndex+1);
    } else {
      simpleClassName = name;
    }
   
  }


  protected void initData(Element element) {
    
    processName();
    
    
    String strComplexity = element.getAttribute("complexity");
    // A missing attribute arrives as an empty string, and parseDouble then throws
    // NumberFormatException.
    complexity = Double.parseDouble(strComplexity);
    
    Element elMethods = DOMHelper.getContainedElement(element, TAG_METHODS);
    // The methods element is required; without it this dereferences null. getElementsByTagName
    // matches method elements at any depth below it.
    NodeList nlMethod = elMethods.getElementsByTagName(TAG_METHOD);
    for (int i=0;i<nlMethod.getLength();i++) {
      Element elMethod = (Element)nlMethod.item(i);
      MethodElement method = new MethodElement(this);
      method.init(elMethod);
      methods.add(method);
    }    
  }


  public void accept(ICoverageVisitor visitor) throws Exception{
    visitor.visit(this);    
  }


  /**
   * Visits the methods in report order; this is called by a visitor, not by accept.
   */
  public void traverseChildren(ICoverageVisitor visitor) throws Exception{
    Iterator iter = methods.iterator();
    while(iter.hasNext()) {
      MethodElement method = (MethodElement)iter.next();
      method.accept(visitor);
    }    
  }
}
