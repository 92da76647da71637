package com.garratix.xtumlrt.patternlanguage.generator.queries;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppClassToXTClassQuerySpecification;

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
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;

/**
 * Generated pattern matcher API of the com.garratix.xtumlrt.patternlanguage.generator.queries.cppClassToXTClass pattern,
 * providing pattern-specific query methods.
 * 
 * <p>Use the pattern matcher on a given model via {@link #on(IncQueryEngine)},
 * e.g. in conjunction with {@link IncQueryEngine#on(org.eclipse.emf.common.notify.Notifier)}.
 * 
 * <p>Matches of the pattern will be represented as {@link CppClassToXTClassMatch}.
 * 
 * @see CppClassToXTClassMatch
 * @see CppClassToXTClassQuerySpecification
 * 
 */
@SuppressWarnings("all")
public class CppClassToXTClassMatcher extends BaseMatcher<CppClassToXTClassMatch> {
  /**
   * Index of cppClass in every parameter array and tuple this class builds or reads. The array
   * literals below hard-code cppClass first and xtClass second, so these constants and those
   * arrays must change together.
   */
  private final static int POSITION_CPPCLASS = 0;
  
  /**
   * Index of xtClass; the same ordering rule applies.
   */
  private final static int POSITION_XTCLASS = 1;
  
  /**
   * Used only to report elements of the wrong type when engine results are turned into matches.
   */
  private final static Logger LOGGER = IncQueryLoggingUtil.getLogger(CppClassToXTClassMatcher.class);
  
  /**
   * Initializes the pattern matcher within an existing IncQuery engine.
   * If the pattern matcher is already constructed in the engine, only a light-weight reference is returned.
   * The match set will be incrementally refreshed upon updates.
   * @param engine the existing IncQuery engine in which this matcher will be created.
   * @throws IncQueryException if an error occurs during pattern matcher creation
   * 
   */
  public static CppClassToXTClassMatcher on(final IncQueryEngine engine) throws IncQueryException {
    // check if matcher already exists
    CppClassToXTClassMatcher matcher = (CppClassToXTClassMatcher) engine.getExistingMatcher(querySpecification());
    // Reuse the matcher the engine already holds for this query. A new one is built only when none
    // exists, which is why on() is preferred over the deprecated constructors.
    if (matcher == null) {
      matcher = new CppClassToXTClassMatcher(engine);
    }
    return matcher;
  }
  
  /**
   * @throws IncQueryException if there was an error loading the underlying query definition
   */
  @Deprecated
  public CppClassToXTClassMatcher(final Notifier emfRoot) throws IncQueryException {
    // Gets the engine for the given root and delegates. Unlike on(), this path does not look for
    // an existing matcher first.
    this(IncQueryEngine.on(emfRoot));
  }
  
  @Deprecated
  public CppClassToXTClassMatcher(final IncQueryEngine engine) throws IncQueryException {
    // Builds a matcher directly, without the reuse check done in on().
    super(engine, querySpecification());
  }
  
  /**
   * Returns all matches of the pattern that conform to the given fixed values of some parameters.
   * @param pCppClass the fixed value of pattern parameter cppClass, or null if not bound.
   * @param pXtClass the fixed value of pattern parameter xtClass, or null if not bound.
   * @return matches represented as a CppClassToXTClassMatch object.
   * 
   */
  public Collection<CppClassToXTClassMatch> getAllMatches(final CPPClass pCppClass, final XTClass pXtClass) {
    // A null entry leaves that parameter unbound, so (null, null) returns every match.
    return rawGetAllMatches(new Object[]{pCppClass, pXtClass});
  }
  
  /**
   * Returns an arbitrarily chosen match of the pattern that conforms to the given fixed values of some parameters.
   * Neither determinism nor randomness of selection is guaranteed.
   * @param pCppClass the fixed value of pattern parameter cppClass, or null if not bound.
   * @param pXtClass the fixed value of pattern parameter xtClass, or null if not bound.
   * @return a match represented as a CppClassToXTClassMatch object, or null if no match is found.
   * 
   */
  public CppClassToXTClassMatch getOneArbitraryMatch(final CPPClass pCppClass, final XTClass pXtClass) {
    // Returns null when nothing matches, so callers must check before using the result.
    return rawGetOneArbitraryMatch(new Object[]{pCppClass, pXtClass});
  }
  
  /**
   * Indicates whether the given combination of specified pattern parameters constitute a valid pattern match,
   * under any possible substitution of the unspecified parameters (if any).
   * @param pCppClass the fixed value of pattern parameter cppClass, or null if not bound.
   * @param pXtClass the fixed value of pattern parameter xtClass, or null if not bound.
   * @return true if the input is a valid (partial) match of the pattern.
   * 
   */
  public boolean hasMatch(final CPPClass pCppClass, final XTClass pXtClass) {
    return rawHasMatch(new Object[]{pCppClass, pXtClass});
  }
  
  /**
   * Returns the number of all matches of the pattern that conform to the given fixed values of some parameters.
   * @param pCppClass the fixed value of pattern parameter cppClass, or null if not bound.
   * @param pXtClass the fixed value of pattern parameter xtClass, or null if not bound.
   * @return the number of pattern matches found.
   * 
   */
  public int countMatches(final CPPClass pCppClass, final XTClass pXtClass) {
    // Counts matches, not distinct values: one cppClass paired with two different xtClasses counts
    // as 2.
    return rawCountMatches(new Object[]{pCppClass, pXtClass});
  }
  
  /**
   * Executes the given processor on each match of the pattern that conforms to the given fixed values of some parameters.
   * @param pCppClass the fixed value of pattern parameter cppClass, or null if not bound.
   * @param pXtClass the fixed value of pattern parameter xtClass, or null if not bound.
   * @param processor the action that will process each pattern match.
   * 
   */
  public void forEachMatch(final CPPClass pCppClass, final XTClass pXtClass, final IMatchProcessor<? super CppClassToXTClassMatch> processor) {
    rawForEachMatch(new Object[]{pCppClass, pXtClass}, processor);
  }
  
  /**
   * Executes the given processor on an arbitrarily chosen match of the pattern that conforms to the given fixed values of some parameters.
   * Neither determinism nor randomness of selection is guaranteed.
   * @param pCppClass the fixed value of pattern parameter cppClass, or null if not bound.
   * @param pXtClass the fixed value of pattern parameter xtClass, or null if not bound.
   * @param processor the action that will process the selected match.
   * @return true if the pattern has at least one match with the given parameter values, false if the processor was not invoked
   * 
   */
  public boolean forOneArbitraryMatch(final CPPClass pCppClass, final XTClass pXtClass, final IMatchProcessor<? super CppClassToXTClassMatch> processor) {
    return rawForOneArbitraryMatch(new Object[]{pCppClass, pXtClass}, processor);
  }
  
  /**
   * Returns a new (partial) match.
   * This can be used e.g. to call the matcher with a partial match.
   * <p>The returned match will be immutable.
   * @param pCppClass the fixed value of pattern parameter cppClass, or null if not bound.
   * @param pXtClass the fixed value of pattern parameter xtClass, or null if not bound.
   * @return the (partial) match object.
   * 
   */
  public CppClassToXTClassMatch newMatch(final CPPClass pCppClass, final XTClass pXtClass) {
    // Creates the match without consulting the engine, so the pair need not occur in the model.
    return CppClassToXTClassMatch.newMatch(pCppClass, pXtClass);
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppClass.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  protected Set<CPPClass> rawAccumulateAllValuesOfcppClass(final Object[] parameters) {
    // A new set on each call. Values repeated across matches collapse to one entry, and no matches
    // give an empty set.
    Set<CPPClass> results = new HashSet<CPPClass>();
    rawAccumulateAllValues(POSITION_CPPCLASS, parameters, results);
    return results;
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppClass.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<CPPClass> getAllValuesOfcppClass() {
    // Nothing is bound, so the result holds every cppClass that occurs in any match.
    return rawAccumulateAllValuesOfcppClass(emptyArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppClass.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<CPPClass> getAllValuesOfcppClass(final CppClassToXTClassMatch partialMatch) {
    // partialMatch must not be null. Its fields are read by position through toArray.
    return rawAccumulateAllValuesOfcppClass(partialMatch.toArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppClass.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<CPPClass> getAllValuesOfcppClass(final XTClass pXtClass) {
    // Null at position 0 leaves cppClass free while xtClass is fixed.
    return rawAccumulateAllValuesOfcppClass(new Object[]{null, pXtClass});
  }
  
  /**
   * Retrieve the set of values that occur in matches for xtClass.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  protected Set<XTClass> rawAccumulateAllValuesOfxtClass(final Object[] parameters) {
    Set<XTClass> results = new HashSet<XTClass>();
    rawAccumulateAllValues(POSITION_XTCLASS, parameters, results);
    return results;
  }
  
  /**
   * Retrieve the set of values that occur in matches for xtClass.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<XTClass> getAllValuesOfxtClass() {
    return rawAccumulateAllValuesOfxtClass(emptyArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for xtClass.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<XTClass> getAllValuesOfxtClass(final CppClassToXTClassMatch partialMatch) {
    return rawAccumulateAllValuesOfxtClass(partialMatch.toArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for xtClass.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<XTClass> getAllValuesOfxtClass(final CPPClass pCppClass) {
    // Null at position 1 leaves xtClass free while cppClass is fixed.
    return rawAccumulateAllValuesOfxtClass(new Object[]{pCppClass, null});
  }
  
  @Override
  protected CppClassToXTClassMatch tupleToMatch(final Tuple t) {
    try {
    	// An element of the wrong type raises ClassCastException. It is logged and turned into a
    	// null match instead of being thrown, so callers of this conversion may receive null.
    	return CppClassToXTClassMatch.newMatch((CPPClass) t.get(POSITION_CPPCLASS), (XTClass) t.get(POSITION_XTCLASS));
    } catch(ClassCastException e) {
      LOGGER.error("Element(s) in tuple not properly typed!", e);
      return null;
    }
  }
  
  @Override
  protected CppClassToXTClassMatch arrayToMatch(final Object[] match) {
    try {
    	// Same conversion for arrays, giving an immutable match.
    	return CppClassToXTClassMatch.newMatch((CPPClass) match[POSITION_CPPCLASS], (XTClass) match[POSITION_XTCLASS]);
    } catch(ClassCastException e) {
      LOGGER.error("Element(s) in array not properly typed!", e);
      return null;
    }
  }
  
  @Override
  protected CppClassToXTClassMatch arrayToMatchMutable(final Object[] match) {
    try {
    	// Mutable variant of the array conversion; the result's fields can be set afterwards.
    	return CppClassToXTClassMatch.newMutableMatch((CPPClass) match[POSITION_CPPCLASS], (XTClass) match[POSITION_XTCLASS]);
    } catch(ClassCastException e) {
      LOGGER.error("Element(s) in array not properly typed!", e);
      return null;
    }
  }
  
  /**
   * @return the singleton instance of the query specification of this pattern
   * @throws IncQueryException if the pattern definition could not be loaded
   * 
   */
  public static IQuerySpecification<CppClassToXTClassMatcher> querySpecification() throws IncQueryException {
    // Per its contract, this returns the shared singleton. It throws IncQueryException if the
    // pattern definition cannot be loaded.
    return CppClassToXTClassQuerySpecification.instance();
  }
}
