package com.garratix.xtumlrt.patternlanguage.generator.api;

import com.garratix.xtumlrt.patternlanguage.generator.model.PatternBodyStub;

import java.util.List;
import java.util.Map;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;

/**
 * Turns compiled search plans into C++ generators. Implementations are created by reflection through
 * their public no-argument constructor, then initialized once.
 */
public interface ILocalsearchGeneratorOutputProvider extends IGeneratorOutputProvider {
  /**
   * @param fileName the name of the .xiq file without extension; it names the header that includes all
   *   query headers
   * @param patternBodies each query with its compiled bodies, in the order of the queries
   */
  void initialize(final IncQueryEngine engine, final String fileName, final Map<PQuery, List<PatternBodyStub>> patternBodies);
}
