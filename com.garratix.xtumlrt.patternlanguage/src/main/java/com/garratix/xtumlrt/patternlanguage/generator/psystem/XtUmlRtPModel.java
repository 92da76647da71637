/*
 * Translates the patterns of an xtUML-RT pattern model into IncQuery PQuery objects whose bodies
 * are built on demand. findQueryOf caches one query per pattern. Pattern calls inside a body
 * resolve through that same cache, so a called pattern is the same query object the cache returns
 * to every other caller. Each body starts with one exported parameter per pattern parameter and
 * adds a class TypeConstraint for each class-typed parameter. It then converts the pattern body's
 * constraints in their order.
 */
package com.garratix.xtumlrt.patternlanguage.generator.psystem;

import com.garratix.xtumlrt.patternlanguage.psystem.BoundExportedParameter;
import com.garratix.xtumlrt.patternlanguage.psystem.CheckPConstraint;
import com.garratix.xtumlrt.patternlanguage.psystem.InstanceTypePParameter;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.AttributeInputKey;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.PrimitiveTypeInputKey;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTClassInputKey;
import com.garratix.xtumlrt.patternlanguage.psystem.keys.XTRelationInputKey;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.XTClassifierConstraint;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.XTParameter;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.XTRefType;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.XTType;
import com.garratix.xtumlrt.patternlanguage.xtUmlRt.XtUmlRtModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.incquery.patternlanguage.patternLanguage.CheckConstraint;
import org.eclipse.incquery.patternlanguage.patternLanguage.Constraint;
import org.eclipse.incquery.patternlanguage.patternLanguage.PathExpressionConstraint;
import org.eclipse.incquery.patternlanguage.patternLanguage.Pattern;
import org.eclipse.incquery.patternlanguage.patternLanguage.PatternBody;
import org.eclipse.incquery.patternlanguage.patternLanguage.PatternCall;
import org.eclipse.incquery.patternlanguage.patternLanguage.Variable;
import org.eclipse.incquery.patternlanguage.patternLanguage.VariableReference;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.incquery.runtime.matchers.psystem.PBody;
import org.eclipse.incquery.runtime.matchers.psystem.PVariable;
import org.eclipse.incquery.runtime.matchers.psystem.basicdeferred.ExportedParameter;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.PositivePatternCall;
import org.eclipse.incquery.runtime.matchers.psystem.basicenumerables.TypeConstraint;
import org.eclipse.incquery.runtime.matchers.psystem.queries.BasePQuery;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PParameter;
import org.eclipse.incquery.runtime.matchers.psystem.queries.PQuery;
import org.eclipse.incquery.runtime.matchers.tuple.FlatTuple;
import org.eclipse.papyrusrt.xtumlrt.common.Attribute;
import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;
import org.eclipse.papyrusrt.xtumlrt.common.Type;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTRelation;

/**
 * Turns the patterns of a .xiq model into queries: one PQuery per pattern, built on first request
 * and returned again on every later one.
 */
public class XtUmlRtPModel {

    /**
     * Only its package name is read, to prefix query names.
     */
    private final XtUmlRtModel model;

    private final Map<Pattern, PQuery> queries = new HashMap<>();

    public XtUmlRtPModel(XtUmlRtModel model) {
        this.model = model;
    }

    public PQuery findQueryOf(Pattern pattern) {
        // The query constructor only stores the pattern, so no other lookup runs inside
        // computeIfAbsent; body construction, which may call back here, happens later.
        return queries.computeIfAbsent(pattern, XtUmlRtPQuery::new);
    }

    /**
     * Class and primitive types get keys; any other type, null included, returns null, and callers
     * treat that as untyped.
     */
    private static IInputKey keyOf(Type type) {
        if (type instanceof XTClass) {
            return new XTClassInputKey((XTClass) type);
        }
        return type instanceof PrimitiveType ? new PrimitiveTypeInputKey((PrimitiveType) type) : null;
    }

    /**
     * Non-static so that it can read the enclosing model's package name and call findQueryOf.
     */
    private class XtUmlRtPQuery extends BasePQuery {

        private final Pattern pattern;

        XtUmlRtPQuery(Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        public String getFullyQualifiedName() {
            // Package "a.b" and pattern "p" give "a.b.p"; with no package name the bare pattern
            // name is used.
            String packageName = model.getPackageName();
            return packageName == null ? pattern.getName() : packageName + "." + pattern.getName();
        }

        @Override
        public List<PParameter> getParameters() {
            List<PParameter> parameters = new ArrayList<>();
            for (Variable parameter : pattern.getParameters()) {
                // Only XTParameter carries a declared type; any other variable becomes an untyped
                // parameter.
                Type type = parameter instanceof XTParameter ? ((XTParameter) parameter).getParamType() : null;
                if (type instanceof XTClass) {
                    // Class-typed parameters use InstanceTypePParameter, and other typed ones are
                    // named by the type's getName value.
                    parameters.add(new InstanceTypePParameter(parameter.getName(), (XTClass) type));
                } else {
                    parameters.add(type == null ? new PParameter(parameter.getName()) : new PParameter(parameter.getName(), type.getName()));
                }
            }
            return parameters;
        }

        @Override
        protected Set<PBody> doGetContainedBodies() {
            // The linked set keeps bodies in the pattern's body order.
            Set<PBody> bodies = new LinkedHashSet<>();
            for (PatternBody patternBody : pattern.getBodies()) {
                // Names are resolved per body, so the same name in two bodies gives two separate
                // variables.
                PBody body = new PBody(this);
                List<ExportedParameter> exported = new ArrayList<>();
                for (Variable parameter : pattern.getParameters()) {
                    // Parameters are created before any constraint, so later references by the
                    // same name get this variable back.
                    PVariable variable = body.getOrCreateVariableByName(parameter.getName());
                    IInputKey key = parameter instanceof XTParameter ? keyOf(((XTParameter) parameter).getParamType()) : null;
                    // The key is null for a parameter that is untyped or whose type is neither a
                    // class nor a primitive type.
                    exported.add(new BoundExportedParameter(body, variable, parameter.getName(), key));
                    // Only class-typed parameters get a TypeConstraint, so the planner sees an
                    // instance step for these and not for primitive parameters, whose key sits
                    // only on the exported parameter.
                    if (key instanceof XTClassInputKey) {
                        new TypeConstraint(body, new FlatTuple(variable), key);
                    }
                }
                body.setExportedParameters(exported);
                for (Constraint constraint : patternBody.getConstraints()) {
                    addConstraint(body, constraint);
                }
                bodies.add(body);
            }
            return bodies;
        }

        /**
         * Constraint kinds other than these four add nothing to the body.
         */
        private void addConstraint(PBody body, Constraint constraint) {
            if (constraint instanceof XTClassifierConstraint) {
                XTClassifierConstraint classifier = (XTClassifierConstraint) constraint;
                // The cast assumes that the classifier's type is an XTType; any other type throws
                // ClassCastException.
                XTClass clazz = ((XTType) classifier.getType()).getClassname();
                new TypeConstraint(body, new FlatTuple(variable(body, classifier.getVar())), new XTClassInputKey(clazz));
            } else if (constraint instanceof PathExpressionConstraint) {
                PathExpressionConstraint path = (PathExpressionConstraint) constraint;
                // An edge that is not an XTRelation is cast to Attribute and fails if it is
                // neither. The tuple holds source then destination, which the planner and compiler
                // read as positions 0 and 1.
                Object edge = ((XTRefType) path.getEdgeType()).getRefname();
                IInputKey key = edge instanceof XTRelation ? new XTRelationInputKey((XTRelation) edge) : new AttributeInputKey((Attribute) edge);
                new TypeConstraint(body, new FlatTuple(variable(body, path.getSrc()), variable(body, path.getDst())), key);
            } else if (constraint instanceof CheckConstraint) {
                // The expression is stored unchanged; the compiler later passes it to
                // CheckExpressionStub.
                new CheckPConstraint(body, ((CheckConstraint) constraint).getExpression());
            } else if (constraint instanceof PatternCall) {
                PatternCall call = (PatternCall) constraint;
                // Arguments keep the call's order, so position i pairs with the callee's i-th
                // parameter, which the flattener relies on when unifying.
                Object[] arguments = call.getParameters().stream().map(argument -> variable(body, argument)).toArray();
                // The callee resolves through the shared cache, so a pattern that calls itself
                // gets this very query.
                new PositivePatternCall(body, new FlatTuple(arguments), findQueryOf(call.getPatternRef()));
            }
        }

        private PVariable variable(PBody body, VariableReference reference) {
            // Variables are keyed by name within the body, so repeated references share one
            // PVariable.
            return body.getOrCreateVariableByName(reference.getVar());
        }
    }
}
