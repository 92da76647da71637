// Stand-in for EMF-IncQuery's EStructuralFeatureInstancesKey, written from this project's calls.
package org.eclipse.incquery.runtime.emf.types;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;

/** The (source, value) pairs of an EStructuralFeature (arity 2). Equal when the feature is the same. */
public class EStructuralFeatureInstancesKey implements IInputKey {
    private final EStructuralFeature emfKey;

    public EStructuralFeatureInstancesKey(EStructuralFeature emfKey) {
        this.emfKey = emfKey;
    }

    public EStructuralFeature getEmfKey() {
        return emfKey;
    }

    @Override
    public String getStringID() {
        return emfKey.getName();
    }

    @Override
    public String getPrettyPrintableName() {
        return emfKey.getEContainingClass().getName() + "." + emfKey.getName();
    }

    @Override
    public int getArity() {
        return 2;
    }

    @Override
    public boolean isEnumerable() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EStructuralFeatureInstancesKey && emfKey.equals(((EStructuralFeatureInstancesKey) obj).emfKey);
    }

    @Override
    public int hashCode() {
        return emfKey.hashCode();
    }

    @Override
    public String toString() {
        return getPrettyPrintableName();
    }
}
