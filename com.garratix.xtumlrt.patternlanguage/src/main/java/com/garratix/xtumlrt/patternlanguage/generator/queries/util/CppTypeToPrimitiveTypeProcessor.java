package com.garratix.xtumlrt.patternlanguage.generator.queries.util;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPBasicType;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppTypeToPrimitiveTypeMatch;

import org.eclipse.incquery.runtime.api.IMatchProcessor;
import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;

/**
 * A match processor tailored for the com.garratix.xtumlrt.patternlanguage.generator.queries.cppTypeToPrimitiveType pattern.
 * 
 * Clients should derive an (anonymous) class that implements the abstract process().
 */
@SuppressWarnings("all")
public abstract class CppTypeToPrimitiveTypeProcessor implements IMatchProcessor<CppTypeToPrimitiveTypeMatch> {
  /**
   * Defines the action that is to be executed on each match.
   */
  public abstract void process(final CPPBasicType cppType, final PrimitiveType primitiveType);
  
  /**
   * Forwards the match's cppType and primitiveType, in pattern parameter order, to the abstract
   * typed method that subclasses implement. The match object itself is not passed on.
   */
  @Override
  public void process(final CppTypeToPrimitiveTypeMatch match) {
    process(match.getCppType(), match.getPrimitiveType());
  }
}
