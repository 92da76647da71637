// Stand-in for EMF-IncQuery's SubPlan, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.planning;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.incquery.runtime.matchers.planning.operations.PApply;
import org.eclipse.incquery.runtime.matchers.planning.operations.POperation;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;

/** One step of a search plan: an operation applied on top of its parent plans. */
public class SubPlan {
    private final PBody body;
    private final POperation operation;
    private final List<SubPlan> parentPlans;

    public SubPlan(PBody body, POperation operation, SubPlan... parentPlans) {
        this.body = body;
        this.operation = operation;
        this.parentPlans = Arrays.asList(parentPlans);
    }

    public PBody getBody() {
        return body;
    }

    public POperation getOperation() {
        return operation;
    }

    public List<SubPlan> getParentPlans() {
        return parentPlans;
    }

    /** The constraints of all parent plans, then the one this plan's operation applies. */
    public Set<PConstraint> getAllEnforcedConstraints() {
        Set<PConstraint> result = new LinkedHashSet<>();
        for (SubPlan parent : parentPlans) {
            result.addAll(parent.getAllEnforcedConstraints());
        }
        if (operation instanceof PApply) {
            result.add(((PApply) operation).getPConstraint());
        }
        return result;
    }

    /**
     * In this stub, the visible variables are every variable of every enforced constraint, since
     * only PApply adds any. In EMF-IncQuery, a projection step (PProject) narrows them to the
     * variables it keeps.
     */
    public Set<PVariable> getVisibleVariables() {
        Set<PVariable> result = new LinkedHashSet<>();
        for (PConstraint constraint : getAllEnforcedConstraints()) {
            result.addAll(constraint.getAffectedVariables());
        }
        return result;
    }

    @Override
    public String toString() {
        return operation + "<-" + parentPlans;
    }
}
