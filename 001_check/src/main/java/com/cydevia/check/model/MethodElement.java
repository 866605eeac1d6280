/*
 * Represents one method of a class and derives its coverage from the line elements instead of
 * reading stored rates. initData counts all lines and the lines with hits, counts branch-flagged
 * lines and those of them that were hit, and records the first and last line numbers in document
 * order. getID appends a converted signature to the owning class's ID. A method has no children,
 * so accept is the end of a visitor's descent.
 */
package com.cydevia.check.model;

import com.cydevia.check.report.action.SignatureConverter;
import com.cydevia.check.report.visitor.ICoverageVisitor;
import com.cydevia.core.util.xml.DOMHelper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MethodElement extends BaseElement {
  
  protected static final String ATTR_SIGNATURE = "signature";
  protected static final String ATTR_HITS = "hits";
  protected static final String ATTR_BRANCH = "branch";
  protected static final String ATTR_NUMBER = "number";
  
  protected static final String TAG_LINES = "lines";
  protected static final String TAG_LINE = "line";
  
  protected String signature;
  protected int startLine;
  protected int endLine;
  
  public MethodElement(ClassElement classElem) {
    super(classElem);
  }


  public String getSignature() {
    return signature;
  }


  public void setSignature(String signature) {
    this.signature = signature;
  }
  
  public String getID() {
    return new StringBuffer().append(parent.getID()).append(".").append(convertMethod()).toString();
  }


  public int getStartLine() {
    return startLine;
  }


  public int getEndLine() {
    return endLine;
  }
  
  /**
   * Keeps only what follows the first space of the converter's output, so a result such as 'void
   * run()' becomes 'run()'; text without a space is kept whole.
   */
  protected String convertMethod() {
    StringBuffer res = new StringBuffer();
    SignatureConverter conv = new SignatureConverter(signature, name);
    String method = conv.convert();
    int index = method.indexOf(" ");
    if (index != -1) {
      method = method.substring(index+1);
    }
    res.append(method);
    
    return res.toString();
  }


  protected void initData(Element element) {
    
    signature = element.getAttribute(ATTR_SIGNATURE);
    
    int totalLines = 0;
    int linesWithHits = 0;
    
    int branchLines = 0;
    int coveredBranchLines = 0;
    
    Element elLines = DOMHelper.getContainedElement(element, TAG_LINES);
    if (elLines != null) {
      NodeList nlLine = elLines.getElementsByTagName(TAG_LINE);
      for (int i=0;i<nlLine.getLength();i++) {
        Element elLine = (Element)nlLine.item(i);
        totalLines++;
        String strNum = elLine.getAttribute(ATTR_NUMBER);
        int lineNumber = Integer.parseInt(strNum);
        // startLine and endLine come from list position, not from the smallest and largest
        // numbers; with a single line, both take that line's number.
        if (i == 0) {
        	startLine = lineNumber;
        } 
        if(i == nlLine.getLength()-1) {
          endLine = lineNumber;
        }
        
        
        String strHits = elLine.getAttribute(ATTR_HITS);
        int hits = Integer.parseInt(strHits);
        if (hits != 0) {
          linesWithHits++;
        }
        
        String strBranch = elLine.getAttribute(ATTR_BRANCH);
        // Boolean.valueOf is true only for 'true' in any letter case, so a missing attribute
        // counts as not a branch.
        boolean isBranch = Boolean.valueOf(strBranch).booleanValue();
        if (isBranch) {
          branchLines++;
          if (hits != 0) {
            coveredBranchLines++;
          }
        }
      }
    }
    
    // Example: four lines with three hit give 0.75. A method with no lines gets -1.0, which keeps
    // it apart from one that has zero coverage.
    if (totalLines != 0) {
      lineRate = (double)linesWithHits/(double)totalLines;
    } else {
      lineRate = -1.0;
    }
    
    // A branch line counts as covered when its hits are nonzero, so two branch lines with one hit
    // give 0.5, whatever the results for the individual conditions.
    if (branchLines != 0) {
      branchRate = (double)coveredBranchLines/(double)branchLines;
    } else {
      branchRate = -1.0;
    }
    
  }


  public void accept(ICoverageVisitor visitor) throws Exception{
    visitor.visit(this);    
  }
  
  

}
