package com.garratix.xtumlrt.patternlanguage.generator.queries.util;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppClassToXTClassMatch;

import org.eclipse.incquery.runtime.api.IMatchProcessor;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;

/**
 * A match processor tailored for the com.garratix.xtumlrt.patternlanguage.generator.queries.cppClassToXTClass pattern.
 * 
 * Clients should derive an (anonymous) class that implements the abstract process().
 */
@SuppressWarnings("all")
public abstract class CppClassToXTClassProcessor implements IMatchProcessor<CppClassToXTClassMatch> {
  /**
   * Defines the action that is to be executed on each match.
   */
  public abstract void process(final CPPClass cppClass, final XTClass xtClass);
  
  /**
   * Unpacks the match and calls the abstract method with cppClass first and xtClass second. That
   * is the declared parameter order, so subclasses implement only the typed form.
   */
  @Override
  public void process(final CppClassToXTClassMatch match) {
    process(match.getCppClass(), match.getXtClass());
  }
}
