/*
 * Emits a C++ struct of static navigation functions for one source class. Callers first register
 * keys with addNavigation, then call initialize, which resolves each key through IncQuery matches
 * into a C++ member name and a return type. Finally compile writes one function per key from those
 * results. The three LinkedHashMaps share the same keys, so their insertion order fixes the order
 * of the generated functions. compile reads only what initialize stored, so initialize has to run
 * before it.
 */
package com.garratix.xtumlrt.patternlanguage.generator.internal.runtime;

import com.ericsson.xtumlrt.oopl.OOPLType;
import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.ericsson.xtumlrt.oopl.cppmodel.CPPQualifiedNamedElement;
import com.garratix.xtumlrt.patternlanguage.generator.internal.BaseGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppAttributeToCommonAttributeMatch;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppAttributeToCommonAttributeMatcher;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppRelationToXTASsociationMatch;
import com.garratix.xtumlrt.patternlanguage.generator.queries.CppRelationToXTASsociationMatcher;
import com.garratix.xtumlrt.patternlanguage.generator.util.TypeConverter;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.AttributeInputKey;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTRelationInputKey;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.papyrusrt.xtumlrt.common.Attribute;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTAssociation;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTRelation;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Exceptions;

/**
 * The navigation functions of one source class: per relation or attribute key a static function named
 * by the key's string ID that returns the C++ member of the source object (the cppName of the key's
 * CPPRelation or CPPAttribute). A to-many relation returns its container of targets by reference.
 */
public class NavigationHelperGenerator extends BaseGenerator {
  private final String className;
  
  /**
   * Its qualified name is the parameter type of every generated function, so every registered key
   * is treated as navigable from this class.
   */
  private final CPPClass sourceType;
  
  /**
   * KEY->CONTAINER (null for single-valued ends), in the order the keys were added
   */
  private final Map<IInputKey, OOPLType> navigations = new LinkedHashMap<IInputKey, OOPLType>();
  
  /**
   * Filled only by initialize, and read by compile.
   */
  private final Map<IInputKey, String> memberNames = new LinkedHashMap<IInputKey, String>();
  
  private final Map<IInputKey, String> returnTypes = new LinkedHashMap<IInputKey, String>();
  
  private final TypeConverter converter = new TypeConverter();
  
  public NavigationHelperGenerator(final String className, final CPPClass sourceType) {
    this.className = className;
    this.sourceType = sourceType;
  }
  
  public String getClassName() {
    return this.className;
  }
  
  /**
   * Adds a navigation function for the key; a key already added is kept as it is.
   */
  public void addNavigation(final IInputKey key, final OOPLType container) {
    // The first registration wins. A key first added with a null container stays single-valued
    // even if a later call passes a container.
    if (!this.navigations.containsKey(key)) {
      this.navigations.put(key, container);
    }
  }
  
  /**
   * Looks up the C++ member and the target type of each key in the C++ model.
   */
  @Override
  public void initialize(final IncQueryEngine engine) {
    try {
      for (final IInputKey key : this.navigations.keySet()) {
        String memberName = null;
        CPPQualifiedNamedElement targetType = null;
        if (key instanceof XTRelationInputKey) {
          final XTRelation relation = ((XTRelationInputKey)key).getKey();
          // The first parameter is null, so it stays unbound: the query picks any one C++ relation
          // mapped to this relation and uses its C++ name.
          final CppRelationToXTASsociationMatch match = CppRelationToXTASsociationMatcher.on(engine).getOneArbitraryMatch(null, relation);
          memberName = match.getCppRelation().getCppName();
          // The cast requires the relation to be an XTAssociation. Any other XTRelation subtype
          // throws ClassCastException.
          targetType = this.converter.toCppType(engine, ((XTAssociation) relation).getTarget());
        } else if (key instanceof AttributeInputKey) {
          final Attribute attribute = ((AttributeInputKey)key).getKey();
          final CppAttributeToCommonAttributeMatch match = CppAttributeToCommonAttributeMatcher.on(engine).getOneArbitraryMatch(null, attribute);
          memberName = match.getCppAttribute().getCppName();
          targetType = this.converter.toCppType(engine, attribute.getType());
        } else {
          // This throw stops the loop, so keys after this one get no member name or return type.
          throw new IllegalArgumentException(("No navigation for " + key));
        }
        final OOPLType container = this.navigations.get(key);
        // Example: if the target converts to "X*" and the container to "V", the return type
        // becomes "const V< X*>&". With a null container it stays "X*", returned by value.
        String returnType = this.converter.convertType(targetType);
        if (container != null) {
          String _convertType = this.converter.convertType(container);
          returnType = ((("const " + _convertType) + "< ") + returnType) + ">&";
        }
        this.memberNames.put(key, memberName);
        this.returnTypes.put(key, returnType);
      }
    } catch (Throwable _e) {
      // Checked exceptions from the query API are rethrown unchanged, without being declared.
      throw Exceptions.sneakyThrow(_e);
    }
  }
  
  @Override
  public CharSequence compile(final IncQueryEngine engine) {
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("struct ");
    _builder.append(this.className);
    _builder.append(" {");
    _builder.newLineIfNotEmpty();
    // Each function is named by key.getStringID(), so the IDs must be valid C++ identifiers and
    // distinct from each other.
    for (final IInputKey key : this.navigations.keySet()) {
      _builder.append("\tstatic ");
      _builder.append(this.returnTypes.get(key));
      _builder.append(" ");
      _builder.append(key.getStringID());
      _builder.append("(const ");
      // Example: key ID "r", member "items" and source "S" give "static const V< X*>& r(const S*
      // source) { return source->items; }".
      _builder.append(this.sourceType.getCppQualifiedName());
      _builder.append("* source) {");
      _builder.newLineIfNotEmpty();
      _builder.append("\t\treturn source->");
      _builder.append(this.memberNames.get(key));
      _builder.append(";");
      _builder.newLineIfNotEmpty();
      _builder.append("\t}");
      _builder.newLine();
    }
    _builder.append("};");
    _builder.newLine();
    return _builder;
  }
}
