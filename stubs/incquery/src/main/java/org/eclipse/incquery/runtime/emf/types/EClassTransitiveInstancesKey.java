// Stand-in for EMF-IncQuery's EClassTransitiveInstancesKey, written from this project's calls.
package org.eclipse.incquery.runtime.emf.types;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;

/** The instances of an EClass, subclasses included (arity 1). Equal when the EClass is the same. */
public class EClassTransitiveInstancesKey implements IInputKey {
    private final EClass emfKey;

    public EClassTransitiveInstancesKey(EClass emfKey) {
        this.emfKey = emfKey;
    }

    public EClass getEmfKey() {
        return emfKey;
    }

    @Override
    public String getStringID() {
        return emfKey.getName();
    }

    @Override
    public String getPrettyPrintableName() {
        return emfKey.getName();
    }

    @Override
    public int getArity() {
        return 1;
    }

    @Override
    public boolean isEnumerable() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof EClassTransitiveInstancesKey && emfKey.equals(((EClassTransitiveInstancesKey) obj).emfKey);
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
