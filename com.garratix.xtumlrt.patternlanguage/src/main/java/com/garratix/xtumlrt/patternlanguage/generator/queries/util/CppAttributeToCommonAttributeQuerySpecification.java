/*
 * Describes a pattern that pairs each CPPAttribute with the Attribute reached through its
 * commonAttribute feature, and gives out one shared specification that builds type-safe matchers
 * and match objects for that pattern. The nested GeneratedPQuery holds the pattern itself: its
 * qualified name, two ordered parameters and one body of type, feature and equality constraints.
 * The outer class wraps that single query object. LazyHolder creates the outer singleton the first
 * time instance() is called, and the engine then calls instantiate to get a matcher. The parameter
 * order, cppAttribute then commonAttribute, is shared by the parameter lists, the exported
 * parameters and the casts in newMatch.
 */
package com.garratix.xtumlrt.patternlanguage.generator.queries.util;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPAttribute;
import com.google.common.collect.Sets;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppAttributeToCommonAttributeMatch;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppAttributeToCommonAttributeMatcher;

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
import org.eclipse.papyrusrt.xtumlrt.common.Attribute;

/**
 * A pattern-specific query specification that can instantiate CppAttributeToCommonAttributeMatcher in a type-safe way.
 * 
 * @see CppAttributeToCommonAttributeMatcher
 * @see CppAttributeToCommonAttributeMatch
 * 
 */
@SuppressWarnings("all")
public final class CppAttributeToCommonAttributeQuerySpecification extends BaseGeneratedEMFQuerySpecification<CppAttributeToCommonAttributeMatcher> {
  /**
   * Private so that the only instance is the one LazyHolder creates; it wraps the static
   * GeneratedPQuery.INSTANCE.
   */
  private CppAttributeToCommonAttributeQuerySpecification() {
    super(GeneratedPQuery.INSTANCE);
  }
  
  /**
   * @return the singleton instance of the query specification
   * @throws IncQueryException if the pattern definition could not be loaded
   * 
   */
  public static CppAttributeToCommonAttributeQuerySpecification instance() throws IncQueryException {
    // Reading LazyHolder.INSTANCE starts that holder's class initialization on the first call,
    // which the JVM runs once and thread-safely; a failure while constructing surfaces as
    // ExceptionInInitializerError and is turned into the declared IncQueryException.
    try{
    	return LazyHolder.INSTANCE;
    } catch (ExceptionInInitializerError err) {
    	throw processInitializerError(err);
    }
  }
  
  @Override
  protected CppAttributeToCommonAttributeMatcher instantiate(final IncQueryEngine engine) throws IncQueryException {
    // The matcher's static on(engine) factory does the work, so the matcher for this pattern is
    // obtained the same way whether or not it goes through the specification.
    return CppAttributeToCommonAttributeMatcher.on(engine);
  }
  
  @Override
  public CppAttributeToCommonAttributeMatch newEmptyMatch() {
    return CppAttributeToCommonAttributeMatch.newEmptyMatch();
  }
  
  @Override
  public CppAttributeToCommonAttributeMatch newMatch(final Object... parameters) {
    // Casts by position: parameters[0] must be a CPPAttribute and parameters[1] an Attribute, in
    // getParameters order; a wrong type throws ClassCastException, and fewer than two elements
    // throw ArrayIndexOutOfBoundsException.
    return CppAttributeToCommonAttributeMatch.newMatch((CPPAttribute) parameters[0], (Attribute) parameters[1]);
  }
  
  /**
   * Inner class allowing the singleton instance of {@link CppAttributeToCommonAttributeQuerySpecification} to be created  
   * 	 on demand i.e. when it is first accessed through {@link CppAttributeToCommonAttributeQuerySpecification#instance()} 
   * 
   */
  private static class LazyHolder {
    /**
     * Set when LazyHolder is first initialized, which only instance() triggers, so loading the
     * outer class alone builds no specification.
     */
    private final static CppAttributeToCommonAttributeQuerySpecification INSTANCE = make();
    
    public static CppAttributeToCommonAttributeQuerySpecification make() {
      return new CppAttributeToCommonAttributeQuerySpecification();
    }
  }
  
  /**
   * pattern-matching code
   * 
   */
  private static class GeneratedPQuery extends BaseGeneratedEMFPQuery {
    /**
     * Created eagerly with the nested class and passed to the outer constructor, so the pattern
     * definition exists once.
     */
    private final static CppAttributeToCommonAttributeQuerySpecification.GeneratedPQuery INSTANCE = new GeneratedPQuery();
    
    @Override
    public String getFullyQualifiedName() {
      // Package-qualified pattern name, the same one named in the
      // CppAttributeToCommonAttributeProcessor doc comment.
      return "com.garratix.xtumlrt.patternlanguage.generator.queries.cppAttributeToCommonAttribute";
    }
    
    public List<String> getParameterNames() {
      // Keep these names and their order in step with getParameters, the exported parameters and
      // the casts in newMatch.
      return Arrays.asList("cppAttribute","commonAttribute");
    }
    
    @Override
    public List<PParameter> getParameters() {
      return Arrays.asList(new PParameter("cppAttribute", "com.ericsson.xtumlrt.oopl.cppmodel.CPPAttribute"),new PParameter("commonAttribute", "org.eclipse.papyrusrt.xtumlrt.common.Attribute"));
    }
    
    public Set<PBody> doGetContainedBodies() throws QueryInitializationException {
      // A single body is built; the LinkedHashSet keeps bodies in insertion order.
      Set<PBody> bodies = Sets.newLinkedHashSet();
      try {
        {
          PBody body = new PBody(this);
          PVariable var_cppAttribute = body.getOrCreateVariableByName("cppAttribute");
          PVariable var_commonAttribute = body.getOrCreateVariableByName("commonAttribute");
          // Unexported helper variable that receives the value read through the commonAttribute
          // feature, so it never appears in a match.
          PVariable var_featureValue = body.getOrCreateVariableByName(".virtual{0}");
          body.setExportedParameters(Arrays.<ExportedParameter>asList(
             new ExportedParameter(body, var_cppAttribute, "cppAttribute"),
             new ExportedParameter(body, var_commonAttribute, "commonAttribute")
          ));
          // The next two constraints fix the type of each exported variable, including subclasses
          // of CPPAttribute and Attribute.
          new TypeConstraint(body, new FlatTuple(var_cppAttribute), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.ericsson.com/xtumlrt/oopl/cpp", "CPPAttribute")));
          new TypeConstraint(body, new FlatTuple(var_commonAttribute), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.eclipse.org/papyrusrt/xtumlrt/common", "Attribute")));
          // Restates the CPPAttribute type of cppAttribute as the source side of the feature
          // constraint that follows.
          new TypeConstraint(body, new FlatTuple(var_cppAttribute), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.ericsson.com/xtumlrt/oopl/cpp", "CPPAttribute")));
          // Relates each CPPAttribute to each value of its commonAttribute feature, resolved on
          // CPPAttribute in the cpp metamodel.
          new TypeConstraint(body, new FlatTuple(var_cppAttribute, var_featureValue), new EStructuralFeatureInstancesKey(getFeatureLiteral("http://www.ericsson.com/xtumlrt/oopl/cpp", "CPPAttribute", "commonAttribute")));
          // Unifies the feature value with the exported commonAttribute; for example, a
          // CPPAttribute a whose commonAttribute holds x gives the match (a, x).
          new Equality(body, var_featureValue, var_commonAttribute);
          bodies.add(body);
        }
      } catch (IncQueryException ex) {
      	// An IncQueryException raised while building the body, such as from a metamodel lookup, is
      	// converted and thrown as a query initialization failure.
      	throw processDependencyException(ex);
      }
      return bodies;
    }
  }
}
