/*
 * Emits the C++ text of a matching-frame struct from a MatchingFrameStub. Each variable gets a
 * field named by its frame index and a pair of static accessor functions. toGetter and toSetter
 * return qualified names such as "F::get_2", built from the same getVariableIndex and frameName
 * that compile uses, so they refer to the functions that compile writes. initialize does nothing,
 * so compile needs no engine setup first.
 */
package com.garratix.xtumlrt.patternlanguage.generator.internal.runtime;

import com.garratix.xtumlrt.patternlanguage.generator.internal.BaseGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.model.MatchingFrameStub;
import com.garratix.xtumlrt.patternlanguage.generator.util.TypeConverter;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.xtend2.lib.StringConcatenation;

/**
 * The matching frame of one body: a struct with one field per variable index ("_0", "_1", ...) and a
 * static getter and setter per field. Getters and setters are referenced by their qualified names, e.g.
 * "F::get_0" and "F::set_0"; called as F::get_0(frame) and F::set_0(frame, value).
 */
public class MatchingFrameGenerator extends BaseGenerator {
  /**
   * Used both as the struct name in compile and as the qualifier in toGetter and toSetter.
   */
  private final String frameName;
  
  private final MatchingFrameStub matchingFrame;
  
  private final TypeConverter converter = new TypeConverter();
  
  public MatchingFrameGenerator(final String frameName, final MatchingFrameStub matchingFrame) {
    this.frameName = frameName;
    this.matchingFrame = matchingFrame;
  }
  
  /**
   * No query lookups are needed, because all the data comes from the stub.
   */
  @Override
  public void initialize(final IncQueryEngine engine) {
  }
  
  public String getFrameName() {
    return this.frameName;
  }
  
  public MatchingFrameStub getMatchingFrame() {
    return this.matchingFrame;
  }
  
  /**
   * Example: a variable at index 2 in frame "F" gives "F::get_2". toSetter gives "F::set_2" in the
   * same way.
   */
  public CharSequence toGetter(final PVariable variable) {
    int _variableIndex = this.matchingFrame.getVariableIndex(variable);
    return ((this.frameName + "::get_") + Integer.valueOf(_variableIndex));
  }
  
  public CharSequence toSetter(final PVariable variable) {
    int _variableIndex = this.matchingFrame.getVariableIndex(variable);
    return ((this.frameName + "::set_") + Integer.valueOf(_variableIndex));
  }
  
  @Override
  public CharSequence compile(final IncQueryEngine engine) {
    // Two passes over getAllVariables: the first writes all the fields and the second writes the
    // accessors. The indices must be distinct, or the struct repeats a member name.
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("struct ");
    _builder.append(this.frameName);
    _builder.append(" {");
    _builder.newLineIfNotEmpty();
    for (final PVariable variable : this.matchingFrame.getAllVariables()) {
      final int index = this.matchingFrame.getVariableIndex(variable);
      final String type = this.converter.convertType(this.matchingFrame.getVariableType(variable));
      _builder.append("\t");
      _builder.append(type);
      _builder.append(" _");
      _builder.append(index);
      // The variable's name appears only in a trailing C++ line comment. Since the field is named
      // by its index, names with characters not allowed in identifiers do no harm here.
      _builder.append("; // ");
      _builder.append(variable.getName());
      _builder.newLineIfNotEmpty();
    }
    for (final PVariable variable : this.matchingFrame.getAllVariables()) {
      final int index = this.matchingFrame.getVariableIndex(variable);
      final String type = this.converter.convertType(this.matchingFrame.getVariableType(variable));
      // Example for index 0 with a converted type "int" in frame "F": "static int get_0(const F&
      // frame) { return frame._0; }". The getter's shape, a return by value from a const Frame&,
      // matches the "(*getterN)(const Frame&)" parameters that CheckExpressionGenerator takes.
      _builder.append("\tstatic ");
      _builder.append(type);
      _builder.append(" get_");
      _builder.append(index);
      _builder.append("(const ");
      _builder.append(this.frameName);
      _builder.append("& frame) { return frame._");
      _builder.append(index);
      _builder.append("; }");
      _builder.newLineIfNotEmpty();
      _builder.append("\tstatic void set_");
      _builder.append(index);
      _builder.append("(");
      _builder.append(this.frameName);
      _builder.append("& frame, ");
      _builder.append(type);
      _builder.append(" value) { frame._");
      _builder.append(index);
      _builder.append(" = value; }");
      _builder.newLineIfNotEmpty();
    }
    _builder.append("};");
    _builder.newLine();
    return _builder;
  }
}
