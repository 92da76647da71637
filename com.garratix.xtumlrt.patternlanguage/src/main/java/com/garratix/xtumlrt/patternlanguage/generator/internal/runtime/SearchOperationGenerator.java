/*
 * Builds the C++ source text for one search operation of a pattern-matching plan. Each supported
 * operation kind becomes a constructor expression of the form "new Template< types...,
 * Frame>(args...)". compile hands the stored operation to compileOperation, which picks the
 * matching _compileOperation overload by runtime type. The overloads take template arguments from
 * the frame's variable types and the frame generator's frame name. Their constructor arguments are
 * frame getter or setter expressions, an input key's string ID, or a navigator reference that
 * toNavigator resolves through the helper map keyed by source class.
 */
package com.garratix.xtumlrt.patternlanguage.generator.internal.runtime;

import com.ericsson.xtumlrt.oopl.OOPLType;
import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.ericsson.xtumlrt.oopl.cppmodel.CPPQualifiedNamedElement;
import com.google.common.base.Joiner;
import com.garratix.xtumlrt.patternlanguage.generator.internal.BaseGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckExpressionStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckInstanceOfStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckMultiNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckSingleNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendInstanceOfStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendMultiNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendSingleNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.MatchingFrameStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.SearchOperationStub;
import com.garratix.xtumlrt.patternlanguage.generator.util.TypeConverter;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTClassInputKey;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.xtend.lib.annotations.AccessorType;
import org.eclipse.xtend.lib.annotations.Accessors;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Pure;

/**
 * One generator compiles exactly one operation, fixed at construction, so its output depends only
 * on its four collaborators and never on the engine passed to compile.
 */
@SuppressWarnings("all")
public class SearchOperationGenerator extends BaseGenerator {
  /**
   * The operation that compile renders; it is stored as given and is never replaced.
   */
  @Accessors(AccessorType.PUBLIC_GETTER)
  private final SearchOperationStub operation;
  
  /**
   * KEY->GENERATOR
   */
  private final Map<CPPClass, NavigationHelperGenerator> navigationHelpers;
  
  /**
   * Supplies the frame type name and the per-variable getter and setter expressions spliced into
   * every generated constructor call.
   */
  @Extension
  private final MatchingFrameGenerator frameGenerator;
  
  /**
   * Null when the three-argument constructor was used, and only the CheckExpressionStub overload
   * reads it, so it must be non-null whenever the operation is an expression check.
   */
  @Accessors(AccessorType.PUBLIC_GETTER)
  private final CheckExpressionGenerator checkExpressionGenerator;
  
  /**
   * A fresh converter per generator, used for OOPL-typed variables and for the container type of
   * multi-navigation operations.
   */
  @Extension
  private final TypeConverter converter;
  
  /**
   * Delegates with a null check-expression generator, which suits every operation kind except
   * CheckExpressionStub.
   */
  public SearchOperationGenerator(final SearchOperationStub operation, final MatchingFrameGenerator frameGenerator, final Map<CPPClass, NavigationHelperGenerator> navigationHelpers) {
    this(operation, frameGenerator, navigationHelpers, null);
  }
  
  /**
   * All references are stored directly, so the helper map is shared with the caller and later
   * changes to it are seen by toNavigator.
   */
  public SearchOperationGenerator(final SearchOperationStub operation, final MatchingFrameGenerator frameGenerator, final Map<CPPClass, NavigationHelperGenerator> navigationHelpers, final CheckExpressionGenerator checkExpressionGenerator) {
    this.operation = operation;
    this.navigationHelpers = navigationHelpers;
    this.frameGenerator = frameGenerator;
    this.checkExpressionGenerator = checkExpressionGenerator;
    this.converter = new TypeConverter();
  }
  
  /**
   * Nothing to prepare: all inputs arrive through the constructor.
   */
  @Override
  public void initialize(final IncQueryEngine engine) {
  }
  
  /**
   * The engine argument is unused; the text comes only from the stored operation and
   * collaborators.
   */
  @Override
  public CharSequence compile(final IncQueryEngine engine) {
    return this.compileOperation(this.operation);
  }
  
  /**
   * Checks that an already bound variable is an instance of the key's class. For example, a
   * variable of class type ns::A in frame F yields "new InstanceOfCheck< ns::A*, F>(getter, id)",
   * where id is the key's string ID inserted verbatim.
   */
  protected CharSequence _compileOperation(final CheckInstanceOfStub operation) {
    StringConcatenation _builder = new StringConcatenation();
    final MatchingFrameStub matchingFrame = operation.getMatchingFrame();
    final PVariable variable = operation.getVariable();
    final CPPQualifiedNamedElement varType = matchingFrame.getVariableType(variable);
    _builder.append("new ");
    _builder.append("InstanceOfCheck");
    _builder.append("< ");
    String _cppName = this.toCppName(varType);
    _builder.append(_cppName);
    _builder.append(", ");
    String _frameName = this.frameGenerator.getFrameName();
    _builder.append(_frameName);
    _builder.append(">(");
    CharSequence _getter = this.frameGenerator.toGetter(variable);
    _builder.append(_getter);
    _builder.append(", ");
    XTClassInputKey _key = operation.getKey();
    String _stringID = _key.getStringID();
    _builder.append(_stringID);
    _builder.append(")");
    return _builder.toString();
  }
  
  /**
   * Checks that a single-valued association links two already bound variables, so both are read
   * through getters.
   */
  protected CharSequence _compileOperation(final CheckSingleNavigationStub operation) {
    StringConcatenation _builder = new StringConcatenation();
    final MatchingFrameStub matchingFrame = operation.getMatchingFrame();
    final PVariable source = operation.getSource();
    final CPPQualifiedNamedElement srcTypeObj = matchingFrame.getVariableType(source);
    // The source variable's type must be a CPPClass, because it is used both as a pointer type and
    // as the key into navigationHelpers; any other type throws ClassCastException here.
    final CPPClass srcType = ((CPPClass) srcTypeObj);
    final PVariable target = operation.getTarget();
    final CPPQualifiedNamedElement trgType = matchingFrame.getVariableType(target);
    _builder.append("new ");
    _builder.append("SingleAssociationCheck");
    _builder.append("< ");
    String _cppName = this.toCppName(srcType);
    _builder.append(_cppName);
    _builder.append(", ");
    String _cppName_1 = this.toCppName(trgType);
    _builder.append(_cppName_1);
    _builder.append(", ");
    String _frameName = this.frameGenerator.getFrameName();
    _builder.append(_frameName);
    _builder.append(">(");
    CharSequence _getter = this.frameGenerator.toGetter(source);
    _builder.append(_getter);
    _builder.append(", ");
    CharSequence _getter_1 = this.frameGenerator.toGetter(target);
    _builder.append(_getter_1);
    _builder.append(", ");
    IInputKey _key = operation.getKey();
    String _stringID = _key.getStringID();
    // The navigator is resolved from the source class, since the helper that owns the association
    // accessor is registered per source class.
    CharSequence _navigator = this.toNavigator(srcType, _stringID);
    _builder.append(_navigator);
    _builder.append(")");
    return _builder.toString();
  }
  
  /**
   * Same shape as the single-navigation check, except that it uses the multi-navigation check
   * template and the converted container type is inserted as an extra template argument between
   * the target type and the frame name.
   */
  protected CharSequence _compileOperation(final CheckMultiNavigationStub operation) {
    StringConcatenation _builder = new StringConcatenation();
    final MatchingFrameStub matchingFrame = operation.getMatchingFrame();
    final PVariable source = operation.getSource();
    final CPPQualifiedNamedElement srcTypeObj = matchingFrame.getVariableType(source);
    final CPPClass srcType = ((CPPClass) srcTypeObj);
    final PVariable target = operation.getTarget();
    final CPPQualifiedNamedElement trgType = matchingFrame.getVariableType(target);
    _builder.append("new ");
    _builder.append("MultiAssociationCheck");
    _builder.append("< ");
    String _cppName = this.toCppName(srcType);
    _builder.append(_cppName);
    _builder.append(", ");
    String _cppName_1 = this.toCppName(trgType);
    _builder.append(_cppName_1);
    _builder.append(", ");
    // The container type is converted independently of the variable types, so it can differ from
    // the target element type.
    OOPLType _container = operation.getContainer();
    String _convertedType = this.converter.convertType(_container);
    _builder.append(_convertedType);
    _builder.append(", ");
    String _frameName = this.frameGenerator.getFrameName();
    _builder.append(_frameName);
    _builder.append(">(");
    CharSequence _getter = this.frameGenerator.toGetter(source);
    _builder.append(_getter);
    _builder.append(", ");
    CharSequence _getter_1 = this.frameGenerator.toGetter(target);
    _builder.append(_getter_1);
    _builder.append(", ");
    IInputKey _key = operation.getKey();
    String _stringID = _key.getStringID();
    CharSequence _navigator = this.toNavigator(srcType, _stringID);
    _builder.append(_navigator);
    _builder.append(")");
    return _builder.toString();
  }
  
  /**
   * Wraps an expression object in a CheckExpression operation, passing every variable the
   * expression uses as a getter. With expression name E, frame F and variables a and b, it yields
   * "new CheckExpression< E< F>, F>(E< F>(getA, getB))".
   */
  protected CharSequence _compileOperation(final CheckExpressionStub operation) {
    final Set<PVariable> variables = operation.getVariables();
    final Functions.Function1<PVariable, CharSequence> _function = new Functions.Function1<PVariable, CharSequence>() {
      @Override
      public CharSequence apply(final PVariable it) {
        return SearchOperationGenerator.this.frameGenerator.toGetter(it);
      }
    };
    // The mapped iterable is lazy and is evaluated only by the join below. Argument order
    // therefore follows the iteration order of the variable set, and that order decides the
    // parameter order of the generated constructor call.
    final Iterable<CharSequence> arguments = IterableExtensions.<PVariable, CharSequence>map(variables, _function);
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("new ");
    _builder.append("CheckExpression");
    _builder.append("< ");
    String _name = this.checkExpressionGenerator.getName();
    _builder.append(_name);
    _builder.append("< ");
    String _frameName = this.frameGenerator.getFrameName();
    _builder.append(_frameName);
    _builder.append(">, ");
    // The frame name appears twice: once as the template argument of the expression type and once
    // as the operation's own frame argument.
    _builder.append(_frameName);
    _builder.append(">(");
    _builder.append(_name);
    _builder.append("< ");
    _builder.append(_frameName);
    _builder.append(">(");
    Joiner _on = Joiner.on(", ");
    String _join = _on.join(arguments);
    _builder.append(_join);
    // The two parentheses close the inner expression constructor and then the outer
    // CheckExpression constructor.
    _builder.append("))");
    // Unlike the other overloads, the builder itself is returned rather than its string form.
    return _builder;
  }
  
  /**
   * Binds the variable by iterating over all instances of the key's class, so the variable gets a
   * setter instead of a getter.
   */
  protected CharSequence _compileOperation(final ExtendInstanceOfStub operation) {
    StringConcatenation _builder = new StringConcatenation();
    final MatchingFrameStub matchingFrame = operation.getMatchingFrame();
    final PVariable variable = operation.getVariable();
    final CPPQualifiedNamedElement varType = matchingFrame.getVariableType(variable);
    _builder.append("new ");
    _builder.append("IterateOverInstances");
    _builder.append("< ");
    String _cppName = this.toCppName(varType);
    _builder.append(_cppName);
    _builder.append(", ");
    String _frameName = this.frameGenerator.getFrameName();
    _builder.append(_frameName);
    _builder.append(">(");
    CharSequence _setter = this.frameGenerator.toSetter(variable);
    _builder.append(_setter);
    _builder.append(", ");
    XTClassInputKey _key = operation.getKey();
    String _stringID = _key.getStringID();
    _builder.append(_stringID);
    _builder.append(")");
    return _builder.toString();
  }
  
  /**
   * Binds the target by following a single-valued association from the source. The source must
   * already be bound and is read through a getter, while the target is written through a setter.
   */
  protected CharSequence _compileOperation(final ExtendSingleNavigationStub operation) {
    StringConcatenation _builder = new StringConcatenation();
    final MatchingFrameStub matchingFrame = operation.getMatchingFrame();
    final PVariable source = operation.getSource();
    final CPPQualifiedNamedElement srcTypeObj = matchingFrame.getVariableType(source);
    final CPPClass srcType = ((CPPClass) srcTypeObj);
    final PVariable target = operation.getTarget();
    final CPPQualifiedNamedElement trgType = matchingFrame.getVariableType(target);
    _builder.append("new ");
    _builder.append("NavigateSingleAssociation");
    _builder.append("< ");
    String _cppName = this.toCppName(srcType);
    _builder.append(_cppName);
    _builder.append(", ");
    String _cppName_1 = this.toCppName(trgType);
    _builder.append(_cppName_1);
    _builder.append(", ");
    String _frameName = this.frameGenerator.getFrameName();
    _builder.append(_frameName);
    _builder.append(">(");
    CharSequence _getter = this.frameGenerator.toGetter(source);
    _builder.append(_getter);
    _builder.append(", ");
    CharSequence _setter = this.frameGenerator.toSetter(target);
    _builder.append(_setter);
    _builder.append(", ");
    IInputKey _key = operation.getKey();
    String _stringID = _key.getStringID();
    CharSequence _navigator = this.toNavigator(srcType, _stringID);
    _builder.append(_navigator);
    _builder.append(")");
    return _builder.toString();
  }
  
  /**
   * The multi-valued counterpart of the single navigation extend. It adds the converted container
   * type between the target type and the frame name, as the multi-navigation check does.
   */
  protected CharSequence _compileOperation(final ExtendMultiNavigationStub operation) {
    StringConcatenation _builder = new StringConcatenation();
    final MatchingFrameStub matchingFrame = operation.getMatchingFrame();
    final PVariable source = operation.getSource();
    final CPPQualifiedNamedElement srcTypeObj = matchingFrame.getVariableType(source);
    final CPPClass srcType = ((CPPClass) srcTypeObj);
    final PVariable target = operation.getTarget();
    final CPPQualifiedNamedElement trgType = matchingFrame.getVariableType(target);
    _builder.append("new ");
    _builder.append("NavigateMultiAssociation");
    _builder.append("< ");
    String _cppName = this.toCppName(srcType);
    _builder.append(_cppName);
    _builder.append(", ");
    String _cppName_1 = this.toCppName(trgType);
    _builder.append(_cppName_1);
    _builder.append(", ");
    OOPLType _container = operation.getContainer();
    String _convertedType = this.converter.convertType(_container);
    _builder.append(_convertedType);
    _builder.append(", ");
    String _frameName = this.frameGenerator.getFrameName();
    _builder.append(_frameName);
    _builder.append(">(");
    CharSequence _getter = this.frameGenerator.toGetter(source);
    _builder.append(_getter);
    _builder.append(", ");
    CharSequence _setter = this.frameGenerator.toSetter(target);
    _builder.append(_setter);
    _builder.append(", ");
    IInputKey _key = operation.getKey();
    String _stringID = _key.getStringID();
    CharSequence _navigator = this.toNavigator(srcType, _stringID);
    _builder.append(_navigator);
    _builder.append(")");
    return _builder.toString();
  }
  
  /**
   * Returns the C++ type name; classes are referenced as pointers.
   */
  public String toCppName(final CPPQualifiedNamedElement it) {
    // Class types are tested first and become qualified name plus "*", for example ns::A gives
    // "ns::A*". Other OOPL types go through the converter. An element that matches neither type
    // returns null.
    String _switchResult = null;
    boolean _matched = false;
    if (!_matched) {
      if (it instanceof CPPClass) {
        _matched=true;
        String _cppQualifiedName = ((CPPClass)it).getCppQualifiedName();
        _switchResult = (_cppQualifiedName + "*");
      }
    }
    if (!_matched) {
      if (it instanceof OOPLType) {
        _matched=true;
        _switchResult = this.converter.convertType(it);
      }
    }
    return _switchResult;
  }
  
  /**
   * Produces "HelperClass::name" using the helper registered for the source class. A class with no
   * entry in navigationHelpers makes the lookup return null, and the getClassName call then
   * throws. The builder is returned, not a String.
   */
  public CharSequence toNavigator(final CPPClass type, final String name) {
    StringConcatenation _builder = new StringConcatenation();
    final NavigationHelperGenerator helper = this.navigationHelpers.get(type);
    String _className = helper.getClassName();
    _builder.append(_className);
    _builder.append("::");
    _builder.append(name);
    return _builder;
  }
  
  /**
   * Runtime-type dispatch: the first matching instanceof test wins, so the order of these branches
   * decides which overload handles an object of several listed types. Anything unmatched,
   * including null, ends in IllegalArgumentException.
   */
  public CharSequence compileOperation(final SearchOperationStub operation) {
    if (operation instanceof CheckMultiNavigationStub) {
      return _compileOperation((CheckMultiNavigationStub)operation);
    } else if (operation instanceof ExtendMultiNavigationStub) {
      return _compileOperation((ExtendMultiNavigationStub)operation);
    } else if (operation instanceof CheckExpressionStub) {
      return _compileOperation((CheckExpressionStub)operation);
    } else if (operation instanceof CheckInstanceOfStub) {
      return _compileOperation((CheckInstanceOfStub)operation);
    } else if (operation instanceof CheckSingleNavigationStub) {
      return _compileOperation((CheckSingleNavigationStub)operation);
    } else if (operation instanceof ExtendInstanceOfStub) {
      return _compileOperation((ExtendInstanceOfStub)operation);
    } else if (operation instanceof ExtendSingleNavigationStub) {
      return _compileOperation((ExtendSingleNavigationStub)operation);
    } else {
      throw new IllegalArgumentException("Unhandled parameter types: " +
        Arrays.<Object>asList(operation).toString());
    }
  }
  
  @Pure
  public SearchOperationStub getOperation() {
    return this.operation;
  }
  
  /**
   * May return null when the three-argument constructor was used.
   */
  @Pure
  public CheckExpressionGenerator getCheckExpressionGenerator() {
    return this.checkExpressionGenerator;
  }
}
