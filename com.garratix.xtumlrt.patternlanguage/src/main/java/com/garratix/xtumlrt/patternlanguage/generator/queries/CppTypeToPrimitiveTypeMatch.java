package com.garratix.xtumlrt.patternlanguage.generator.queries;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPBasicType;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppTypeToPrimitiveTypeQuerySpecification;

import java.util.Arrays;
import java.util.List;

import org.eclipse.incquery.runtime.api.IPatternMatch;
import org.eclipse.incquery.runtime.api.impl.BasePatternMatch;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;

/**
 * Pattern-specific match representation of the com.garratix.xtumlrt.patternlanguage.generator.queries.cppTypeToPrimitiveType pattern, 
 * to be used in conjunction with {@link CppTypeToPrimitiveTypeMatcher}.
 * 
 * <p>Class fields correspond to parameters of the pattern. Fields with value null are considered unassigned.
 * Each instance is a (possibly partial) substitution of pattern parameters, 
 * usable to represent a match of the pattern in the result of a query, 
 * or to specify the bound (fixed) input parameters when issuing a query.
 * 
 * @see CppTypeToPrimitiveTypeMatcher
 * @see CppTypeToPrimitiveTypeQuerySpecification
 * 
 */
@SuppressWarnings("all")
public abstract class CppTypeToPrimitiveTypeMatch extends BasePatternMatch {
  private CPPBasicType fCppType;
  
  private PrimitiveType fPrimitiveType;
  
  /**
   * This order must match toArray and the position constants in CppTypeToPrimitiveTypeMatcher.
   */
  private static List<String> parameterNames = makeImmutableList("cppType", "primitiveType");
  
  /**
   * Private, so only Mutable and Immutable below can subclass it, and the factory used decides
   * isMutable.
   */
  private CppTypeToPrimitiveTypeMatch(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType) {
    this.fCppType = pCppType;
    this.fPrimitiveType = pPrimitiveType;
  }
  
  @Override
  public Object get(final String parameterName) {
    if ("cppType".equals(parameterName)) return this.fCppType;
    if ("primitiveType".equals(parameterName)) return this.fPrimitiveType;
    // Unknown names yield null, which cannot be told apart from an unbound parameter.
    return null;
  }
  
  public CPPBasicType getCppType() {
    return this.fCppType;
  }
  
  public PrimitiveType getPrimitiveType() {
    return this.fPrimitiveType;
  }
  
  @Override
  public boolean set(final String parameterName, final Object newValue) {
    // Immutable matches reject every call, even one with an unknown name. A value of the wrong
    // type throws ClassCastException before the field is written.
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    if ("cppType".equals(parameterName) ) {
    	this.fCppType = (com.ericsson.xtumlrt.oopl.cppmodel.CPPBasicType) newValue;
    	return true;
    }
    if ("primitiveType".equals(parameterName) ) {
    	this.fPrimitiveType = (org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType) newValue;
    	return true;
    }
    // Unknown parameter names leave both fields untouched and are reported by returning false.
    return false;
  }
  
  public void setCppType(final CPPBasicType pCppType) {
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    this.fCppType = pCppType;
  }
  
  public void setPrimitiveType(final PrimitiveType pPrimitiveType) {
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    this.fPrimitiveType = pPrimitiveType;
  }
  
  @Override
  public String patternName() {
    return "com.garratix.xtumlrt.patternlanguage.generator.queries.cppTypeToPrimitiveType";
  }
  
  @Override
  public List<String> parameterNames() {
    return CppTypeToPrimitiveTypeMatch.parameterNames;
  }
  
  @Override
  public Object[] toArray() {
    // Order is cppType then primitiveType, and null entries mean the parameter is unbound.
    return new Object[]{fCppType, fPrimitiveType};
  }
  
  @Override
  public CppTypeToPrimitiveTypeMatch toImmutable() {
    // A mutable match is copied into a new immutable one, so later set calls on the original leave
    // the copy unchanged. An immutable match is returned as is.
    return isMutable() ? newMatch(fCppType, fPrimitiveType) : this;
  }
  
  @Override
  public String prettyPrint() {
    StringBuilder result = new StringBuilder();
    result.append("\"cppType\"=" + prettyPrintValue(fCppType) + ", ");
    result.append("\"primitiveType\"=" + prettyPrintValue(fPrimitiveType));
    return result.toString();
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Null fields contribute 0. With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
    result = prime * result + ((fCppType == null) ? 0 : fCppType.hashCode());
    result = prime * result + ((fPrimitiveType == null) ? 0 : fPrimitiveType.hashCode());
    return result;
  }
  
  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
        return true;
    // A match of another class still counts as equal when it has the same query specification and
    // the same values in the same positions, so toArray order matters here.
    if (!(obj instanceof CppTypeToPrimitiveTypeMatch )) {
      if (obj == null) {
        return false;
      }
      if (!(obj instanceof IPatternMatch )) {
        return false;
      }
      IPatternMatch otherSig  = (IPatternMatch) obj;
      if (!specification().equals(otherSig.specification()))
          return false;
      // deepEquals treats two null entries as equal, so partial matches with the same unbound
      // parameters compare equal.
      return Arrays.deepEquals(toArray(), otherSig.toArray());
    }
    CppTypeToPrimitiveTypeMatch other = (CppTypeToPrimitiveTypeMatch) obj;
    if (fCppType == null) {if (other.fCppType != null) return false;}
    else if (!fCppType.equals(other.fCppType)) return false;
    if (fPrimitiveType == null) {if (other.fPrimitiveType != null) return false;}
    else if (!fPrimitiveType.equals(other.fPrimitiveType)) return false;
    return true;
  }
  
  
  
  @Override
  public CppTypeToPrimitiveTypeQuerySpecification specification() {
    try {
    	return CppTypeToPrimitiveTypeQuerySpecification.instance();
    } catch (IncQueryException ex) {
     	 // This cannot happen, as the match object can only be instantiated if the pattern exists
     	 throw new IllegalStateException(ex);
    }
    
  }
  
  /**
   * Returns an empty, mutable match. 
   * Fields of the mutable match can be filled to create a partial match, usable as matcher input.
   * 
   * @return the empty match.
   */
  public static CppTypeToPrimitiveTypeMatch newEmptyMatch() {
    // Both parameters null means nothing is bound, so used as matcher input it filters nothing.
    return new Mutable(null, null);
  }
  
  /**
   * Returns a mutable (partial) match.
   * Fields of the mutable match can be filled to create a partial match, usable as matcher input.
   * 
   * @param pCppType the fixed value of pattern parameter cppType, or null if not bound.
   * @param pPrimitiveType the fixed value of pattern parameter primitiveType, or null if not bound.
   * @return the new, mutable (partial) match object.
   */
  public static CppTypeToPrimitiveTypeMatch newMutableMatch(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType) {
    return new Mutable(pCppType, pPrimitiveType);
  }
  
  /**
   * Returns a new (partial) match.
   * This can be used e.g. to call the matcher with a partial match.
   * <p>The returned match will be immutable. Use {@link #newEmptyMatch()} to obtain a mutable instance.
   * @param pCppType the fixed value of pattern parameter cppType, or null if not bound.
   * @param pPrimitiveType the fixed value of pattern parameter primitiveType, or null if not bound.
   * @return the (partial) match object.
   * 
   */
  public static CppTypeToPrimitiveTypeMatch newMatch(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType) {
    return new Immutable(pCppType, pPrimitiveType);
  }
  
  private static final class Mutable extends CppTypeToPrimitiveTypeMatch {
    Mutable(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType) {
      super(pCppType, pPrimitiveType);
    }
    
    @Override
    public boolean isMutable() {
      return true;
    }
  }
  
  private static final class Immutable extends CppTypeToPrimitiveTypeMatch {
    Immutable(final CPPBasicType pCppType, final PrimitiveType pPrimitiveType) {
      super(pCppType, pPrimitiveType);
    }
    
    @Override
    public boolean isMutable() {
      return false;
    }
  }
}
