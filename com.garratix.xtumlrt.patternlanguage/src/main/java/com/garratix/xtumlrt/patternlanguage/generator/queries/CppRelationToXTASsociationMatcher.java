package com.garratix.xtumlrt.patternlanguage.generator.queries;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPRelation;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppRelationToXTASsociationQuerySpecification;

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
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTRelation;

/**
 * Generated pattern matcher API of the com.garratix.xtumlrt.patternlanguage.generator.queries.cppRelationToXTASsociation pattern,
 * providing pattern-specific query methods.
 * 
 * <p>Use the pattern matcher on a given model via {@link #on(IncQueryEngine)},
 * e.g. in conjunction with {@link IncQueryEngine#on(org.eclipse.emf.common.notify.Notifier)}.
 * 
 * <p>Matches of the pattern will be represented as {@link CppRelationToXTASsociationMatch}.
 * 
 * @see CppRelationToXTASsociationMatch
 * @see CppRelationToXTASsociationQuerySpecification
 * 
 */
@SuppressWarnings("all")
public class CppRelationToXTASsociationMatcher extends BaseMatcher<CppRelationToXTASsociationMatch> {
  /**
   * Index of cppRelation in every parameter array and tuple handled here. It must agree with the
   * array literals below and with the match's toArray order.
   */
  private final static int POSITION_CPPRELATION = 0;
  
  /**
   * Index of xtRelation; the same ordering rule applies.
   */
  private final static int POSITION_XTRELATION = 1;
  
  /**
   * Used only to report wrongly typed elements during conversion to matches.
   */
  private final static Logger LOGGER = IncQueryLoggingUtil.getLogger(CppRelationToXTASsociationMatcher.class);
  
  /**
   * Initializes the pattern matcher within an existing IncQuery engine.
   * If the pattern matcher is already constructed in the engine, only a light-weight reference is returned.
   * The match set will be incrementally refreshed upon updates.
   * @param engine the existing IncQuery engine in which this matcher will be created.
   * @throws IncQueryException if an error occurs during pattern matcher creation
   * 
   */
  public static CppRelationToXTASsociationMatcher on(final IncQueryEngine engine) throws IncQueryException {
    // check if matcher already exists
    CppRelationToXTASsociationMatcher matcher = (CppRelationToXTASsociationMatcher) engine.getExistingMatcher(querySpecification());
    // Return the engine's existing matcher for this query when there is one. Only otherwise is a
    // new matcher constructed.
    if (matcher == null) {
      matcher = new CppRelationToXTASsociationMatcher(engine);
    }
    return matcher;
  }
  
  /**
   * @throws IncQueryException if there was an error loading the underlying query definition
   */
  @Deprecated
  public CppRelationToXTASsociationMatcher(final Notifier emfRoot) throws IncQueryException {
    // Gets the engine for the root and delegates. This skips the existing-matcher lookup that on()
    // performs.
    this(IncQueryEngine.on(emfRoot));
  }
  
  @Deprecated
  public CppRelationToXTASsociationMatcher(final IncQueryEngine engine) throws IncQueryException {
    // Direct construction, without the reuse check in on().
    super(engine, querySpecification());
  }
  
  /**
   * Returns all matches of the pattern that conform to the given fixed values of some parameters.
   * @param pCppRelation the fixed value of pattern parameter cppRelation, or null if not bound.
   * @param pXtRelation the fixed value of pattern parameter xtRelation, or null if not bound.
   * @return matches represented as a CppRelationToXTASsociationMatch object.
   * 
   */
  public Collection<CppRelationToXTASsociationMatch> getAllMatches(final CPPRelation pCppRelation, final XTRelation pXtRelation) {
    // A null argument leaves that parameter unbound, so (null, null) returns every match.
    return rawGetAllMatches(new Object[]{pCppRelation, pXtRelation});
  }
  
  /**
   * Returns an arbitrarily chosen match of the pattern that conforms to the given fixed values of some parameters.
   * Neither determinism nor randomness of selection is guaranteed.
   * @param pCppRelation the fixed value of pattern parameter cppRelation, or null if not bound.
   * @param pXtRelation the fixed value of pattern parameter xtRelation, or null if not bound.
   * @return a match represented as a CppRelationToXTASsociationMatch object, or null if no match is found.
   * 
   */
  public CppRelationToXTASsociationMatch getOneArbitraryMatch(final CPPRelation pCppRelation, final XTRelation pXtRelation) {
    // Returns null when no match exists.
    return rawGetOneArbitraryMatch(new Object[]{pCppRelation, pXtRelation});
  }
  
  /**
   * Indicates whether the given combination of specified pattern parameters constitute a valid pattern match,
   * under any possible substitution of the unspecified parameters (if any).
   * @param pCppRelation the fixed value of pattern parameter cppRelation, or null if not bound.
   * @param pXtRelation the fixed value of pattern parameter xtRelation, or null if not bound.
   * @return true if the input is a valid (partial) match of the pattern.
   * 
   */
  public boolean hasMatch(final CPPRelation pCppRelation, final XTRelation pXtRelation) {
    return rawHasMatch(new Object[]{pCppRelation, pXtRelation});
  }
  
  /**
   * Returns the number of all matches of the pattern that conform to the given fixed values of some parameters.
   * @param pCppRelation the fixed value of pattern parameter cppRelation, or null if not bound.
   * @param pXtRelation the fixed value of pattern parameter xtRelation, or null if not bound.
   * @return the number of pattern matches found.
   * 
   */
  public int countMatches(final CPPRelation pCppRelation, final XTRelation pXtRelation) {
    // Counts matches, not distinct values: one cppRelation paired with two different xtRelations
    // counts as 2.
    return rawCountMatches(new Object[]{pCppRelation, pXtRelation});
  }
  
  /**
   * Executes the given processor on each match of the pattern that conforms to the given fixed values of some parameters.
   * @param pCppRelation the fixed value of pattern parameter cppRelation, or null if not bound.
   * @param pXtRelation the fixed value of pattern parameter xtRelation, or null if not bound.
   * @param processor the action that will process each pattern match.
   * 
   */
  public void forEachMatch(final CPPRelation pCppRelation, final XTRelation pXtRelation, final IMatchProcessor<? super CppRelationToXTASsociationMatch> processor) {
    rawForEachMatch(new Object[]{pCppRelation, pXtRelation}, processor);
  }
  
  /**
   * Executes the given processor on an arbitrarily chosen match of the pattern that conforms to the given fixed values of some parameters.
   * Neither determinism nor randomness of selection is guaranteed.
   * @param pCppRelation the fixed value of pattern parameter cppRelation, or null if not bound.
   * @param pXtRelation the fixed value of pattern parameter xtRelation, or null if not bound.
   * @param processor the action that will process the selected match.
   * @return true if the pattern has at least one match with the given parameter values, false if the processor was not invoked
   * 
   */
  public boolean forOneArbitraryMatch(final CPPRelation pCppRelation, final XTRelation pXtRelation, final IMatchProcessor<? super CppRelationToXTASsociationMatch> processor) {
    return rawForOneArbitraryMatch(new Object[]{pCppRelation, pXtRelation}, processor);
  }
  
  /**
   * Returns a new (partial) match.
   * This can be used e.g. to call the matcher with a partial match.
   * <p>The returned match will be immutable. Use {@link CppRelationToXTASsociationMatch#newEmptyMatch()} to obtain a mutable match object.
   * @param pCppRelation the fixed value of pattern parameter cppRelation, or null if not bound.
   * @param pXtRelation the fixed value of pattern parameter xtRelation, or null if not bound.
   * @return the (partial) match object.
   * 
   */
  public CppRelationToXTASsociationMatch newMatch(final CPPRelation pCppRelation, final XTRelation pXtRelation) {
    // Creates the match without consulting the engine, so the pair need not occur in the model.
    return CppRelationToXTASsociationMatch.newMatch(pCppRelation, pXtRelation);
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppRelation.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  protected Set<CPPRelation> rawAccumulateAllValuesOfcppRelation(final Object[] parameters) {
    // A new set on each call. Values repeated across matches collapse to one entry, and no matches
    // give an empty set.
    Set<CPPRelation> results = new HashSet<CPPRelation>();
    rawAccumulateAllValues(POSITION_CPPRELATION, parameters, results);
    return results;
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppRelation.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<CPPRelation> getAllValuesOfcppRelation() {
    // Nothing is bound, so the result holds every cppRelation that occurs in any match.
    return rawAccumulateAllValuesOfcppRelation(emptyArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppRelation.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<CPPRelation> getAllValuesOfcppRelation(final CppRelationToXTASsociationMatch partialMatch) {
    // partialMatch must not be null. Its fields are read by position through toArray.
    return rawAccumulateAllValuesOfcppRelation(partialMatch.toArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for cppRelation.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<CPPRelation> getAllValuesOfcppRelation(final XTRelation pXtRelation) {
    // Null at position 0 leaves cppRelation free while xtRelation is fixed.
    return rawAccumulateAllValuesOfcppRelation(new Object[]{null, pXtRelation});
  }
  
  /**
   * Retrieve the set of values that occur in matches for xtRelation.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  protected Set<XTRelation> rawAccumulateAllValuesOfxtRelation(final Object[] parameters) {
    Set<XTRelation> results = new HashSet<XTRelation>();
    rawAccumulateAllValues(POSITION_XTRELATION, parameters, results);
    return results;
  }
  
  /**
   * Retrieve the set of values that occur in matches for xtRelation.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<XTRelation> getAllValuesOfxtRelation() {
    // Nothing is bound, so the result holds every xtRelation that occurs in any match.
    return rawAccumulateAllValuesOfxtRelation(emptyArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for xtRelation.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<XTRelation> getAllValuesOfxtRelation(final CppRelationToXTASsociationMatch partialMatch) {
    return rawAccumulateAllValuesOfxtRelation(partialMatch.toArray());
  }
  
  /**
   * Retrieve the set of values that occur in matches for xtRelation.
   * @return the Set of all values or empty set if there are no matches
   * 
   */
  public Set<XTRelation> getAllValuesOfxtRelation(final CPPRelation pCppRelation) {
    // Null at position 1 leaves xtRelation free while cppRelation is fixed.
    return rawAccumulateAllValuesOfxtRelation(new Object[]{pCppRelation, null});
  }
  
  @Override
  protected CppRelationToXTASsociationMatch tupleToMatch(final Tuple t) {
    try {
    	// A wrongly typed element raises ClassCastException. It is logged and the conversion
    	// returns null instead of throwing, so its callers may receive null.
    	return CppRelationToXTASsociationMatch.newMatch((CPPRelation) t.get(POSITION_CPPRELATION), (XTRelation) t.get(POSITION_XTRELATION));
    } catch(ClassCastException e) {
      LOGGER.error("Element(s) in tuple not properly typed!", e);
      return null;
    }
  }
  
  @Override
  protected CppRelationToXTASsociationMatch arrayToMatch(final Object[] match) {
    try {
    	// Same conversion for arrays, giving an immutable match.
    	return CppRelationToXTASsociationMatch.newMatch((CPPRelation) match[POSITION_CPPRELATION], (XTRelation) match[POSITION_XTRELATION]);
    } catch(ClassCastException e) {
      LOGGER.error("Element(s) in array not properly typed!", e);
      return null;
    }
  }
  
  @Override
  protected CppRelationToXTASsociationMatch arrayToMatchMutable(final Object[] match) {
    try {
    	// Mutable variant of the array conversion; the result can be changed through its setters.
    	return CppRelationToXTASsociationMatch.newMutableMatch((CPPRelation) match[POSITION_CPPRELATION], (XTRelation) match[POSITION_XTRELATION]);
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
  public static IQuerySpecification<CppRelationToXTASsociationMatcher> querySpecification() throws IncQueryException {
    // Per its contract, this returns the shared singleton. It throws IncQueryException if the
    // pattern definition cannot be loaded.
    return CppRelationToXTASsociationQuerySpecification.instance();
  }
}
