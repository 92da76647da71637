package com.garratix.xtumlrt.patternlanguage.generator.internal.runtime;

import com.garratix.xtumlrt.patternlanguage.generator.internal.BaseGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckExpressionStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.MatchingFrameStub;
import com.garratix.xtumlrt.patternlanguage.generator.util.TypeConverter;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.xtend2.lib.StringConcatenation;

/**
 * A class template over the frame type for one check: it is built from the frame getters of the
 * check's variables (in the iteration order of the stub's variable set, as SearchOperationGenerator
 * passes them) and its call operator evaluates the expression with each $v$ replaced by the call of
 * v's getter on the frame.
 */
public class CheckExpressionGenerator extends BaseGenerator {
  private static final Pattern VARIABLE = Pattern.compile("\\$([\\w-]*)\\$");
  
  private final String name;
  
  private final CheckExpressionStub check;
  
  private final TypeConverter converter = new TypeConverter();
  
  public CheckExpressionGenerator(final String name, final CheckExpressionStub check) {
    this.name = name;
    this.check = check;
  }
  
  @Override
  public void initialize(final IncQueryEngine engine) {
  }
  
  public String getName() {
    return this.name;
  }
  
  /**
   * The member holding the getter of the variable: "_" and the name with every character that may not
   * appear in a C++ identifier replaced by '_' ("0-prio" gives "_0_prio").
   */
  public String toMemberName(final PVariable variable) {
    String _name = variable.getName();
    return ("_" + _name.replaceAll("[^A-Za-z0-9_]", "_"));
  }
  
  /**
   * The expression with each $v$ replaced by "_v(frame)"; names that are no variable of the check stay.
   */
  public String toCppExpression() {
    final Set<PVariable> variables = this.check.getVariables();
    final Matcher matcher = CheckExpressionGenerator.VARIABLE.matcher(this.check.getExpression());
    final StringBuffer result = new StringBuffer();
    while (matcher.find()) {
      String replacement = matcher.group();
      for (final PVariable variable : variables) {
        if (variable.getName().equals(matcher.group(1))) {
          String _memberName = this.toMemberName(variable);
          replacement = (_memberName + "(frame)");
        }
      }
      matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
    }
    matcher.appendTail(result);
    return result.toString();
  }
  
  @Override
  public CharSequence compile(final IncQueryEngine engine) {
    final MatchingFrameStub frame = this.check.getMatchingFrame();
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("template< class Frame>");
    _builder.newLine();
    _builder.append("class ");
    _builder.append(this.name);
    _builder.append(" {");
    _builder.newLineIfNotEmpty();
    _builder.append("public:");
    _builder.newLine();
    _builder.append("\t");
    _builder.append(this.name);
    _builder.append("(");
    int i = 0;
    for (final PVariable variable : this.check.getVariables()) {
      if (i > 0) {
        _builder.append(", ");
      }
      _builder.append(this.converter.convertType(frame.getVariableType(variable)));
      _builder.append(" (*getter");
      _builder.append(i);
      _builder.append(")(const Frame&)");
      i++;
    }
    _builder.append(")");
    i = 0;
    for (final PVariable variable : this.check.getVariables()) {
      _builder.append((i == 0) ? " : " : ", ");
      _builder.append(this.toMemberName(variable));
      _builder.append("(getter");
      _builder.append(i);
      _builder.append(")");
      i++;
    }
    _builder.append(" {");
    _builder.newLineIfNotEmpty();
    _builder.append("\t}");
    _builder.newLine();
    _builder.append("\tbool operator()(const Frame& frame) const {");
    _builder.newLine();
    _builder.append("\t\treturn ");
    _builder.append(this.toCppExpression());
    _builder.append(";");
    _builder.newLineIfNotEmpty();
    _builder.append("\t}");
    _builder.newLine();
    _builder.append("private:");
    _builder.newLine();
    for (final PVariable variable : this.check.getVariables()) {
      _builder.append("\t");
      _builder.append(this.converter.convertType(frame.getVariableType(variable)));
      _builder.append(" (*");
      _builder.append(this.toMemberName(variable));
      _builder.append(")(const Frame&);");
      _builder.newLineIfNotEmpty();
    }
    _builder.append("};");
    _builder.newLine();
    return _builder;
  }
}
