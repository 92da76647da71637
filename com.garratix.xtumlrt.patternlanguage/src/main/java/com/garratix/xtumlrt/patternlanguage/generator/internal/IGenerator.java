package com.garratix.xtumlrt.patternlanguage.generator.internal;

import org.eclipse.incquery.runtime.api.IncQueryEngine;

/**
 * A piece of C++ output. A generator with a non-empty file name is written as a file of its own; the
 * others are compiled into the file of the generator that holds them.
 */
public interface IGenerator {
  /**
   * Looks up what the output needs from the models; called once, before compile.
   */
  void initialize(final IncQueryEngine engine);
  
  /**
   * The name of the file to write, relative to the output folder, or "" for a part of another file.
   */
  String getFileName();
  
  CharSequence compile(final IncQueryEngine engine);
}
