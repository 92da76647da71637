package com.garratix.xtumlrt.patternlanguage.generator.util;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.ericsson.xtumlrt.oopl.cppmodel.CPPQualifiedNamedElement;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppClassToXTClassMatch;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppClassToXTClassMatcher;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppTypeToPrimitiveTypeMatch;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppTypeToPrimitiveTypeMatcher;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;
import org.eclipse.papyrusrt.xtumlrt.common.Type;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;
import org.eclipse.xtext.xbase.lib.Exceptions;

/**
 * The C++ text of the types of the C++ model.
 */
public class TypeConverter {
  /**
   * Classes are referenced as pointers ("m::Port*"); basic types and collection templates by their
   * qualified name ("int", "std::vector"). Takes OOPLTypes and CPPQualifiedNamedElements alike.
   */
  public String convertType(final EObject type) {
    if (type instanceof CPPClass) {
      String _cppQualifiedName = ((CPPClass)type).getCppQualifiedName();
      return (_cppQualifiedName + "*");
    }
    if (type instanceof CPPQualifiedNamedElement) {
      return ((CPPQualifiedNamedElement)type).getCppQualifiedName();
    }
    throw new IllegalArgumentException(("No C++ type for " + type));
  }
  
  /**
   * The element of the C++ model that maps an xtUML class (a CPPClass) or a primitive type (a
   * CPPBasicType), or null if the C++ model maps neither.
   */
  public CPPQualifiedNamedElement toCppType(final IncQueryEngine engine, final Type type) {
    try {
      if (type instanceof XTClass) {
        final CppClassToXTClassMatch match = CppClassToXTClassMatcher.on(engine).getOneArbitraryMatch(null, ((XTClass)type));
        return (match == null) ? null : match.getCppClass();
      }
      if (type instanceof PrimitiveType) {
        final CppTypeToPrimitiveTypeMatch match = CppTypeToPrimitiveTypeMatcher.on(engine).getOneArbitraryMatch(null, ((PrimitiveType)type));
        return (match == null) ? null : match.getCppType();
      }
      return null;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
  }
}
