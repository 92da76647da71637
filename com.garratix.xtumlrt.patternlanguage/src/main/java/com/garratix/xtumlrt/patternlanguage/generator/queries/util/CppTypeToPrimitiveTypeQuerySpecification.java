package com.garratix.xtumlrt.patternlanguage.generator.queries.util;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPBasicType;
import com.google.common.collect.Sets;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppTypeToPrimitiveTypeMatch;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppTypeToPrimitiveTypeMatcher;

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
import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;

/**
 * A pattern-specific query specification that can instantiate CppTypeToPrimitiveTypeMatcher in a type-safe way.
 * 
 * @see CppTypeToPrimitiveTypeMatcher
 * @see CppTypeToPrimitiveTypeMatch
 * 
 */
@SuppressWarnings("all")
public final class CppTypeToPrimitiveTypeQuerySpecification extends BaseGeneratedEMFQuerySpecification<CppTypeToPrimitiveTypeMatcher> {
  /**
   * Private, so the only instance is the one LazyHolder builds. Passing GeneratedPQuery.INSTANCE
   * means every use shares one pattern definition.
   */
  private CppTypeToPrimitiveTypeQuerySpecification() {
    super(GeneratedPQuery.INSTANCE);
  }
  
  /**
   * @return the singleton instance of the query specification
   * @throws IncQueryException if the pattern definition could not be loaded
   * 
   */
  public static CppTypeToPrimitiveTypeQuerySpecification instance() throws IncQueryException {
    // Reading LazyHolder.INSTANCE runs the holder's class initialization on the first call only,
    // and the JVM runs it once even with concurrent callers. A failure while building the query
    // arrives as ExceptionInInitializerError and is rethrown as IncQueryException.
    try{
    	return LazyHolder.INSTANCE;
    } catch (ExceptionInInitializerError err) {
    	throw processInitializerError(err);
    }
  }
  
  @Override
  protected CppTypeToPrimitiveTypeMatcher instantiate(final IncQueryEngine engine) throws IncQueryException {
    return CppTypeToPrimitiveTypeMatcher.on(engine);
  }
  
  @Override
  public CppTypeToPrimitiveTypeMatch newEmptyMatch() {
    return CppTypeToPrimitiveTypeMatch.newEmptyMatch();
  }
  
  @Override
  public CppTypeToPrimitiveTypeMatch newMatch(final Object... parameters) {
    // Index 0 must be the CPPBasicType and index 1 the PrimitiveType, the same order as
    // getParameterNames and getParameters. A value of the wrong type throws ClassCastException,
    // and fewer than two values throws ArrayIndexOutOfBoundsException.
    return CppTypeToPrimitiveTypeMatch.newMatch((CPPBasicType) parameters[0], (PrimitiveType) parameters[1]);
  }
  
  /**
   * Inner class allowing the singleton instance of {@link CppTypeToPrimitiveTypeQuerySpecification} to be created  
   * 	 on demand i.e. when it is first accessed through {@link CppTypeToPrimitiveTypeQuerySpecification#instance()} 
   * 
   */
  private static class LazyHolder {
    private final static CppTypeToPrimitiveTypeQuerySpecification INSTANCE = make();
    
    public static CppTypeToPrimitiveTypeQuerySpecification make() {
      return new CppTypeToPrimitiveTypeQuerySpecification();
    }
  }
  
  /**
   * pattern-matching code
   * 
   */
  private static class GeneratedPQuery extends BaseGeneratedEMFPQuery {
    private final static CppTypeToPrimitiveTypeQuerySpecification.GeneratedPQuery INSTANCE = new GeneratedPQuery();
    
    @Override
    public String getFullyQualifiedName() {
      return "com.garratix.xtumlrt.patternlanguage.generator.queries.cppTypeToPrimitiveType";
    }
    
    /**
     * The order of these names fixes the positions used by newMatch and by the exported parameters
     * below. Keep all three lists in step.
     */
    public List<String> getParameterNames() {
      return Arrays.asList("cppType","primitiveType");
    }
    
    @Override
    public List<PParameter> getParameters() {
      return Arrays.asList(new PParameter("cppType", "com.ericsson.xtumlrt.oopl.cppmodel.CPPBasicType"),new PParameter("primitiveType", "org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType"));
    }
    
    /**
     * Builds a single body, so the pattern has exactly one alternative. The linked set keeps
     * bodies in insertion order.
     */
    public Set<PBody> doGetContainedBodies() throws QueryInitializationException {
      Set<PBody> bodies = Sets.newLinkedHashSet();
      try {
        {
          PBody body = new PBody(this);
          PVariable var_cppType = body.getOrCreateVariableByName("cppType");
          PVariable var_primitiveType = body.getOrCreateVariableByName("primitiveType");
          // Holds the value read through the commonType reference until the Equality below
          // ties it to the exported parameter.
          PVariable var_featureValue = body.getOrCreateVariableByName(".virtual{0}");
          body.setExportedParameters(Arrays.<ExportedParameter>asList(
             new ExportedParameter(body, var_cppType, "cppType"),
             new ExportedParameter(body, var_primitiveType, "primitiveType")
          ));
          new TypeConstraint(body, new FlatTuple(var_cppType), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.ericsson.com/xtumlrt/oopl/cpp", "CPPBasicType")));
          new TypeConstraint(body, new FlatTuple(var_primitiveType), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.eclipse.org/papyrusrt/xtumlrt/common", "PrimitiveType")));
          new TypeConstraint(body, new FlatTuple(var_cppType), new EClassTransitiveInstancesKey((EClass)getClassifierLiteral("http://www.ericsson.com/xtumlrt/oopl/cpp", "CPPBasicType")));
          // Reads the commonType reference declared on CPPBasicType in the cpp package. Each
          // tuple pairs a basic type with one value it references.
          new TypeConstraint(body, new FlatTuple(var_cppType, var_featureValue), new EStructuralFeatureInstancesKey(getFeatureLiteral("http://www.ericsson.com/xtumlrt/oopl/cpp", "CPPBasicType", "commonType")));
          // A pair matches only when the value held by cppType's commonType reference is
          // exactly the primitiveType parameter.
          new Equality(body, var_featureValue, var_primitiveType);
          bodies.add(body);
        }
      } catch (IncQueryException ex) {
      	// Classifier and feature lookups by namespace URI throw IncQueryException when the package
      	// or name cannot be resolved. It is rethrown as the QueryInitializationException this
      	// method declares.
      	throw processDependencyException(ex);
      }
      return bodies;
    }
  }
}
