package com.garratix.xtumlrt.patternlanguage.generator.queries;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPAttribute;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppAttributeToCommonAttributeQuerySpecification;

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
import org.eclipse.papyrusrt.xtumlrt.common.Attribute;

/**
 * Generated pattern matcher API of the com.garratix.xtumlrt.patternlanguage.generator.queries.cppAttributeToCommonAttribute pattern,
 * providing pattern-specific query methods.
 * 
 * <p>Use the pattern matcher on a given model via {@link #on(IncQueryEngine)},
 * e.g. in conjunction with {@link IncQueryEngine#on(Notifier)}.
 * 
 * <p>Matches of the pattern will be represented as {@link CppAttributeToCommonAttributeMatch}.
 * 
 * @see CppAttributeToCommonAttributeMatch
 * @see CppAttributeToCommonAttributeQuerySpecification
 * 
 */
@SuppressWarnings("all")
public class CppAttributeToCommonAttributeMatcher extends BaseMatcher<CppAttributeToCommonAttributeMatch> {
  /**
   * Initializes the pattern matcher within an existing IncQuery engine.
   * If the pattern matcher is already constructed in the engine, only a light-weight reference is returned.
   * 
   * @param engine the existing IncQuery engine in which this matcher will be created.
   * @throws IncQueryException if an error occurs during pattern matcher creation
   * 
   */
  public static CppAttributeToCommonAttributeMatcher on(final IncQueryEngine engine) throws IncQueryException {
    // check if matcher already exists
    CppAttributeToCommonAttributeMatcher matcher = engine.getExistingMatcher(querySpecification());
    // An existing matcher for this specification is reused. Only when the engine has none is a new
    // one constructed.
    if (matcher == null) {
      matcher = new CppAttributeToCommonAttributeMatcher(engine);
    }
    return matcher;
  }
  
  /**
   * These indices must agree with the match's toArray order. Tuples, arrays and accumulation all
   * address parameters by these positions.
   */
  private final static int POSITION_CPPATTRIBUTE = 0;
  
  private final static int POSITION_COMMONATTRIBUTE = 1;
  
  private final static Logger LOGGER = IncQueryLoggingUtil.getLogger(CppAttributeToCommonAttributeMatcher.class);
  
  /**
   * Initializes the pattern matcher over a given EMF model root (recommended: Resource or ResourceSet).
   * The scope of pattern matching will be the given EMF model root and below.
   * The match set will be incrementally refreshed upon updates.
   * @param emfRoot the root of the EMF containment hierarchy where the pattern matcher will operate. Recommended: Resource or ResourceSet.
   * @throws IncQueryException if an error occurs during pattern matcher creation
   * @deprecated use {@link #on(IncQueryEngine)} instead
   * 
   */
  @Deprecated
  public CppAttributeToCommonAttributeMatcher(final Notifier emfRoot) throws IncQueryException {
    // Obtains an engine for emfRoot and delegates to the engine constructor. Any IncQueryException
    // from either step propagates.
    this(IncQueryEngine.on(emfRoot));
  }
  
  /**
   * Initializes the pattern matcher within an existing IncQuery engine.
   * @param engine the existing IncQuery engine in which this matcher will be created.
   * @throws IncQueryException if an error occurs during pattern matcher creation
   * @deprecated use {@link #on(IncQueryEngine)} instead
   * 
   */
  @Deprecated
  public CppAttributeToCommonAttributeMatcher(final IncQueryEngine engine) throws IncQueryException {
    // querySpecification() can throw IncQueryException, which escapes this constructor.
    super(engine, querySpecification());
  }
  
  /**
   * Returns all matches of the pattern that conform to the given fixed values of some parameters.
   * @param pCppAttribute the fixed value of pattern parameter cppAttribute, or null if not bound.
   * @param pCommonAttribute the fixed value of pattern parameter commonAttribute, or null if not bound.
   * @return matches represented as a CppAttributeToCommonAttributeMatch object.
   * 
   */
  public Collection<CppAttributeToCommonAttributeMatch> getAllMatches(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute) {
    // The array must list cppAttribute before commonAttribute, following the POSITION_* constants.
    // The same order is used by every raw call below.
    return rawGetAllMatches(new Object[]{pCppAttribute, pCommonAttribute});
  }
  
  /**
   * Returns an arbitrarily chosen match of the pattern that conforms to the given fixed values of some parameters.
   * Neither determinism nor randomness of selection is guaranteed.
   * @param pCppAttribute the fixed value of pattern parameter cppAttribute, or null if not bound.
   * @param pCommonAttribute the fixed value of pattern parameter commonAttribute, or null if not bound.
   * @return a match represented as a CppAttributeToCommonAttributeMatch object, or null if no match is found.
   * 
   */
  public CppAttributeToCommonAttributeMatch getOneArbitraryMatch(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute) {
    return rawGetOneArbitraryMatch(new Object[]{pCppAttribute, pCommonAttribute});
  }
  
  /**
   * Indicates whether the given combination of specified pattern parameters constitute a valid pattern match,
   * under any possible substitution of the unspecified parameters (if any).
   * @param pCppAttribute the fixed value of pattern parameter cppAttribute, or null if not bound.
   * @param pCommonAttribute the fixed value of pattern parameter commonAttribute, or null if not bound.
   * @return true if the input is a valid (partial) match of the pattern.
   * 
   */
  public boolean hasMatch(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute) {
    // With both arguments null, this only asks whether the pattern has any match at all.
    return rawHasMatch(new Object[]{pCppAttribute, pCommonAttribute});
  }
  
  /**
   * Returns the number of all matches of the pattern that conform to the given fixed values of some parameters.
   * @param pCppAttribute the fixed value of pattern parameter cppAttribute, or null if not bound.
   * @param pCommonAttribute the fixed value of pattern parameter commonAttribute, or null if not bound.
   * @return the number of pattern matches found.
   * 
   */
  public int countMatches(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute) {
    return rawCountMatches(new Object[]{pCppAttribute, pCommonAttribute});
  }
  
  /**
   * Executes the given processor on each match of the pattern that conforms to the given fixed values of some parameters.
   * @param pCppAttribute the fixed value of pattern parameter cppAttribute, or null if not bound.
   * @param pCommonAttribute the fixed value of pattern parameter commonAttribute, or null if not bound.
   * @param processor the action that will process each pattern match.
   * 
   */
  public void forEachMatch(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute, final IMatchProcessor<? super CppAttributeToCommonAttributeMatch> processor) {
    rawForEachMatch(new Object[]{pCppAttribute, pCommonAttribute}, processor);
  }
  
  /**
   * Executes the given processor on an arbitrarily chosen match of the pattern that conforms to the given fixed values of some parameters.
   * Neither determinism nor randomness of selection is guaranteed.
   * @param pCppAttribute the fixed value of pattern parameter cppAttribute, or null if not bound.
   * @param pCommonAttribute the fixed value of pattern parameter commonAttribute, or null if not bound.
   * @param processor the action that will process the selected match.
   * @return true if the pattern has at least one match with the given parameter values, false if the processor was not invoked
   * 
   */
  public boolean forOneArbitraryMatch(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute, final IMatchProcessor<? super CppAttributeToCommonAttributeMatch> processor) {
    return rawForOneArbitraryMatch(new Object[]{pCppAttribute, pCommonAttribute}, processor);
  }
  
  /**
   * Returns a new (partial) match.
   * This can be used e.g. to call the matcher with a partial match.
   * <p>The returned match will be immutable. Use {@link CppAttributeToCommonAttributeMatch#newEmptyMatch()} to obtain a mutable match object.
   * @param pCppAttribute the fixed value of pattern parameter cppAttribute, or null if not bound.
   * @param pCommonAttribute the fixed value of pattern parameter commonAttribute, or null if not bound.
   * @return the (partial) match object.
   * 
   */
  public CppAttributeToCommonAttributeMatch newMatch(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute) {
    return CppAttributeToCommonAttributeMatch.newMatch(pCppAttribute, pCommonAttribute);
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppAttribute.
   * @return the Set of all values.
   * 
   */
  protected Set<CPPAttribute> rawAccumulateAllValuesOfcppAttribute(final Object[] parameters) {
    // The HashSet collapses duplicates. A value occurring in several matches is returned once, so
    // the set can be smaller than countMatches.
    Set<CPPAttribute> results = new HashSet<CPPAttribute>();
    rawAccumulateAllValues(POSITION_CPPATTRIBUTE, parameters, results);
    return results;
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppAttribute.
   * @return the Set of all values.
   * 
   */
  public Set<CPPAttribute> getAllValuesOfcppAttribute() {
    return rawAccumulateAllValuesOfcppAttribute(emptyArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppAttribute.
   * @return the Set of all values.
   * 
   */
  public Set<CPPAttribute> getAllValuesOfcppAttribute(final CppAttributeToCommonAttributeMatch partialMatch) {
    // toArray passes both fields. If the partial match already binds cppAttribute, the result
    // holds at most that one value.
    return rawAccumulateAllValuesOfcppAttribute(partialMatch.toArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppAttribute.
   * @return the Set of all values.
   * 
   */
  public Set<CPPAttribute> getAllValuesOfcppAttribute(final Attribute pCommonAttribute) {
    // Null at position 0 leaves cppAttribute free while commonAttribute stays fixed.
    return rawAccumulateAllValuesOfcppAttribute(new Object[]{null, pCommonAttribute});
  }
  
  /**
   * Retrieve the set of values that occur in matches for commonAttribute.
   * @return the Set of all values.
   * 
   */
  protected Set<Attribute> rawAccumulateAllValuesOfcommonAttribute(final Object[] parameters) {
    // The HashSet collapses duplicates. A commonAttribute shared by several matches appears only
    // once.
    Set<Attribute> results = new HashSet<Attribute>();
    rawAccumulateAllValues(POSITION_COMMONATTRIBUTE, parameters, results);
    return results;
  }
  
  /**
   * Retrieve the set of values that occur in matches for commonAttribute.
   * @return the Set of all values.
   * 
   */
  public Set<Attribute> getAllValuesOfcommonAttribute() {
    return rawAccumulateAllValuesOfcommonAttribute(emptyArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for commonAttribute.
   * @return the Set of all values.
   * 
   */
  public Set<Attribute> getAllValuesOfcommonAttribute(final CppAttributeToCommonAttributeMatch partialMatch) {
    // If the partial match already binds commonAttribute, that binding is passed too and limits
    // the result to that value.
    return rawAccumulateAllValuesOfcommonAttribute(partialMatch.toArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for commonAttribute.
   * @return the Set of all values.
   * 
   */
  public Set<Attribute> getAllValuesOfcommonAttribute(final CPPAttribute pCppAttribute) {
    // Null at position 1 leaves commonAttribute free while cppAttribute stays fixed.
    return rawAccumulateAllValuesOfcommonAttribute(new Object[]{pCppAttribute, null});
  }
  
  @Override
  protected CppAttributeToCommonAttributeMatch tupleToMatch(final Tuple t) {
    try {
    	// A tuple whose elements do not have the expected types is logged and turned into null
    	// instead of an exception. Callers must cope with null.
    	return CppAttributeToCommonAttributeMatch.newMatch((CPPAttribute) t.get(POSITION_CPPATTRIBUTE), (Attribute) t.get(POSITION_COMMONATTRIBUTE));
    } catch(ClassCastException e) {
    	LOGGER.error("Element(s) in tuple not properly typed!",e);
    	return null;
    }
  }
  
  @Override
  protected CppAttributeToCommonAttributeMatch arrayToMatch(final Object[] match) {
    try {
    	// Same casts and null-on-failure as tupleToMatch. The match produced here is immutable.
    	return CppAttributeToCommonAttributeMatch.newMatch((CPPAttribute) match[POSITION_CPPATTRIBUTE], (Attribute) match[POSITION_COMMONATTRIBUTE]);
    } catch(ClassCastException e) {
    	LOGGER.error("Element(s) in array not properly typed!",e);
    	return null;
    }
  }
  
  @Override
  protected CppAttributeToCommonAttributeMatch arrayToMatchMutable(final Object[] match) {
    try {
    	// Same as arrayToMatch, but the result is mutable, so its bindings can be changed
    	// afterwards through the setters.
    	return CppAttributeToCommonAttributeMatch.newMutableMatch((CPPAttribute) match[POSITION_CPPATTRIBUTE], (Attribute) match[POSITION_COMMONATTRIBUTE]);
    } catch(ClassCastException e) {
    	LOGGER.error("Element(s) in array not properly typed!",e);
    	return null;
    }
  }
  
  /**
   * @return the singleton instance of the query specification of this pattern
   * @throws IncQueryException if the pattern definition could not be loaded
   * 
   */
  public static IQuerySpecification<CppAttributeToCommonAttributeMatcher> querySpecification() throws IncQueryException {
    return CppAttributeToCommonAttributeQuerySpecification.instance();
  }
}
