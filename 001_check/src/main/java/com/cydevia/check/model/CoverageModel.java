/*
 * Root of the coverage tree: it has no parent and returns a null ID. It keeps the source prefix
 * passed to its constructor, so every package built in initData copies that prefix. initData needs
 * a packages element and builds one PackageElement for each package element found below it, and
 * traverseChildren hands each package to the visitor in report order.
 */
package com.cydevia.check.model;

import com.cydevia.check.report.visitor.ICoverageVisitor;
import com.cydevia.core.util.xml.DOMHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CoverageModel extends BaseElement {
  
  protected static final String TAG_PACKAGES = "packages";
  protected static final String TAG_PACKAGE  = "package";
  
  public static final String ATTR_COMPLEXITY = "complexity";
  
  protected List packages = new ArrayList();
  
  public CoverageModel(String srcPrefix) {
    super(null);
    // Set before init is called, which is what lets the packages and everything below them inherit
    // it.
    sourcePrefix = srcPrefix;
  }

  public String getID() {
    
    return null;
  }

  public void initData(Element element) {
    Element elPackages = DOMHelper.getContainedElement(element, TAG_PACKAGES);
    NodeList nlPacks = elPackages.getElementsByTagName(TAG_PACKAGE);
    for (int i=0;i<nlPacks.getLength();i++) {
      Element elPackage = (Element)nlPacks.item(i);
      PackageElement pack = new PackageElement(this);
      pack.init(elPackage);
      packages.add(pack);
    }
    
  }
  
  public void accept(ICoverageVisitor visitor) throws Exception{
    visitor.visit(this);    
  }

  public void traverseChildren(ICoverageVisitor visitor) throws Exception{
    Iterator iter = packages.iterator();
    while(iter.hasNext()) {
      PackageElement pack = (PackageElement)iter.next();
      pack.accept(visitor);
    }
  }

}
