package com.garratix.xtumlrt.patternlanguage.generator.api;

import com.garratix.xtumlrt.patternlanguage.generator.internal.IGenerator;

import java.util.List;

import org.eclipse.incquery.runtime.api.IncQueryEngine;

/**
 * The result of a generation: the generators to write, in order, and the engine they are compiled with.
 */
public interface IGeneratorOutputProvider {
  List<IGenerator> getOutput();
  
  IncQueryEngine getEngine();
}
