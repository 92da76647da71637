/*
 * Represents a check constraint whose expression string names its variables between dollar signs.
 * The constructor scans the expression, looks each name up in the body and hands the resulting
 * variables to the superclass before storing the expression. The expression also serves as the
 * tail of the constraint's string form.
 */
package com.garratix.xtumlrt.patternlanguage.psystem;

import com.google.common.collect.Sets;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.BaseTypeSafeConstraint;

public class CheckPConstraint extends BaseTypeSafeConstraint {
    private String expression;

    public CheckPConstraint(PBody pSystem, String expression) {
        // The variables come from a static helper because they must exist as an argument to the
        // super call, before any field of this object is set.
        super(pSystem, getOutputVariables(pSystem, expression), null);
        this.expression = expression;
    }

    private static Set<PVariable> getOutputVariables(PBody pSystem, String expression) {
        return getVariableNames(expression).stream().map(variableName -> pSystem.getVariableByNameChecked(variableName))
                .collect(Collectors.toSet());
    }

    // Collects the variable names written between dollar signs, e.g. $name$
    private static Set<String> getVariableNames(final String expression) {
        Set<String> variables = Sets.newHashSet();
        // For "$a$ > $b-1$ && $a$" the groups are "a" and "b-1": word characters and hyphens are
        // allowed, and the set keeps the repeated "a" once.
        Pattern p = Pattern.compile("\\$([\\w-]*)\\$");
        Matcher m = p.matcher(expression);
        while (m.find()) {
            variables.add(m.group(1));
        }
        return variables;
    }

    public String getExpression() {
        return expression;
    }

    @Override
    protected String toStringRest() {
        return expression;
    }
}
