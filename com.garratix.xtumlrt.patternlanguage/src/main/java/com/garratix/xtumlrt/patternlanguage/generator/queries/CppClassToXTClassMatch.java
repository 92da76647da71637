/*
 * Represents one cppClassToXTClass match pairing a CPPClass with an XTClass, where null in either
 * slot means that parameter is unbound. Name-based get and set and the typed accessors all act on
 * the same two fields. toArray orders the fields as the parameter names do. Mutability is decided
 * once, by whether a factory built a Mutable or an Immutable subclass, and every write checks it
 * first.
 */
package com.garratix.xtumlrt.patternlanguage.generator.queries;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.garratix.xtumlrt.patternlanguage.generator.queries.util.CppClassToXTClassQuerySpecification;

import java.util.Arrays;
import java.util.List;

import org.eclipse.incquery.runtime.api.IPatternMatch;
import org.eclipse.incquery.runtime.api.impl.BasePatternMatch;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;

/**
 * Pattern-specific match representation of the com.garratix.xtumlrt.patternlanguage.generator.queries.cppClassToXTClass pattern,
 * to be used in conjunction with {@link CppClassToXTClassMatcher}.
 * 
 * @see CppClassToXTClassMatcher
 * @see CppClassToXTClassQuerySpecification
 * 
 */
@SuppressWarnings("all")
public abstract class CppClassToXTClassMatch extends BasePatternMatch {
  private CPPClass fCppClass;
  
  private XTClass fXtClass;
  
  /**
   * The parameter order here fixes the positions used by toArray, so cppClass is slot 0 and
   * xtClass is slot 1.
   */
  private static List<String> parameterNames = makeImmutableList("cppClass", "xtClass");
  
  /**
   * The constructor can only be reached from the nested subclasses, which keeps every instance
   * either Mutable or Immutable.
   */
  private CppClassToXTClassMatch(final CPPClass pCppClass, final XTClass pXtClass) {
    this.fCppClass = pCppClass;
    this.fXtClass = pXtClass;
  }
  
  @Override
  public Object get(final String parameterName) {
    if ("cppClass".equals(parameterName)) return this.fCppClass;
    if ("xtClass".equals(parameterName)) return this.fXtClass;
    // Unknown names give null, the same value returned for an unbound parameter.
    return null;
  }
  
  public CPPClass getCppClass() {
    return this.fCppClass;
  }
  
  public XTClass getXtClass() {
    return this.fXtClass;
  }
  
  @Override
  public boolean set(final String parameterName, final Object newValue) {
    // An immutable match throws UnsupportedOperationException here even for a name it does not
    // know.
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    if ("cppClass".equals(parameterName) ) {
    	this.fCppClass = (CPPClass) newValue;
    	return true;
    }
    if ("xtClass".equals(parameterName) ) {
    	// A value that is not an XTClass makes this cast throw ClassCastException, and the field
    	// is left unchanged.
    	this.fXtClass = (XTClass) newValue;
    	return true;
    }
    // This line is reached only on a mutable match whose name is neither cppClass nor xtClass.
    return false;
  }
  
  public void setCppClass(final CPPClass pCppClass) {
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    this.fCppClass = pCppClass;
  }
  
  public void setXtClass(final XTClass pXtClass) {
    if (!isMutable()) throw new java.lang.UnsupportedOperationException();
    this.fXtClass = pXtClass;
  }
  
  @Override
  public String patternName() {
    return "com.garratix.xtumlrt.patternlanguage.generator.queries.cppClassToXTClass";
  }
  
  @Override
  public List<String> parameterNames() {
    return CppClassToXTClassMatch.parameterNames;
  }
  
  @Override
  public Object[] toArray() {
    return new Object[]{fCppClass, fXtClass};
  }
  
  @Override
  public CppClassToXTClassMatch toImmutable() {
    // Copying a mutable match means later writes to it leave the returned match unaffected; an
    // immutable match is returned itself.
    return isMutable() ? newMatch(fCppClass, fXtClass) : this;
  }
  
  @Override
  public String prettyPrint() {
    StringBuilder result = new StringBuilder();
    result.append("\"cppClass\"=" + prettyPrintValue(fCppClass) + ", ");
    result.append("\"xtClass\"=" + prettyPrintValue(fXtClass));
    return result.toString();
  }
  
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((fCppClass == null) ? 0 : fCppClass.hashCode());
    // For example, with only xtClass bound to an object of hash h, the result is 31 * (31 * 1 + 0)
    // + h = 961 + h.
    result = prime * result + ((fXtClass == null) ? 0 : fXtClass.hashCode());
    return result;
  }
  
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) return true;
    // Mutable and Immutable both satisfy this check, so mutability never affects equality.
    if(!(obj instanceof CppClassToXTClassMatch)){
    	if (obj == null) {
    		return false;
    	}
    	if (!(obj instanceof IPatternMatch)) {
    		return false;
    	}
    	IPatternMatch otherSig  = (IPatternMatch) obj;
    	// A match of another pattern that holds the same values is still unequal, because the
    	// specifications differ.
    	if (!specification().equals(otherSig.specification()))
    		return false;
    	return Arrays.deepEquals(toArray(), otherSig.toArray());
    }
    CppClassToXTClassMatch other = (CppClassToXTClassMatch) obj;
    if (fCppClass == null) {if (other.fCppClass != null) return false;}
    else if (!fCppClass.equals(other.fCppClass)) return false;
    if (fXtClass == null) {if (other.fXtClass != null) return false;}
    else if (!fXtClass.equals(other.fXtClass)) return false;
    return true;
  }
  
  @Override
  public CppClassToXTClassQuerySpecification specification() {
    try {
    	return CppClassToXTClassQuerySpecification.instance();
    }
    catch (IncQueryException ex) {
     	// specification() cannot declare IncQueryException, so a load failure surfaces as
     	// IllegalStateException.
     	throw new IllegalStateException (ex);
    }
    
  }
  
  public static CppClassToXTClassMatch newEmptyMatch() {
    // Neither parameter is bound, and callers fill them in with setCppClass and setXtClass.
    return new Mutable(null, null);
  }
  
  public static CppClassToXTClassMatch newMutableMatch(final CPPClass pCppClass, final XTClass pXtClass) {
    return new Mutable(pCppClass, pXtClass);
  }
  
  public static CppClassToXTClassMatch newMatch(final CPPClass pCppClass, final XTClass pXtClass) {
    return new Immutable(pCppClass, pXtClass);
  }
  
  private static final class Mutable extends CppClassToXTClassMatch {
    Mutable(final CPPClass pCppClass, final XTClass pXtClass) {
      super(pCppClass, pXtClass);
    }
    
    @Override
    public boolean isMutable() {
      return true;
    }
  }
  
  private static final class Immutable extends CppClassToXTClassMatch {
    Immutable(final CPPClass pCppClass, final XTClass pXtClass) {
      super(pCppClass, pXtClass);
    }
    
    @Override
    public boolean isMutable() {
      return false;
    }
  }
}
