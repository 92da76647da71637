/*
 * Writes the iterator flavour of the C++ output by overriding the two hooks of
 * RuntimeGeneratorContext: the library includes and the body of the matcher. compileBody walks a
 * body's plan steps in order and turns each into statements through compileStep. Every statement
 * ending in "{" raises the nesting depth, so all later steps run inside it. Once the match is
 * appended, the open blocks are closed in reverse order. The get, set and navigate helpers build
 * the frame accessor and navigation calls that the steps share.
 */
package com.garratix.xtumlrt.patternlanguage.generator.internal;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPClass;
import com.garratix.xtumlrt.patternlanguage.generator.internal.common.Include;
import com.garratix.xtumlrt.patternlanguage.generator.internal.runtime.MatchingFrameGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.internal.runtime.SearchOperationGenerator;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckExpressionStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckInstanceOfStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckMultiNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.CheckSingleNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendInstanceOfStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendMultiNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.ExtendSingleNavigationStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.MatchingFrameStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.SearchOperationStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.xtend2.lib.StringConcatenation;

/**
 * Iterator-based output: the same headers as the runtime-based one, except that the matcher's body is
 * written out as nested loops and ifs, one per plan step, from the same operation stubs; the innermost
 * statement appends the match.
 */
public class IteratorGeneratorContext extends RuntimeGeneratorContext {
  @Override
  protected List<Include> getLibraryIncludes() {
    // <algorithm> supplies std::count for multi-navigation checks; the localsearch Instances
    // header takes the place of SearchPlan.h from the runtime flavour.
    Include _include = new Include("algorithm", true);
    Include _include_1 = new Include("vector", true);
    Include _include_2 = new Include("localsearch/Instances.h");
    return Arrays.<Include>asList(_include, _include_1, _include_2);
  }
  
  @Override
  protected CharSequence compileBody(final int bodyIndex, final MatchingFrameGenerator frame, final List<SearchOperationGenerator> operations, final CharSequence addMatch, final IncQueryEngine engine) {
    final String frameName = frame.getFrameName();
    final List<String> lines = new ArrayList<String>();
    // One frame per body, value-initialized; every step writes into it through setters, so an
    // inner loop iteration overwrites what the previous iteration stored.
    lines.add(((((frameName + " frame = ") + frameName) + "();")));
    // depth counts the blocks opened so far and gives the indentation of the next statement
    // relative to the body's braces.
    int depth = 0;
    for (int step = 0; step < operations.size(); step++) {
      final SearchOperationGenerator operation = operations.get(step);
      // The loop variable is named after the step index, so nested loops never share a name, e.g.
      // step 2 gets "e2"; steps that don't loop ignore it.
      final List<String> statements = this.compileStep(operation, frame, ("e" + Integer.valueOf(step)));
      for (final String statement : statements) {
        lines.add((this.indent(depth) + statement));
        // Nesting is decided by the statement text alone. For busyComponent, step 0's for opens
        // depth 1, its setter and step 1's setter stay at depth 1, and step 2's if opens depth 2,
        // where the match is appended.
        if (statement.endsWith("{")) {
          depth++;
        }
      }
    }
    lines.add((this.indent(depth) + addMatch));
    // Each brace goes at the depth of the statement that opened it; with depth 2 that writes "}"
    // at depth 1, then at depth 0.
    while ((depth > 0)) {
      depth--;
      lines.add((this.indent(depth) + "}"));
    }
    StringConcatenation _builder = new StringConcatenation();
    _builder.append("// body ");
    _builder.append(bodyIndex);
    _builder.newLineIfNotEmpty();
    _builder.append("{");
    _builder.newLine();
    // One tab indents each line inside the body's braces; QueryHeaderGenerator indents the whole
    // body by two more tabs, giving the three tabs before "for" that the test expects.
    for (final String line : lines) {
      _builder.append("\t");
      _builder.append(line);
      _builder.newLineIfNotEmpty();
    }
    _builder.append("}");
    _builder.newLine();
    return _builder;
  }
  
  private String indent(final int depth) {
    return "\t".repeat(depth);
  }
  
  /**
   * The statements of one plan step; a statement ending with "{" opens a block that the rest of the
   * plan runs in.
   * @param element the name of the loop variable, if the step loops
   */
  protected List<String> compileStep(final SearchOperationGenerator operation, final MatchingFrameGenerator frame, final String element) {
    final SearchOperationStub stub = operation.getOperation();
    final MatchingFrameStub matchingFrame = stub.getMatchingFrame();
    if ((stub instanceof ExtendInstanceOfStub)) {
      final PVariable variable = ((ExtendInstanceOfStub)stub).getVariable();
      final String type = operation.toCppName(matchingFrame.getVariableType(variable));
      String _stringID = ((ExtendInstanceOfStub)stub).getKey().getStringID();
      // The key's string ID is pasted as is, so it carries its own C++ quotes, as in instances<
      // m::Component*>("Component"); the next statement binds the loop element into the frame.
      return Arrays.<String>asList(
        (((((("for (" + type) + " ") + element) + " : instances< ") + type) + ">(") + _stringID + ")) {",
        this.set(frame, variable, element));
    }
    if ((stub instanceof CheckInstanceOfStub)) {
      final PVariable variable = ((CheckInstanceOfStub)stub).getVariable();
      final String type = operation.toCppName(matchingFrame.getVariableType(variable));
      String _stringID = ((CheckInstanceOfStub)stub).getKey().getStringID();
      // The variable is already bound, so this only opens an if around the rest of the plan and
      // sets nothing.
      return Arrays.<String>asList(
        (((((("if (isInstanceOf< " + type) + ">(") + this.get(frame, variable)) + ", ") + _stringID) + ")) {"));
    }
    if ((stub instanceof ExtendMultiNavigationStub)) {
      final ExtendMultiNavigationStub navigation = ((ExtendMultiNavigationStub)stub);
      final String type_2 = operation.toCppName(matchingFrame.getVariableType(navigation.getTarget()));
      // Iterates the collection that the navigation function returns for the source and binds each
      // element as the target.
      return Arrays.<String>asList(
        (((((("for (" + type_2) + " ") + element) + " : ") + this.navigate(operation, navigation.getSource(), navigation.getKey().getStringID(), frame)) + ") {"),
        this.set(frame, navigation.getTarget(), element));
    }
    if ((stub instanceof ExtendSingleNavigationStub)) {
      final ExtendSingleNavigationStub navigation = ((ExtendSingleNavigationStub)stub);
      final PVariable target = navigation.getTarget();
      final String value = this.navigate(operation, navigation.getSource(), navigation.getKey().getStringID(), frame);
      final String setTarget = this.set(frame, target, value);
      // Only targets typed by a C++ class get a nullptr guard; a value-typed target such as the
      // int priority is just set, and the plan continues at the same depth.
      if ((matchingFrame.getVariableType(target) instanceof CPPClass)) {
        return Arrays.<String>asList(setTarget, (("if (" + this.get(frame, target)) + " != nullptr) {"));
      }
      return Arrays.<String>asList(setTarget);
    }
    if ((stub instanceof CheckMultiNavigationStub)) {
      final CheckMultiNavigationStub navigation = ((CheckMultiNavigationStub)stub);
      final String targets = this.navigate(operation, navigation.getSource(), navigation.getKey().getStringID(), frame);
      // Membership test: std::count of the bound target in the navigated collection must be above
      // zero. The navigation call is written twice, once for begin and once for end.
      return Arrays.<String>asList(
        (((((("if (std::count(" + targets) + ".begin(), ") + targets) + ".end(), ") + this.get(frame, navigation.getTarget())) + ") > 0) {"));
    }
    if ((stub instanceof CheckSingleNavigationStub)) {
      final CheckSingleNavigationStub navigation = ((CheckSingleNavigationStub)stub);
      final String value = this.navigate(operation, navigation.getSource(), navigation.getKey().getStringID(), frame);
      // Compares the navigated value with the target already bound in the frame, by ==.
      return Arrays.<String>asList((((("if (" + value) + " == ") + this.get(frame, navigation.getTarget())) + ") {"));
    }
    if ((stub instanceof CheckExpressionStub)) {
      final String name = operation.getCheckExpressionGenerator().getName();
      final List<String> getters = new ArrayList<String>();
      for (final PVariable variable : ((CheckExpressionStub)stub).getVariables()) {
        getters.add(frame.toGetter(variable).toString());
      }
      // Instantiates the check template with the frame type, constructs it from the getters and
      // calls it on the frame, e.g. "busyComponent_Check0<
      // busyComponent_Frame0>(busyComponent_Frame0::get_1)(frame)".
      return Arrays.<String>asList(
        (((((("if (" + name) + "< ") + frame.getFrameName()) + ">(") + String.join(", ", getters)) + ")(frame)) {"));
    }
    // A stub type with no branch above stops generation here instead of silently dropping a plan
    // step.
    throw new IllegalArgumentException(("Unhandled operation: " + stub));
  }
  
  private String get(final MatchingFrameGenerator frame, final PVariable variable) {
    return (frame.toGetter(variable) + "(frame)");
  }
  
  private String set(final MatchingFrameGenerator frame, final PVariable variable, final String value) {
    return (((frame.toSetter(variable) + "(frame, ") + value) + ");");
  }
  
  /**
   * The call of the navigation function on the source's value, e.g. "H::ports(F::get_0(frame))".
   */
  private String navigate(final SearchOperationGenerator operation, final PVariable source, final String key, final MatchingFrameGenerator frame) {
    // The source's frame type is cast to CPPClass, so a navigation from a variable whose frame
    // type is not a C++ class fails here with a ClassCastException.
    final CPPClass sourceType = ((CPPClass) frame.getMatchingFrame().getVariableType(source));
    return (((operation.toNavigator(sourceType, key) + "(") + this.get(frame, source)) + ")");
  }
}
