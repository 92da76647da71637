/*
 * Describes a pattern that pairs each CPPClass with the XTClass stored in its xtClass feature, and
 * supplies one shared specification that creates type-safe matchers and matches for it.
 * GeneratedPQuery carries the pattern: its name, the ordered parameters cppClass and xtClass, and
 * one constraint body. The outer class is a singleton wrapper around that query object, created
 * lazily through LazyHolder when instance() is first called. The engine obtains matchers through
 * instantiate, and newMatch relies on the same parameter order as the query's parameter lists.
 */
package com.garratix.xtumlrt.patternlanguage.generator.queries.util;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.google.common.collect.Sets;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppClassToXTClassMatch;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppClassToXTClassMatcher;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.api.impl.BaseGeneratedEMFPQuery;
import org.eclipse.incquery.runtime.api.impl.BaseGeneratedEMFQuerySpecification;
import org.eclipse.incquery.runtime.emf.types.EClassTransitiveInstancesKey;
import org.eclipse.incquery.runtime.emf.types.EStructuralFeatureInstancesKey;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.Equality;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.ExportedParameter;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.TypeConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PParameter;
import org.eclipse.incquery.runtime.matchers.psystem.queries.QueryInitializationException;
import org.eclipse.incquery.runtime.matchers.tuple.FlatTuple;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;

/**
 * A pattern-specific query specification that can instantiate CppClassToXTClassMatcher in a type-safe way.
 * 
 * @see CppClassToXTClassMatcher
 * @see CppClassToXTClassMatch
 * 
 */
@SuppressWarnings("all")
public final class CppClassToXTClassQuerySpecification extends BaseGeneratedEMFQuerySpecification<CppClassToXTClassMatcher> {
  /**
   * Private so that LazyHolder's instance is the only one; it always wraps
   * GeneratedPQuery.INSTANCE.
   */
  private CppClassToXTClassQuerySpecification() {
    super(GeneratedPQuery.INSTANCE);
  }
  
  /**
   * @return the singleton instance of the query specification
   * @throws IncQueryException if the pattern definition could not be loaded
   * 
   */
  public static CppClassToXTClassQuerySpecification instance() throws IncQueryException {
    // The first read of LazyHolder.INSTANCE runs the holder's class initialization once,
    // thread-safely by JVM rules; an ExceptionInInitializerError from that step is turned into the
    // declared IncQueryException.
    try{
    	return LazyHolder.INSTANCE;
    } catch (ExceptionInInitializerError err) {
    	throw processInitializerError(err);
    }
  }
  
  @Override
  protected CppClassToXTClassMatcher instantiate(final IncQueryEngine engine) throws IncQueryException {
    // Delegates to the matcher's static on(engine) factory.
    return CppClassToXTClassMatcher.on(engine);
  }
  
  @Override
  public CppClassToXTClassMatch newEmptyMatch() {
    return CppClassToXTClassMatch.newEmptyMatch();
  }
  
  @Override
  public CppClassToXTClassMatch newMatch(final Object... parameters) {
    // Positional casts: parameters[0] must be a CPPClass and parameters[1] an XTClass; a wrong
    // type raises ClassCastException, and fewer than two elements raise
    // ArrayIndexOutOfBoundsException.
    return CppClassToXTClassMatch.newMatch((CPPClass) parameters[0], (XTClass) parameters[1]);
  }
  
  /**
   * Inner class allowing the singleton instance of {@link CppClassToXTClassQuerySpecification} to be created  
   * 	 on demand i.e. when it is first accessed through {@link CppClassToXTClassQuerySpecification#instance()} 
   * 
   */
  private static class LazyHolder {
    /**
     * Initialized only when instance() first reads it, not when the outer class loads.
     */
    private final static CppClassToXTClassQuerySpecification INSTANCE = make();
    
    public static CppClassToXTClassQuerySpecification make() {
      return new CppClassToXTClassQuerySpecification();
    }
  }
  
  /**
   * pattern-matching code
   * 
   */
  private static class GeneratedPQuery extends BaseGeneratedEMFPQuery {
    /**
     * Built eagerly and shared by the outer constructor, so the pattern definition exists once.
     */
    private final static CppClassToXTClassQuerySpecification.GeneratedPQuery INSTANCE = new GeneratedPQuery();
    
    @Override
    public String getFullyQualifiedName() {
      // Package-qualified pattern name, matching the one in the CppClassToXTClassProcessor doc
      // comment.
      return "com.garratix.xtumlrt.patternlanguage.generator.queries.cppClassToXTClass";
    }
    
    public List<String> getParameterNames() {
      // Order must agree with getParameters, the exported parameters and newMatch.
      return Arrays.asList("cppClass","xtClass");
    }
    
    @Override
    public List<PParameter> getParameters() {
      return Arrays.asList(new PParameter("cppClass", "com.ericsson.xtumlrt.oopl.cppmodel.CPPClass"),new PParameter("xtClass", "org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass"));
    }
    
    public Set<PBody> doGetContainedBodies() throws QueryInitializationException {
      // One body is added; LinkedHashSet preserves insertion order.
      Set<PBody> bodies = Sets.newLinkedHashSet();
      try {
        {
          PBody body = new PBody(this);
          PVariable var_cppClass = body.getOrCreateVariableByName("cppClass");
          PVariable var_xtClass = body.getOrCreateVariableByName("xtClass");
          // Hidden helper variable holding the xtClass feature value; not exported, so absent from
          // matches.
          PVariable var_featureValue = body.getOrCreateVariableByName(".virtual{0}");
          body.setExportedParameters(Arrays.<ExportedParameter>asList(
             new ExportedParameter(body, var_cppClass, "cppClass"),
             new ExportedParameter(body, var_xtClass, "xtClass")
          ));
          // These two constraints type the exported variables, admitting subclasses of CPPClass
          // and XTClass.
          new TypeConstraint(body, new FlatTuple(var_cppClass), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.ericsson.com/xtumlrt/oopl/cpp", "CPPClass")));
          new TypeConstraint(body, new FlatTuple(var_xtClass), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.eclipse.org/papyrusrt/xtumlrt/xtuml", "XTClass")));
          // Repeats the CPPClass type of cppClass as the source of the feature constraint below.
          new TypeConstraint(body, new FlatTuple(var_cppClass), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.ericsson.com/xtumlrt/oopl/cpp", "CPPClass")));
          // The xtClass feature is resolved on OOPLClass in the oopl metamodel rather than on
          // CPPClass, and yields one pair for each CPPClass and each value of that feature.
          new TypeConstraint(body, new FlatTuple(var_cppClass, var_featureValue), new EStructuralFeatureInstancesKey(getFeatureLiteral("http://www.ericsson.com/xtumlrt/oopl", "OOPLClass", "xtClass")));
          // Binds the feature value to the exported xtClass; for example, a CPPClass c whose
          // xtClass holds t produces the match (c, t).
          new Equality(body, var_featureValue, var_xtClass);
          bodies.add(body);
        }
      } catch (IncQueryException ex) {
      	// An IncQueryException while building the body, such as a failed metamodel lookup, is
      	// converted and thrown, so initialization of the query fails.
      	throw processDependencyException(ex);
      }
      return bodies;
    }
  }
}
