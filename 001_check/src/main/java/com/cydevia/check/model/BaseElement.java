/*
 * Holds the figures shared by every level of a parsed coverage tree: name, line and branch rates,
 * valid and covered counts, accumulated complexity and method count. init reads the name attribute
 * and the optional count elements, then passes the same element to the subclass's initData, which
 * fills level-specific data and builds children. Each node keeps a link to its parent and copies
 * the parent's source prefix when it is constructed, so the root's prefix must be set before any
 * child is built.
 */
package com.cydevia.check.model;

import com.cydevia.core.util.xml.DOMHelper;

import org.w3c.dom.Element;

public abstract class BaseElement {

  /**
   * Declared but not read by init; the rates are set only through the setters or by subclasses
   * such as MethodElement, which computes them from its line data.
   */
  public static final String ATTR_LINE_RATE             = "line-rate";
  public static final String ATTR_BRANCH_RATE           = "branch-rate";
  
  public static final String ATTR_NAME                  = "name";
  
  protected static final String TAG_NUMBER_OF_VALID_LINES      = "number-of-valid-lines";
  protected static final String TAG_NUMBER_OF_COVERED_LINES    = "number-of-covered-lines";
  protected static final String TAG_NUMBER_OF_VALID_BRANCHES   = "number-of-valid-branches";
  protected static final String TAG_NUMBER_OF_COVERED_BRANCHES = "number-of-covered-branches";
  
  protected static final String TAG_COMPLEXITY_METHODS_NUM = "methods-num";
  protected static final String TAG_ACCUMULATED_CCN = "accumulated-CCN";
  
  protected String              name;
  protected double              lineRate;
  protected double              branchRate;
  protected int                 validLines;
  protected int                 coveredLines;
  protected int                 validBranches;
  protected int                 coveredBranches;
  protected double              accumulatedCCN;
  protected int              	  complexityMethodsNum;
  
  
  
  protected BaseElement parent;
  
  /**
   * Copied from the parent at construction only, so a later setSourcePrefix on a parent does not
   * reach children that already exist.
   */
  protected String      sourcePrefix;
  
  public BaseElement(BaseElement parent) {    
    this.parent = parent;
    // The root passes null here and gets its prefix assigned by its own constructor instead.
    if (this.parent != null)
      this.sourcePrefix = this.parent.getSourcePrefix();
  }
  
  public void setSourcePrefix(String sourcePrefix) {
    this.sourcePrefix = sourcePrefix;
  }
  
  public String getSourcePrefix() {
    return sourcePrefix;
    
  }
  
  public double getBranchRate() {
    return branchRate;
  }

  public void setBranchRate(double branchRate) {
    this.branchRate = branchRate;
  }

  public double getLineRate() {
    return lineRate;
  }

  public void setLineRate(double lineRate) {
    this.lineRate = lineRate;
  }
  

  public String getName() {
    return name;
  }
  
  /**
   * Each count element is optional, and an absent one leaves its field unchanged, which is zero on
   * a fresh object. Text that is present but not numeric makes parseInt or parseDouble throw
   * NumberFormatException, and that stops the whole parse.
   */
  public void init(Element element) {
    String strName = element.getAttribute(ATTR_NAME);
    if (strName != null) {
      this.name = strName;
    }
    
    Element elValidLines = DOMHelper.getContainedElement(element, TAG_NUMBER_OF_VALID_LINES);
    if (elValidLines != null) {
      validLines = Integer.parseInt(DOMHelper.getContainedText(elValidLines));      
    }
    
    Element elCoveredLines = DOMHelper.getContainedElement(element, TAG_NUMBER_OF_COVERED_LINES);
    if (elCoveredLines != null) {
      coveredLines = Integer.parseInt(DOMHelper.getContainedText(elCoveredLines));
    }
    
    Element elValidBranches = DOMHelper.getContainedElement(element, TAG_NUMBER_OF_VALID_BRANCHES);
    if (elValidBranches != null) {
      validBranches = Integer.parseInt(DOMHelper.getContainedText(elValidBranches));
    }
    
    Element elCoveredBranches = DOMHelper.getContainedElement(element, TAG_NUMBER_OF_COVERED_BRANCHES);
    if (elCoveredBranches != null) {
      coveredBranches = Integer.parseInt(DOMHelper.getContainedText(elCoveredBranches));
    }
    
    Element elAccumulatedCCN = DOMHelper.getContainedElement(element, TAG_ACCUMULATED_CCN);
    if (elAccumulatedCCN != null) {
    	accumulatedCCN = Double.parseDouble(DOMHelper.getContainedText(elAccumulatedCCN));
    }
    
    Element elMethodNum = DOMHelper.getContainedElement(element, TAG_COMPLEXITY_METHODS_NUM);
    if (elMethodNum != null) {
    	complexityMethodsNum = Integer.parseInt(DOMHelper.getContainedText(elMethodNum));
    }
    
    // Runs last so that subclasses can rely on name being set already; ClassElement.initData
    // rewrites name from this value.
    initData(element);    
  }
  
  public BaseElement getParent() {
    return parent;
  }

  /**
   * Called once per init with the same element; subclasses use it to build their children, each of
   * which gets this node as its parent.
   */
  protected abstract void initData(Element element);
  
  /**
   * Builds a dotted identifier from the parent chain; the root returns null.
   */
  public abstract String getID();

  public int getValidBranches() {
    return validBranches;
  }

  public void setValidBranches(int validBranches) {
    this.validBranches = validBranches;
  }

  public int getCoveredBranches() {
    return coveredBranches;
  }
  
  public int getCoveredLines() {
    return coveredLines;
  }

  public int getValidLines() {
    return validLines;
  }

public double getAccumulatedCCN() {
	return accumulatedCCN;
}

public void setAccumulatedCCN(double accumulatedCCN) {
	this.accumulatedCCN = accumulatedCCN;
}



public int getComplexityMethodsNum() {
	return complexityMethodsNum;
}

public void setComplexityMethodsNum(int complexityMethodsNum) {
	this.complexityMethodsNum = complexityMethodsNum;
}
  
  
  
}
