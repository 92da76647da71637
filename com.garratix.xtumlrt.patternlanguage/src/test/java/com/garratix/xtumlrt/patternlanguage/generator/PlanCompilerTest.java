/*
 * Runs PlanCompiler on the sample's second pattern and compares each resulting body, written as
 * text, with the expected frame and operation sequence. describe reads an operation's values by
 * reflection. It tries a fixed list of getter names and skips those the operation class lacks. The
 * expected strings therefore depend on that list's order and on how each value prints.
 */
package com.garratix.xtumlrt.patternlanguage.generator;

import static org.junit.Assert.assertEquals;

import com.ericsson.xtumlrt.oopl.cppmodel.CPPQualifiedNamedElement;
import com.garratix.xtumlrt.patternlanguage.SampleModels;
import com.garratix.xtumlrt.patternlanguage.generator.model.MatchingFrameStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.PatternBodyStub;
import com.garratix.xtumlrt.patternlanguage.generator.model.SearchOperationStub;
import com.garratix.xtumlrt.patternlanguage.generator.planner.PlanCompiler;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.incquery.runtime.api.IncQueryEngine;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.junit.Test;

/** ownedPort of the sample sys.xiq, flattened, planned and compiled into operation stubs. */
public class PlanCompilerTest {

    @Test
    public void compilesOwnedPort() throws Exception {
        SampleModels sample = new SampleModels();
        // The call's argument is named unlike the callee's parameter, so flattening must rename the check.
        List<PatternBodyStub> bodies = new PlanCompiler(IncQueryEngine.on(sample.resourceSet)).compile(sample.queries().get(1));
        // Body one's frame adds level, the call's argument, typed int; the called pattern's class
        // check, its priority navigation and its check follow the body's own operations.
        assertEquals(String.join("\n", "[c:m::Component, p:m::Port, level:int]",
                "ExtendInstanceOf(c, \"Component\")",
                "CheckInstanceOf(c, \"Component\")",
                "ExtendMultiNavigation(c, p, ports, std::vector)",
                "CheckInstanceOf(p, \"Port\")",
                "CheckSingleNavigation(p, c, owner)",
                "ExtendSingleNavigation(c, level, priority)",
                "CheckExpression([level], $level$ > 3)"), describe(bodies.get(0)));
        // Body two's frame has no level and types c as m::Capsule; its plan enumerates p and c
        // before testing the ports link.
        assertEquals(String.join("\n", "[c:m::Capsule, p:m::Port]",
                "ExtendInstanceOf(p, \"Port\")",
                "ExtendInstanceOf(c, \"Capsule\")",
                "CheckInstanceOf(c, \"Component\")",
                "CheckMultiNavigation(c, p, ports, std::vector)"), describe(bodies.get(1)));
    }

    /** The frame (variables in index order, with C++ types), then each operation in plan order with its values. */
    private static String describe(PatternBodyStub body) throws Exception {
        MatchingFrameStub frame = body.getMatchingFrame();
        // The frame part lists each variable with its C++ type's qualified name, e.g. level:int.
        StringBuilder result = new StringBuilder(frame.getAllVariables().stream()
                .map(v -> v + ":" + frame.getVariableType(v).getCppQualifiedName()).collect(Collectors.toList()).toString());
        for (SearchOperationStub operation : body.getSearchOperations()) {
            List<String> values = new ArrayList<>();
            // Values appear in this order whenever present, e.g. source, target, then key for a
            // navigation.
            for (String getter : new String[] { "getVariables", "getVariable", "getSource", "getTarget", "getKey", "getContainer", "getExpression" }) {
                try {
                    Object value = operation.getClass().getMethod(getter).invoke(operation);
                    // Input keys print their string ID, so class keys show as quoted names like
                    // "Component"; C++ elements print their qualified name; anything else prints
                    // through toString.
                    values.add(value instanceof IInputKey ? ((IInputKey) value).getStringID()
                            : value instanceof CPPQualifiedNamedElement ? ((CPPQualifiedNamedElement) value).getCppQualifiedName() : value.toString());
                } catch (NoSuchMethodException e) { // not a value of this kind of operation
                }
            }
            // Drops Stub from the class name and turns the list's brackets into parentheses: [c,
            // "Component"] becomes (c, "Component").
            result.append('\n').append(operation.getClass().getSimpleName().replace("Stub", "")).append(values.toString().replaceAll("^.(.*).$", "($1)"));
        }
        // Also printed, so a run shows the actual text alongside any assertion failure.
        System.out.println(result + "\n");
        return result.toString();
    }
}
