package com.garratix.xtumlrt.patternlanguage.generator.queries;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPBasicType;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppTypeToPrimitiveTypeQuerySpecification;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.incquery.runtime.api.IMatchProcessor;
import org.eclipse.incquery.runtime.api.IQuerySpecification;
import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.api.impl.BaseMatcher;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.incquery.runtime.matchers.tuple.Tuple;
import org.eclipse.incquery.runtime.util.IncQueryLoggingUtil;
import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;

/**
 * Generated pattern matcher API of the com.garratix.xtumlrt.patternlanguage.generator.queries.cppTypeToPrimitiveType pattern,
 * providing pattern-specific query methods.
 * 
 * <p>Use the pattern matcher on a given model via {@link #on(IncQueryEngine)},
 * e.g. in conjunction with {@link IncQueryEngine#on(Notifier)}.
 * 
 * <p>Matches of the pattern will be represented as {@link CppTypeToPrimitiveTypeMatch}.
 * 
 * @see CppTypeToPrimitiveTypeMatch
 * @see CppTypeToPrimitiveTypeQuerySpecification
 * 
 */
@SuppressWarnings("all")
public class CppTypeToPrimitiveTypeMatcher extends BaseMatcher<CppTypeToPrimitiveTypeMatch> {
  /**
   * Index of cppType in match arrays and tuples. It must equal its place in
   * CppTypeToPrimitiveTypeMatch.toArray and parameterNames.
   */
  private static final int POSITION_CPPTYPE = 0;
  
  /**
   * Index of primitiveType, under the same rule as POSITION_CPPTYPE.
   */
  private static final int POSITION_PRIMITIVETYPE = 1;
  
  /**
   * Initializes the pattern matcher within an existing EMF-IncQuery engine.
   * If the pattern matcher is already constructed in the engine, only a light-weight reference is returned.
   * The match set will be incrementally refreshed upon updates.
   * @param engine the existing EMF-IncQuery engine in which this matcher will be created.
   * @throws IncQueryException if an error occurs during pattern matcher creation
   * 
   */
  public static CppTypeToPrimitiveTypeMatcher on(final IncQueryEngine engine) throws IncQueryException {
    // check if matcher already exists
    CppTypeToPrimitiveTypeMatcher matcher = (CppTypeToPrimitiveTypeMatcher)engine.getExistingMatcher(querySpecification());
    // Reuses a matcher the engine already holds for this specification. A new one is built only
    // when none exists.
    if (matcher == null) {
    	matcher = new CppTypeToPrimitiveTypeMatcher(engine);
    }
    return matcher;
  }
  
  private final static Logger LOGGER = IncQueryLoggingUtil.getLogger(CppTypeToPrimitiveTypeMatcher.class);
  
  /**
   * Initializes the pattern matcher over a given EMF model root (recommended: Resource or ResourceSet).
   * The scope of pattern matching will be the given EMF model root and below.
   * The match set will be incrementally refreshed upon updates from this scope.
   * <p>The matcher will be created within the managed {@link IncQueryEngine} belonging to the EMF model root.
   * <p>If you wish to use the matcher in a agile, repeated manner with different scopes, consider using
   * {@link #on(IncQueryEngine)} instead, in conjunction with {@link IncQueryEngine#on(Notifier)}.
   * @param emfRoot the root of the EMF model (recommended: Resource or ResourceSet) on which the query will be evaluated. The EMF root must not be null
   * @throws IncQueryException if an error occurs during pattern matcher creation
   * deprecated use {@link #on(IncQueryEngine)} instead, in conjunction with {@link IncQueryEngine#on(Notifier)}
   * 
   */
  @Deprecated
  public CppTypeToPrimitiveTypeMatcher(final Notifier emfRoot) throws IncQueryException {
    // Uses the managed engine that IncQueryEngine.on returns for this root.
    this(IncQueryEngine.on(emfRoot));
  }
  
  /**
   * Initializes the pattern matcher within an existing EMF-IncQuery engine.
   * The match set will be incrementally refreshed upon updates.
   * @param engine the existing EMF-IncQuery engine in which this matcher will be created.
   * @throws IncQueryException if an error occurs during pattern matcher creation
   * deprecated use {@link #on(IncQueryEngine)} instead
   * 
   */
  @Deprecated
  public CppTypeToPrimitiveTypeMatcher(final IncQueryEngine engine) throws IncQueryException {
    // Binds the matcher to this engine and to the singleton specification.
    super(engine, querySpecification());
  }
  
  /**
   * Returns all matches of the pattern that conform to the given fixed values of some parameters.
   * @param pCppType the fixed value of pattern parameter cppType, or null if not bound.
   * @param pPrimitiveType the fixed value of pattern parameter primitiveType, or null if not bound.
   * @return matches represented as a CppTypeToPrimitiveTypeMatch object.
   * 
   */
  public Collection<CppTypeToPrimitiveTypeMatch> getAllMatches(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType) {
    // Null entries leave that parameter free. For example, (null, null) returns every match.
    return rawGetAllMatches(new Object[]{pCppType, pPrimitiveType});
  }
  
  /**
   * Returns an arbitrarily chosen match of the pattern that conforms to the given fixed values of some parameters.
   * Neither determinism nor randomness of selection is guaranteed.
   * @param pCppType the fixed value of pattern parameter cppType, or null if not bound.
   * @param pPrimitiveType the fixed value of pattern parameter primitiveType, or null if not bound.
   * @return a match represented as a CppTypeToPrimitiveTypeMatch object, or null if no match is found.
   * 
   */
  public CppTypeToPrimitiveTypeMatch getOneArbitraryMatch(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType) {
    return rawGetOneArbitraryMatch(new Object[]{pCppType, pPrimitiveType});
  }
  
  /**
   * Indicates whether the given combination of specified pattern parameters constitute a valid pattern match,
   * under any possible substitution of the unspecified parameters (if any).
   * @param pCppType the fixed value of pattern parameter cppType, or null if not bound.
   * @param pPrimitiveType the fixed value of pattern parameter primitiveType, or null if not bound.
   * @return true if the input is a valid (partial) match of the pattern.
   * 
   */
  public boolean hasMatch(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType) {
    return rawHasMatch(new Object[]{pCppType, pPrimitiveType});
  }
  
  /**
   * Returns the number of all matches of the pattern that conform to the given fixed values of some parameters.
   * @param pCppType the fixed value of pattern parameter cppType, or null if not bound.
   * @param pPrimitiveType the fixed value of pattern parameter primitiveType, or null if not bound.
   * @return the number of pattern matches found.
   * 
   */
  public int countMatches(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType) {
    return rawCountMatches(new Object[]{pCppType, pPrimitiveType});
  }
  
  /**
   * Executes the given processor on each match of the pattern that conforms to the given fixed values of some parameters.
   * @param pCppType the fixed value of pattern parameter cppType, or null if not bound.
   * @param pPrimitiveType the fixed value of pattern parameter primitiveType, or null if not bound.
   * @param processor the action that will process each pattern match.
   * 
   */
  public void forEachMatch(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType, final IMatchProcessor<? super CppTypeToPrimitiveTypeMatch> processor) {
    rawForEachMatch(new Object[]{pCppType, pPrimitiveType}, processor);
  }
  
  /**
   * Executes the given processor on an arbitrarily chosen match of the pattern that conforms to the given fixed values of some parameters.
   * Neither determinism nor randomness of selection is guaranteed.
   * @param pCppType the fixed value of pattern parameter cppType, or null if not bound.
   * @param pPrimitiveType the fixed value of pattern parameter primitiveType, or null if not bound.
   * @param processor the action that will process the selected match.
   * @return true if the pattern has at least one match with the given parameter values, false if the processor was not invoked
   * 
   */
  public boolean forOneArbitraryMatch(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType, final IMatchProcessor<? super CppTypeToPrimitiveTypeMatch> processor) {
    return rawForOneArbitraryMatch(new Object[]{pCppType, pPrimitiveType}, processor);
  }
  
  /**
   * Returns a new (partial) match.
   * This can be used e.g. to call the matcher with a partial match.
   * <p>The returned match will be immutable. Use {@link CppTypeToPrimitiveTypeMatch#newEmptyMatch()} to obtain a mutable match object.
   * @param pCppType the fixed value of pattern parameter cppType, or null if not bound.
   * @param pPrimitiveType the fixed value of pattern parameter primitiveType, or null if not bound.
   * @return the (partial) match object.
   * 
   */
  public CppTypeToPrimitiveTypeMatch newMatch(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType) {
    return CppTypeToPrimitiveTypeMatch.newMatch(pCppType, pPrimitiveType);
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppType.
   * @return the Set of all values, empty for no matches
   * 
   */
  protected Set<CPPBasicType> rawAccumulateAllValuesOfcppType(final Object[] parameters) {
    // Results go into a set, so a value seen in several matches appears once. For example, one
    // cppType paired with two primitive types is returned once.
    Set<CPPBasicType> results = new HashSet<CPPBasicType>();
    rawAccumulateAllValues(POSITION_CPPTYPE, parameters, results);
    return results;
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppType.
   * @return the Set of all values, empty for no matches
   * 
   */
  public Set<CPPBasicType> getAllValuesOfcppType() {
    // No value is fixed, so every match contributes its cppType.
    return rawAccumulateAllValuesOfcppType(emptyArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppType.
   * @param partialMatch a partial match of the pattern for which the allowed values are requested.
   * @return the Set of all values, empty for no matches
   * 
   */
  public Set<CPPBasicType> getAllValuesOfcppType(final CppTypeToPrimitiveTypeMatch partialMatch) {
    // A cppType bound in partialMatch also restricts the result, which then holds at most that
    // value. A null partialMatch throws NullPointerException.
    return rawAccumulateAllValuesOfcppType(partialMatch.toArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppType.
   * @param pPrimitiveType the fixed value of pattern parameter primitiveType, or null if not bound.
   * @return the Set of all values, empty for no matches
   * 
   */
  public Set<CPPBasicType> getAllValuesOfcppType(final PrimitiveType pPrimitiveType) {
    // cppType stays null because it is the parameter being collected.
    return rawAccumulateAllValuesOfcppType(new Object[]{null, pPrimitiveType});
  }
  
  /**
   * Retrieve the set of values that occur in matches for primitiveType.
   * @return the Set of all values, empty for no matches
   * 
   */
  protected Set<PrimitiveType> rawAccumulateAllValuesOfprimitiveType(final Object[] parameters) {
    Set<PrimitiveType> results = new HashSet<PrimitiveType>();
    rawAccumulateAllValues(POSITION_PRIMITIVETYPE, parameters, results);
    return results;
  }
  
  /**
   * Retrieve the set of values that occur in matches for primitiveType.
   * @return the Set of all values, empty for no matches
   * 
   */
  public Set<PrimitiveType> getAllValuesOfprimitiveType() {
    // No value is fixed, so every match contributes its primitiveType.
    return rawAccumulateAllValuesOfprimitiveType(emptyArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for primitiveType.
   * @param partialMatch a partial match of the pattern for which the allowed values are requested.
   * @return the Set of all values, empty for no matches
   * 
   */
  public Set<PrimitiveType> getAllValuesOfprimitiveType(final CppTypeToPrimitiveTypeMatch partialMatch) {
    return rawAccumulateAllValuesOfprimitiveType(partialMatch.toArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for primitiveType.
   * @param pCppType the fixed value of pattern parameter cppType, or null if not bound.
   * @return the Set of all values, empty for no matches
   * 
   */
  public Set<PrimitiveType> getAllValuesOfprimitiveType(final CPPBasicType pCppType) {
    // primitiveType stays null because it is the parameter being collected.
    return rawAccumulateAllValuesOfprimitiveType(new Object[]{pCppType, null});
  }
  
  @Override
  protected CppTypeToPrimitiveTypeMatch tupleToMatch(final Tuple t) {
    try {
    	// Matches built from engine tuples are immutable. A mistyped element is logged and yields
    	// a null match rather than an exception, so callers must handle null.
    	return CppTypeToPrimitiveTypeMatch.newMatch((CPPBasicType) t.get(POSITION_CPPTYPE), (PrimitiveType) t.get(POSITION_PRIMITIVETYPE));
    } catch(ClassCastException e) {
    	LOGGER.error("Element(s) in tuple not properly typed!",e);
    	return null;
    }
  }
  
  @Override
  protected CppTypeToPrimitiveTypeMatch arrayToMatch(final Object[] match) {
    try {
    	// Follows the same rule as tupleToMatch: wrong element types are logged and give null.
    	return CppTypeToPrimitiveTypeMatch.newMatch((CPPBasicType) match[POSITION_CPPTYPE], (PrimitiveType) match[POSITION_PRIMITIVETYPE]);
    } catch(ClassCastException e) {
    	LOGGER.error("Element(s) in array not properly typed!",e);
    	return null;
    }
  }
  
  @Override
  protected CppTypeToPrimitiveTypeMatch arrayToMatchMutable(final Object[] match) {
    try {
    	// Unlike arrayToMatch, the result can still be changed with set calls.
    	return CppTypeToPrimitiveTypeMatch.newMutableMatch((CPPBasicType) match[POSITION_CPPTYPE], (PrimitiveType) match[POSITION_PRIMITIVETYPE]);
    } catch(ClassCastException e) {
    	LOGGER.error("Element(s) in array not properly typed!",e);
    	return null;
    }
  }
  
  /**
   * @return the singleton instance of the query specification
   * @throws IncQueryException if the pattern definition could not be loaded
   * 
   */
  public static IQuerySpecification<CppTypeToPrimitiveTypeMatcher> querySpecification() throws IncQueryException {
    // Returns the same instance the match class uses in specification().
    return CppTypeToPrimitiveTypeQuerySpecification.instance();
  }
}
