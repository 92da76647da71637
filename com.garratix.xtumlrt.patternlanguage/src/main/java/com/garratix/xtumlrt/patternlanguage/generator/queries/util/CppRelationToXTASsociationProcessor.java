package com.garratix.xtumlrt.patternlanguage.generator.queries.util;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPRelation;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppRelationToXTASsociationMatch;

import org.eclipse.incquery.runtime.api.IMatchProcessor;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTRelation;

/**
 * A match processor tailored for the com.garratix.xtumlrt.patternlanguage.generator.queries.cppRelationToXTASsociation pattern.
 * 
 * Clients should derive an (anonymous) class that implements the abstract process().
 */
@SuppressWarnings("all")
public abstract class CppRelationToXTASsociationProcessor implements IMatchProcessor<CppRelationToXTASsociationMatch> {
  /**
   * Defines the action that is to be executed on each match.
   */
  public abstract void process(final CPPRelation cppRelation, final XTRelation xtRelation);
  
  /**
   * Splits the match into cppRelation and xtRelation and forwards them in that order. Subclasses
   * supply only the two-argument process.
   */
  @Override
  public void process(final CppRelationToXTASsociationMatch match) {
    process(match.getCppRelation(), match.getXtRelation());
  }
}
