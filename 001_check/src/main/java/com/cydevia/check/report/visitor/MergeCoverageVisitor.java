/*
 * Walks a coverage model and attaches its figures as value facts to the matching structure
 * elements of a Java layout fact base. Model and package visits only recurse. Each class is looked
 * up by its coverage ID, cached, and given a fact with line, branch and complexity totals, and
 * only then are its methods visited. A method is matched to a layout method of its cached class by
 * overlapping line range and gets a fact with line and branch rates.
 */
package com.cydevia.check.report.visitor;

import com.cydevia.check.model.BaseElement;
import com.cydevia.check.model.ClassElement;
import com.cydevia.check.model.CoverageModel;
import com.cydevia.check.model.MethodElement;
import com.cydevia.check.model.PackageElement;
import com.cydevia.check.report.BaseValueFactElement;
import com.cydevia.layout.java.factbase.TypeElement;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * coverage layout visitor, links coverage data with java class 
 */
public class MergeCoverageVisitor implements ICoverageVisitor
{
  /**
   * Searched for classes by coverage ID; its structure elements become the parents of the created
   * facts.
   */
  protected IFactBase javaLayoutFactbase;

  /**
   * cache of java classes to eliminate quadratic search of methods to classes 
   */
  protected Map /** classId -> TypeElement */
  classesCache = new HashMap(); 

  public MergeCoverageVisitor(IFactBase javaLayoutFactbase)
  {
    this.javaLayoutFactbase = javaLayoutFactbase;
  }

  /* (non-Javadoc)
   * @see com.cydevia.check.report.visitor.ICoverageVisitor#visit(com.cydevia.check.model.CoverageModel)
   */
  public void visit(CoverageModel element) throws Exception
  {
    element.traverseChildren(this);
  }

  /* (non-Javadoc)
   * @see com.cydevia.check.report.visitor.ICoverageVisitor#visit(com.cydevia.check.model.PackageElement)
   */
  public void visit(PackageElement element) throws Exception
  {
    element.traverseChildren(this);
  }

  /* (non-Javadoc)
   * @see com.cydevia.check.report.visitor.ICoverageVisitor#visit(com.cydevia.check.model.ClassElement)
   */
  public void visit(ClassElement element) throws Exception
  {
    TypeElement typeElement = null;
    String classId = element.getID();
        
    IBaseElement baseElement = javaLayoutFactbase.findElement(classId);    
    
    // Classes missing from the layout are skipped entirely, so their methods are never visited and
    // cannot reach the exception in visit(MethodElement).
    if (baseElement != null)
    {
      typeElement = new TypeElement((IStructureElement)baseElement);
      // Cached before the children are traversed, because each method visit reads its class back
      // from this map.
      classesCache.put(classId, typeElement);
      
      BaseValueFactElement fact = initFactElement(element, false, typeElement.getStructureElement());
      
      fact.setProperty(PROPERTY_COMPLEXITY, String.valueOf(element.getComplexity()));
      
      // Called only for class facts, after initFactElement has set the raw counts and the
      // complexity property has been added.
      fact.calculateMetrics();
      
      element.traverseChildren(this);
    }
  }

  /**
   * Builds the fact ID as prefix, colon and coverage ID; for example, class ID a.B gives
   * test-coverage:a.B. It sets the name, and only non-method elements also get the line and branch
   * counts and complexity totals.
   */
  protected BaseValueFactElement initFactElement(BaseElement baseElement, boolean isMethod,
    IStructureElement parent)
  {
    String id = ICoverageVisitor.ID_PREFIX + ":" + getID(baseElement);
    IValueFactElement valueFact = 
      FactBaseFactory.getInstance().createValueFactElement(
        id, 
        PROVIDER, 
        VALUE_TYPE, 
        parent.getTag(),
        parent);
    
    BaseValueFactElement fact = new BaseValueFactElement(valueFact);
    
    fact.setName(baseElement.getName());
    
    if (isMethod == false)
    {
      fact.setCoveredLines(baseElement.getCoveredLines());
      fact.setCoveredBranches(baseElement.getCoveredBranches());    
      fact.setValidBranches(baseElement.getValidBranches());    
      fact.setValidLines(baseElement.getValidLines());
      fact.setAccumulatedCCN(baseElement.getAccumulatedCCN());
      fact.setComplexityMethodsNum(baseElement.getComplexityMethodsNum());
    }
    return fact;
  }

  protected String getID(BaseElement elem)
  {
    return elem.getID();
  }

  /* (non-Javadoc)
   * @see com.cydevia.check.report.visitor.ICoverageVisitor#visit(com.cydevia.check.model.MethodElement)
   */
  @SuppressWarnings("deprecation") public void visit(MethodElement methodElement)
    throws Exception
  {
    // Assumes every method's parent is a ClassElement, so visit(ClassElement) must have run first
    // for that class.
    ClassElement classElement = (ClassElement) methodElement.getParent();
    String classId = classElement.getID();
    
    TypeElement typeElement = null;
    
    if (classesCache.get(classId) != null)
    {
      typeElement = (TypeElement) classesCache.get(classId);
    }
    else if (typeElement == null)
    {
      // Reached only when a method is visited without its class having been cached by a prior
      // class visit.
      throw new Exception("class can't be found in java layout, class id " + classId);
    }

    
    com.cydevia.layout.java.factbase.MethodElement layoutMethod =      
      findMethodElement(typeElement, methodElement); 
    
    if (layoutMethod != null)
    {
      BaseValueFactElement fact = initFactElement(methodElement, true, layoutMethod.getStructureElement());
      
      fact.setLineRate(methodElement.getLineRate());
      fact.setBranchRate(methodElement.getBranchRate());
    }
  }

  protected com.cydevia.layout.java.factbase.MethodElement findMethodElement(
    TypeElement typeElement, MethodElement method) throws Exception
  {
    com.cydevia.layout.java.factbase.MethodElement res = null;
    
    // Only children tagged java-method are candidates, and the scan is linear in their number.
    IStructureElement[] layoutMethods = typeElement.listStrucureChildrenOfType("java-method");
    
    // the first layout method whose line range overlaps the coverage method wins
    for (int i = 0; i < layoutMethods.length; ++ i)
    {
      com.cydevia.layout.java.factbase.MethodElement layoutMethod = new com.cydevia.layout.java.factbase.MethodElement(layoutMethods[i]);
      int layoutStartLine = layoutMethod.getStartLine();
      int layoutEndLine = layoutMethod.getEndLine();
      
      if (disjoint(layoutStartLine, layoutEndLine, method.getStartLine(), method.getEndLine()) == false)
      {
        res = layoutMethod;
        break;
      }
    }
    
    if (res == null)
    {
      // An unmatched no-argument constructor, named <init> with signature ()V, is not reported;
      // any other miss prints a warning, and both cases return null.
      boolean implicitConstructor = ("<init>".equals(method.getName()) && ("()V".equals(method.getSignature()) == true));    
      
      if (implicitConstructor == false) 
      {
        System.err.println("WARNING: Method not found in java layout: method id " + method.getID() 
            + ", start line=" + method.getStartLine() 
            + ", end line=" + method.getEndLine()  + ", class "
            + typeElement.getName());
      }
    }        
    
    return res; 
  }

  /**
   * Line ranges are inclusive. Layout 10-20 and method 15-30 overlap because neither 10 > 30 nor
   * 20 < 15 holds, while method 21-30 is disjoint because 20 < 21. Ranges sharing one line, such
   * as 10-20 and 20-25, count as overlapping.
   */
  private boolean disjoint(int layoutStart, int layoutEnd, int methodStart, int methodEnd)
  {
    return (layoutStart > methodEnd) || (layoutEnd < methodStart);
  }
}
