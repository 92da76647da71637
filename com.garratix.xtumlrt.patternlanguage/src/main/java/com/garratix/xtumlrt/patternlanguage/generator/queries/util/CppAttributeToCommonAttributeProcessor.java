package com.garratix.xtumlrt.patternlanguage.generator.queries.util;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPAttribute;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppAttributeToCommonAttributeMatch;

import org.eclipse.incquery.runtime.api.IMatchProcessor;
import org.eclipse.papyrusrt.xtumlrt.common.Attribute;

/**
 * A match processor tailored for the com.garratix.xtumlrt.patternlanguage.generator.queries.cppAttributeToCommonAttribute pattern.
 * 
 * Clients should derive an (anonymous) class that implements the abstract process().
 */
@SuppressWarnings("all")
public abstract class CppAttributeToCommonAttributeProcessor implements IMatchProcessor<CppAttributeToCommonAttributeMatch> {
  /**
   * Defines the action that is to be executed on each match.
   */
  public abstract void process(final CPPAttribute cppAttribute, final Attribute commonAttribute);
  
  /**
   * Unpacks the match into its two typed values and passes them on in pattern parameter order.
   * Subclasses only implement the two-argument form and never handle the match object.
   */
  @Override
  public void process(final CppAttributeToCommonAttributeMatch match) {
    process(match.getCppAttribute(), match.getCommonAttribute());
  }
}
