package com.garratix.xtumlrt.patternlanguage.generator;

import com.garratix.xtumlrt.patternlanguage.generator.api.IGeneratorOutputProvider;
import com.garratix.xtumlrt.patternlanguage.generator.api.ILocalsearchGeneratorOutputProvider;
import com.garratix.xtumlrt.patternlanguage.generator.model.PatternBodyStub;
import com.garratix.xtumlrt.patternlanguage.generator.planner.PlanCompiler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.xtext.xbase.lib.Exceptions;

/**
 * Plans and compiles each query over the models of a resource set, and hands the compiled bodies to a
 * new instance of the context class, which makes the C++ generators.
 */
public class LocalSearchCppGenerator {
  private final Class<? extends ILocalsearchGeneratorOutputProvider> contextClass;
  
  /**
   * @param contextClass a class with a public no-argument constructor, e.g. RuntimeGeneratorContext or
   *   IteratorGeneratorContext
   */
  public LocalSearchCppGenerator(final Class<? extends ILocalsearchGeneratorOutputProvider> contextClass) {
    this.contextClass = contextClass;
  }
  
  /**
   * @param fileName the name of the .xiq file without extension
   * @param resourceSet holds the .xiq file, the xtUML models, their C++ models and the C++ basic types
   */
  public IGeneratorOutputProvider generate(final String fileName, final ResourceSet resourceSet, final List<PQuery> queries) {
    try {
      final IncQueryEngine engine = IncQueryEngine.on(resourceSet);
      final PlanCompiler compiler = new PlanCompiler(engine);
      final Map<PQuery, List<PatternBodyStub>> patternBodies = new LinkedHashMap<PQuery, List<PatternBodyStub>>();
      for (final PQuery query : queries) {
        patternBodies.put(query, compiler.compile(query));
      }
      final ILocalsearchGeneratorOutputProvider context = this.contextClass.getConstructor().newInstance();
      context.initialize(engine, fileName, patternBodies);
      return context;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
}
