package com.garratix.xtumlrt.patternlanguage.generator.model;

import java.util.Set;

import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/**
 * Checks a C++ expression over bound variables; each variable is written as $name$ in it.
 */
public class CheckExpressionStub extends SearchOperationStub {
    private final Set<PVariable> variables;
    private final String expression;

    public CheckExpressionStub(MatchingFrameStub matchingFrame, Set<PVariable> variables, String expression) {
        super(matchingFrame);
        this.variables = variables;
        this.expression = expression;
    }

    public Set<PVariable> getVariables() {
        return variables;
    }

    public String getExpression() {
        return expression;
    }
}
