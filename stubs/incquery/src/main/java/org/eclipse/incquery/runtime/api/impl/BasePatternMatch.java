// Stand-in for EMF-IncQuery's BasePatternMatch, written from this project's calls.
package org.eclipse.incquery.runtime.api.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.incquery.runtime.api.IPatternMatch;

/** Base of the generated match classes. */
public abstract class BasePatternMatch implements IPatternMatch {

    public static List<String> makeImmutableList(String... strings) {
        return Collections.unmodifiableList(Arrays.asList(strings.clone()));
    }

    /** null as "null", an EObject with a name as "ClassName name", anything else by String.valueOf. */
    public static String prettyPrintValue(Object o) {
        if (o instanceof EObject) {
            EObject eObject = (EObject) o;
            EStructuralFeature nameFeature = eObject.eClass().getEStructuralFeature("name");
            if (nameFeature != null && eObject.eGet(nameFeature) != null) {
                return eObject.eClass().getName() + " " + eObject.eGet(nameFeature);
            }
        }
        return String.valueOf(o);
    }

    @Override
    public String toString() {
        return "Match<" + patternName() + ">{" + prettyPrint() + "}";
    }
}
