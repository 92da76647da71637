package com.garratix.xtumlrt.patternlanguage.generator.queries;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPRelation;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppRelationToXTASsociationQuerySpecification;

import java.util.Arrays;
import java.util.List;

import org.eclipse.incquery.runtime.api.IPatternMatch;
import org.eclipse.incquery.runtime.api.impl.BasePatternMatch;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTRelation;

/**
 * Pattern-specific match representation of the com.garratix.xtumlrt.patternlanguage.generator.queries.cppRelationToXTASsociation pattern,
 * to be used in conjunction with {@link CppRelationToXTASsociationMatcher}.
 * 
 * <p>Class fields correspond to parameters of the pattern. Fields with value null are considered unassigned.
 * Each instance is a (possibly partial) substitution of pattern parameters,
 * usable to represent a match of the pattern in the result of a query,
 * or to specify the bound (fixed) input parameters when issuing a query.
 * 
 * @see CppRelationToXTASsociationMatcher
 * @see CppRelationToXTASsociationQuerySpecification
 * 
 */
@SuppressWarnings("all")
public abstract class CppRelationToXTASsociationMatch extends BasePatternMatch {
  /**
   * Null means this parameter is unbound in a partial match.
   */
  private CPPRelation fCppRelation;
  
  private XTRelation fXtRelation;
  
  /**
   * Shared list whose order is the same as toArray's: cppRelation, then xtRelation.
   */
  private static List<String> parameterNames = makeImmutableList("cppRelation", "xtRelation");
  
  /**
   * Private, so the only subclasses are the nested Mutable and Immutable ones, and they fix
   * isMutable().
   */
  private CppRelationToXTASsociationMatch(final CPPRelation pCppRelation, final XTRelation pXtRelation) {
    this.fCppRelation = pCppRelation;
    this.fXtRelation = pXtRelation;
  }
  
  @Override
  public Object get(final String parameterName) {
    // An unknown name also yields null, which looks the same as an unbound parameter.
    if ("cppRelation".equals(parameterName)) return this.fCppRelation;
    if ("xtRelation".equals(parameterName)) return this.fXtRelation;
    return null;
  }
  
  public CPPRelation getCppRelation() {
    return this.fCppRelation;
  }
  
  public XTRelation getXtRelation() {
    return this.fXtRelation;
  }
  
  @Override
  public boolean set(final String parameterName, final Object newValue) {
    // Immutable matches refuse every change. An unknown name returns false, and a value of the
    // wrong type throws ClassCastException.
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    if ("cppRelation".equals(parameterName) ) {
    	this.fCppRelation = (CPPRelation) newValue;
    	return true;
    }
    if ("xtRelation".equals(parameterName) ) {
    	this.fXtRelation = (XTRelation) newValue;
    	return true;
    }
    return false;
  }
  
  public void setCppRelation(final CPPRelation pCppRelation) {
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    this.fCppRelation = pCppRelation;
  }
  
  public void setXtRelation(final XTRelation pXtRelation) {
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    this.fXtRelation = pXtRelation;
  }
  
  @Override
  public String patternName() {
    return "com.garratix.xtumlrt.patternlanguage.generator.queries.cppRelationToXTASsociation";
  }
  
  @Override
  public List<String> parameterNames() {
    return CppRelationToXTASsociationMatch.parameterNames;
  }
  
  @Override
  public Object[] toArray() {
    // The matcher reads this array by index, so the order must follow POSITION_CPPRELATION and
    // POSITION_XTRELATION.
    return new Object[]{fCppRelation, fXtRelation};
  }
  
  @Override
  public CppRelationToXTASsociationMatch toImmutable() {
    // A mutable match is copied so that later setter calls cannot change the result; an immutable
    // one is returned as is.
    return isMutable() ? newMatch(fCppRelation, fXtRelation) : this;
  }
  
  @Override
  public String prettyPrint() {
    StringBuilder result = new StringBuilder();
    result.append("\"cppRelation\"=" + prettyPrintValue(fCppRelation) + ", ");
    result.append("\"xtRelation\"=" + prettyPrintValue(fXtRelation)          );
    return result.toString();
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    // Null fields add 0. With both fields null, the hash is 31 * (31 * 1 + 0) + 0 = 961.
    int result = 1;
    result = prime * result + ((this.fCppRelation== null) ? 0 : this.fCppRelation.hashCode());
    result = prime * result + ((this.fXtRelation== null) ? 0 : this.fXtRelation.hashCode());
    return result;
  }
  
  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    // Mutability is ignored here: a Mutable and an Immutable with equal fields compare equal.
    if (obj instanceof CppRelationToXTASsociationMatch) {
      CppRelationToXTASsociationMatch other = (CppRelationToXTASsociationMatch) obj;
      if (fCppRelation== null) {if (other.fCppRelation!= null) return false;}
      else if (!fCppRelation.equals(other.fCppRelation)) return false;
      if (fXtRelation== null) {if (other.fXtRelation!= null) return false;}
      else if (!fXtRelation.equals(other.fXtRelation)) return false;
      return true;
    }
    if (!(obj instanceof IPatternMatch)) {
      if (obj == null) {
        return false;
      }
      return false;
    } else {
      // Any other pattern match counts as equal when it has the same specification and the same
      // values in the same order.
      IPatternMatch otherSig  = (IPatternMatch) obj;
      if(!specification().equals(otherSig.specification()))
       return false;
      return Arrays.deepEquals(toArray(), otherSig.toArray());
    }
  }
  
  @Override
  public CppRelationToXTASsociationQuerySpecification specification() {
    try {
    	// The checked IncQueryException is rethrown unchecked because this override cannot declare
    	// it.
    	return CppRelationToXTASsociationQuerySpecification.instance();
    } catch (IncQueryException ex) {
     	throw new IllegalStateException (ex);
    }
  }
  
  /**
   * Returns an empty, mutable match.
   * Fields of the mutable match can be filled to create a partial match, usable as matcher input.
   * 
   * @return the empty match.
   * 
   */
  public static CppRelationToXTASsociationMatch newEmptyMatch() {
    // Both parameters start unbound. Fill them with the setters before passing the match as
    // matcher input.
    return new Mutable(null, null);
  }
  
  /**
   * Returns a mutable (partial) match.
   * Fields of the mutable match can be filled to create a partial match, usable as matcher input.
   * 
   * @param pCppRelation the fixed value of pattern parameter cppRelation, or null if not bound.
   * @param pXtRelation the fixed value of pattern parameter xtRelation, or null if not bound.
   * @return the new, mutable (partial) match object.
   * 
   */
  public static CppRelationToXTASsociationMatch newMutableMatch(final CPPRelation pCppRelation, final XTRelation pXtRelation) {
    return new Mutable(pCppRelation, pXtRelation);
  }
  
  /**
   * Returns a new (partial) match.
   * This can be used e.g. to call the matcher with a partial match.
   * <p>The returned match will be immutable. Use {@link #newEmptyMatch()} to obtain a mutable match object.
   * @param pCppRelation the fixed value of pattern parameter cppRelation, or null if not bound.
   * @param pXtRelation the fixed value of pattern parameter xtRelation, or null if not bound.
   * @return the (partial) match object.
   * 
   */
  public static CppRelationToXTASsociationMatch newMatch(final CPPRelation pCppRelation, final XTRelation pXtRelation) {
    return new Immutable(pCppRelation, pXtRelation);
  }
  
  /**
   * Only this subclass allows set and the setters.
   */
  private static final class Mutable extends CppRelationToXTASsociationMatch {
    Mutable(final CPPRelation pCppRelation, final XTRelation pXtRelation) {
      super(pCppRelation, pXtRelation);
    }
    
    @Override
    public boolean isMutable() {
      return true;
    }
  }
  
  /**
   * Every setter call on this subclass throws UnsupportedOperationException.
   */
  private static final class Immutable extends CppRelationToXTASsociationMatch {
    Immutable(final CPPRelation pCppRelation, final XTRelation pXtRelation) {
      super(pCppRelation, pXtRelation);
    }
    
    @Override
    public boolean isMutable() {
      return false;
    }
  }
}
