/*
 * Holds one result of the cppAttributeToCommonAttribute pattern as a pair of a CPPAttribute and a
 * common Attribute, where null in either slot marks that parameter as unbound. Values are read and
 * written by name through get and set, or through the typed accessors. toArray returns them in the
 * same order as the parameter names, which the matcher relies on when it builds matches from
 * arrays and tuples. Whether writes are allowed is fixed at creation by the static factories,
 * which choose the Mutable or Immutable subclass.
 */
package com.garratix.xtumlrt.patternlanguage.generator.queries;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPAttribute;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppAttributeToCommonAttributeQuerySpecification;

import java.util.Arrays;
import java.util.List;

import org.eclipse.incquery.runtime.api.IPatternMatch;
import org.eclipse.incquery.runtime.api.impl.BasePatternMatch;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.papyrusrt.xtumlrt.common.Attribute;

/**
 * Pattern-specific match representation of the com.garratix.xtumlrt.patternlanguage.generator.queries.cppAttributeToCommonAttribute pattern,
 * to be used in conjunction with {@link CppAttributeToCommonAttributeMatcher}.
 * 
 * @see CppAttributeToCommonAttributeMatcher
 * @see CppAttributeToCommonAttributeQuerySpecification
 * 
 */
@SuppressWarnings("all")
public abstract class CppAttributeToCommonAttributeMatch extends BasePatternMatch {
  private CPPAttribute fCppAttribute;
  
  private Attribute fCommonAttribute;
  
  /**
   * This order must agree with toArray and with the matcher's positions 0 and 1, because
   * name-based and position-based access refer to the same two slots.
   */
  private static List<String> parameterNames = makeImmutableList("cppAttribute", "commonAttribute");
  
  /**
   * The constructor is private, so the only instances are the nested Mutable and Immutable
   * subclasses created by the factories below.
   */
  private CppAttributeToCommonAttributeMatch(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute) {
    this.fCppAttribute = pCppAttribute;
    this.fCommonAttribute = pCommonAttribute;
  }
  
  @Override
  public Object get(final String parameterName) {
    if ("cppAttribute".equals(parameterName)) return this.fCppAttribute;
    if ("commonAttribute".equals(parameterName)) return this.fCommonAttribute;
    // Any other name yields null, which callers cannot tell apart from an unbound parameter.
    return null;
  }
  
  public CPPAttribute getCppAttribute() {
    return this.fCppAttribute;
  }
  
  public Attribute getCommonAttribute() {
    return this.fCommonAttribute;
  }
  
  @Override
  public boolean set(final String parameterName, final Object newValue) {
    // The mutability check comes before the name lookup, so an immutable match throws even for an
    // unknown name instead of returning false.
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    if ("cppAttribute".equals(parameterName) ) {
    	// The cast throws ClassCastException if newValue has another type, while null is accepted
    	// and unbinds the parameter.
    	this.fCppAttribute = (CPPAttribute) newValue;
    	return true;
    }
    if ("commonAttribute".equals(parameterName) ) {
    	this.fCommonAttribute = (Attribute) newValue;
    	return true;
    }
    return false;
  }
  
  public void setCppAttribute(final CPPAttribute pCppAttribute) {
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    this.fCppAttribute = pCppAttribute;
  }
  
  public void setCommonAttribute(final Attribute pCommonAttribute) {
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    this.fCommonAttribute = pCommonAttribute;
  }
  
  @Override
  public String patternName() {
    return "com.garratix.xtumlrt.patternlanguage.generator.queries.cppAttributeToCommonAttribute";
  }
  
  @Override
  public List<String> parameterNames() {
    return CppAttributeToCommonAttributeMatch.parameterNames;
  }
  
  @Override
  public Object[] toArray() {
    // Each call builds a fresh array in cppAttribute, commonAttribute order; the matcher passes
    // such arrays as partial matches to its value-collecting queries.
    return new Object[]{fCppAttribute, fCommonAttribute};
  }
  
  @Override
  public CppAttributeToCommonAttributeMatch toImmutable() {
    // A mutable match is copied into a new Immutable one, so later setter calls on the original
    // cannot change the result; an immutable match is returned as is.
    return isMutable() ? newMatch(fCppAttribute, fCommonAttribute) : this;
  }
  
  @Override
  public String prettyPrint() {
    StringBuilder result = new StringBuilder();
    result.append("\"cppAttribute\"=" + prettyPrintValue(fCppAttribute) + ", ");
    result.append("\"commonAttribute\"=" + prettyPrintValue(fCommonAttribute));
    return result.toString();
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Null fields contribute 0, so a match with both parameters unbound hashes to 31 * (31 * 1 +
    // 0) + 0 = 961.
    result = prime * result + ((fCppAttribute == null) ? 0 : fCppAttribute.hashCode());
    result = prime * result + ((fCommonAttribute == null) ? 0 : fCommonAttribute.hashCode());
    return result;
  }
  
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) return true;
    // Both subclasses pass this check, so a mutable and an immutable match holding equal values
    // compare equal, which keeps equals consistent with hashCode.
    if(!(obj instanceof CppAttributeToCommonAttributeMatch)){
    	if (obj == null) {
    		return false;
    	}
    	if (!(obj instanceof IPatternMatch)) {
    		return false;
    	}
    	IPatternMatch otherSig  = (IPatternMatch) obj;
    	// Any other kind of IPatternMatch is equal only if it belongs to the same query
    	// specification and holds element-wise equal values.
    	if (!specification().equals(otherSig.specification()))
    		return false;
    	return Arrays.deepEquals(toArray(), otherSig.toArray());
    }
    CppAttributeToCommonAttributeMatch other = (CppAttributeToCommonAttributeMatch) obj;
    if (fCppAttribute == null) {if (other.fCppAttribute != null) return false;}
    else if (!fCppAttribute.equals(other.fCppAttribute)) return false;
    if (fCommonAttribute == null) {if (other.fCommonAttribute != null) return false;}
    else if (!fCommonAttribute.equals(other.fCommonAttribute)) return false;
    return true;
  }
  
  @Override
  public CppAttributeToCommonAttributeQuerySpecification specification() {
    try {
    	return CppAttributeToCommonAttributeQuerySpecification.instance();
    }
    catch (IncQueryException ex) {
     	// This override cannot declare IncQueryException, so a failure to load the specification
     	// is rethrown unchecked.
     	throw new IllegalStateException (ex);
    }
    
  }
  
  public static CppAttributeToCommonAttributeMatch newEmptyMatch() {
    // Both parameters start unbound, and callers fill them in through the setters.
    return new Mutable(null, null);
  }
  
  public static CppAttributeToCommonAttributeMatch newMutableMatch(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute) {
    return new Mutable(pCppAttribute, pCommonAttribute);
  }
  
  public static CppAttributeToCommonAttributeMatch newMatch(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute) {
    return new Immutable(pCppAttribute, pCommonAttribute);
  }
  
  private static final class Mutable extends CppAttributeToCommonAttributeMatch {
    Mutable(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute) {
      super(pCppAttribute, pCommonAttribute);
    }
    
    @Override
    public boolean isMutable() {
      return true;
    }
  }
  
  private static final class Immutable extends CppAttributeToCommonAttributeMatch {
    Immutable(final CPPAttribute pCppAttribute, final Attribute pCommonAttribute) {
      super(pCppAttribute, pCommonAttribute);
    }
    
    @Override
    public boolean isMutable() {
      return false;
    }
  }
}
