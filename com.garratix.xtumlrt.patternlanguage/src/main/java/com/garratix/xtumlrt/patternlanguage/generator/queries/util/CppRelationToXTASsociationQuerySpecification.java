/*
 * Describes a pattern that pairs each CPPRelation with the XTRelation held in its xtRelation
 * feature, and exposes one shared specification for building type-safe matchers and match objects
 * for it. The nested GeneratedPQuery defines the pattern: a qualified name, the ordered parameters
 * cppRelation and xtRelation, and a single body of type, feature and equality constraints. The
 * outer class wraps that query object as a singleton, which LazyHolder creates on the first call
 * to instance(). Matchers come from instantiate, and newMatch casts its arguments in the same
 * order the parameter lists declare.
 */
package com.garratix.xtumlrt.patternlanguage.generator.queries.util;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPRelation;
import com.google.common.collect.Sets;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppRelationToXTASsociationMatch;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppRelationToXTASsociationMatcher;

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
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTRelation;

/**
 * A pattern-specific query specification that can instantiate CppRelationToXTASsociationMatcher in a type-safe way.
 * 
 * @see CppRelationToXTASsociationMatcher
 * @see CppRelationToXTASsociationMatch
 * 
 */
@SuppressWarnings("all")
public final class CppRelationToXTASsociationQuerySpecification extends BaseGeneratedEMFQuerySpecification<CppRelationToXTASsociationMatcher> {
  /**
   * Private so that the instance created by LazyHolder is the only one; it wraps the static
   * GeneratedPQuery.INSTANCE.
   */
  private CppRelationToXTASsociationQuerySpecification() {
    super(GeneratedPQuery.INSTANCE);
  }
  
  /**
   * @return the singleton instance of the query specification
   * @throws IncQueryException if the pattern definition could not be loaded
   * 
   */
  public static CppRelationToXTASsociationQuerySpecification instance() throws IncQueryException {
    // Reading LazyHolder.INSTANCE triggers that holder's one-time, thread-safe class
    // initialization on the first call; if construction fails, the resulting
    // ExceptionInInitializerError is turned into the declared IncQueryException.
    try{
    	return LazyHolder.INSTANCE;
    } catch (ExceptionInInitializerError err) {
    	throw processInitializerError(err);
    }
  }
  
  @Override
  protected CppRelationToXTASsociationMatcher instantiate(final IncQueryEngine engine) throws IncQueryException {
    // The matcher's static on(engine) factory creates or supplies the matcher for the given
    // engine.
    return CppRelationToXTASsociationMatcher.on(engine);
  }
  
  @Override
  public CppRelationToXTASsociationMatch newEmptyMatch() {
    return CppRelationToXTASsociationMatch.newEmptyMatch();
  }
  
  @Override
  public CppRelationToXTASsociationMatch newMatch(final Object... parameters) {
    // Casts by position: parameters[0] must be a CPPRelation and parameters[1] an XTRelation, in
    // getParameters order; a wrong type throws ClassCastException, and an array shorter than two
    // throws ArrayIndexOutOfBoundsException.
    return CppRelationToXTASsociationMatch.newMatch((CPPRelation) parameters[0], (XTRelation) parameters[1]);
  }
  
  /**
   * Inner class allowing the singleton instance of {@link CppRelationToXTASsociationQuerySpecification} to be created  
   * 	 on demand i.e. when it is first accessed through {@link CppRelationToXTASsociationQuerySpecification#instance()} 
   * 
   */
  private static class LazyHolder {
    /**
     * Assigned when LazyHolder is first initialized, which only instance() causes.
     */
    private final static CppRelationToXTASsociationQuerySpecification INSTANCE = make();
    
    public static CppRelationToXTASsociationQuerySpecification make() {
      return new CppRelationToXTASsociationQuerySpecification();
    }
  }
  
  /**
   * pattern-matching code
   * 
   */
  private static class GeneratedPQuery extends BaseGeneratedEMFPQuery {
    /**
     * Eager single query object that the outer constructor passes to its superclass.
     */
    private final static CppRelationToXTASsociationQuerySpecification.GeneratedPQuery INSTANCE = new GeneratedPQuery();
    
    @Override
    public String getFullyQualifiedName() {
      // Package-qualified pattern name, as named in the CppRelationToXTASsociationProcessor doc
      // comment.
      return "com.garratix.xtumlrt.patternlanguage.generator.queries.cppRelationToXTASsociation";
    }
    
    public List<String> getParameterNames() {
      // Must list the same names in the same order as getParameters and the exported parameters.
      return Arrays.asList("cppRelation","xtRelation");
    }
    
    @Override
    public List<PParameter> getParameters() {
      return Arrays.asList(new PParameter("cppRelation", "com.ericsson.xtumlrt.oopl.cppmodel.CPPRelation"),new PParameter("xtRelation", "org.eclipse.papyrusrt.xtumlrt.xtuml.XTRelation"));
    }
    
    public Set<PBody> doGetContainedBodies() throws QueryInitializationException {
      // Holds the single body built below, in insertion order.
      Set<PBody> bodies = Sets.newLinkedHashSet();
      try {
        {
          PBody body = new PBody(this);
          PVariable var_cppRelation = body.getOrCreateVariableByName("cppRelation");
          PVariable var_xtRelation = body.getOrCreateVariableByName("xtRelation");
          // Unexported helper variable for the value read through xtRelation, so it never shows up
          // in a match.
          PVariable var_featureValue = body.getOrCreateVariableByName(".virtual{0}");
          body.setExportedParameters(Arrays.<ExportedParameter>asList(
             new ExportedParameter(body, var_cppRelation, "cppRelation"),
             new ExportedParameter(body, var_xtRelation, "xtRelation")
          ));
          // These two constraints fix the exported variables' types, subclasses included.
          new TypeConstraint(body, new FlatTuple(var_cppRelation), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.ericsson.com/xtumlrt/oopl/cpp", "CPPRelation")));
          new TypeConstraint(body, new FlatTuple(var_xtRelation), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.eclipse.org/papyrusrt/xtumlrt/xtuml", "XTRelation")));
          // States the CPPRelation type of cppRelation again as the source side of the feature
          // constraint that follows.
          new TypeConstraint(body, new FlatTuple(var_cppRelation), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.ericsson.com/xtumlrt/oopl/cpp", "CPPRelation")));
          // The xtRelation feature is looked up on OOPLRelation in the oopl metamodel, not on
          // CPPRelation, and pairs each CPPRelation with each value it holds there.
          new TypeConstraint(body, new FlatTuple(var_cppRelation, var_featureValue), new EStructuralFeatureInstancesKey(getFeatureLiteral("http://www.ericsson.com/xtumlrt/oopl", "OOPLRelation", "xtRelation")));
          // Unifies that value with the exported xtRelation; for example, a CPPRelation r whose
          // xtRelation holds s yields the match (r, s).
          new Equality(body, var_featureValue, var_xtRelation);
          bodies.add(body);
        }
      } catch (IncQueryException ex) {
      	// An IncQueryException raised during body construction, for instance by a metamodel
      	// lookup, is converted and thrown, so query initialization fails.
      	throw processDependencyException(ex);
      }
      return bodies;
    }
  }
}
