/*
 * Copies pattern bodies like PBodyCopier and adds handling for two project constraint kinds: check
 * expressions and exported parameters that carry an optional input key. Each of these is rebuilt
 * in the target body against the copied variables from variableMapping. Every other constraint
 * goes through the inherited copy.
 */
package com.garratix.xtumlrt.patternlanguage.generator.planner.util;

import com.garratix.xtumlrt.patternlanguage.psystem.BoundExportedParameter;
import com.garratix.xtumlrt.patternlanguage.psystem.CheckPConstraint;

import java.util.Optional;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.ExportedParameter;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.psystem.rewriters.PBodyCopier;

public class ExtendedPBodyCopier extends PBodyCopier {
	
	public ExtendedPBodyCopier(PBody body) {
		super(body);
	}
	
	public ExtendedPBodyCopier(PQuery calledPQuery) {
		super(calledPQuery);
	}
	
	@Override
	protected void copyConstraint(PConstraint constraint) {
		if (constraint instanceof CheckPConstraint) {
			copyCheckPConstraint((CheckPConstraint) constraint);
		} else if (constraint instanceof BoundExportedParameter) {
			copyBoundExportedParameter((BoundExportedParameter) constraint);
		} else {
			super.copyConstraint(constraint);
		}
	}
	
	private void copyCheckPConstraint(CheckPConstraint checkConstraint){
		// Each $name$ becomes the name of the variable it is copied to (flattening renames and unifies them).
		String expression = java.util.regex.Pattern.compile("\\$([\\w-]*)\\$").matcher(checkConstraint.getExpression()).replaceAll(m -> java.util.regex.Matcher.quoteReplacement(
				"$" + variableMapping.get(checkConstraint.getPSystem().getVariableByNameChecked(m.group(1))).getName() + "$"));
		// The new constraint is not kept in a variable; it is built with the target body as its
		// owner.
		new CheckPConstraint(body, expression);
	}
	
	private void copyBoundExportedParameter(BoundExportedParameter exportedParameter) {
		PVariable mappedPVariable = variableMapping.get(exportedParameter.getParameterVariable());
		Optional<IInputKey> inputKey = exportedParameter.getInputKey();
		// An absent input key is passed on as null. The parameter is appended to the copy's
		// symbolic parameters, so parameter order follows the order of copying.
		ExportedParameter newExportedParameter = new BoundExportedParameter(body, mappedPVariable, exportedParameter.getParameterName(), (inputKey.isPresent()) ? inputKey.get() : null);
		body.getSymbolicParameters().add(newExportedParameter);
	}
}
