/*
 * Declares the double-dispatch contract for walking a coverage model, with one visit overload per
 * level from the whole model through packages and classes down to methods, each allowed to throw.
 */
package com.cydevia.check.report.visitor;

import com.cydevia.check.model.ClassElement;
import com.cydevia.check.model.CoverageModel;
import com.cydevia.check.model.MethodElement;
import com.cydevia.check.model.PackageElement;

public interface ICoverageVisitor
{
  /**
   * Shared constants that implementations use to tag the value facts they create.
   */
  public final static String PROVIDER = "standard-cobertura-sensor";
  public final static String VALUE_TYPE = "test-coverage";
  public final static String PROPERTY_COMPLEXITY = "complexity";
  public final static String ID_PREFIX = "test-coverage";

  public void visit(CoverageModel element) throws Exception;

  public void visit(PackageElement element) throws Exception;

  public void visit(ClassElement element) throws Exception;

  public void visit(MethodElement element) throws Exception;
}
