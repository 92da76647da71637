// Stand-in for EMF-IncQuery's input keys over EMF types, written from this project's calls: what the two keys share.
package org.eclipse.incquery.runtime.emf.types;

import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.incquery.runtime.matchers.context.IInputKey;

/** An input key over an EMF element; keys of the same kind are equal when their elements are. */
public abstract class BaseEMFTypeKey<T extends ENamedElement> implements IInputKey {
    private final T emfKey;
    private final int arity;

    protected BaseEMFTypeKey(T emfKey, int arity) {
        this.emfKey = emfKey;
        this.arity = arity;
    }

    public T getEmfKey() {
        return emfKey;
    }

    @Override
    public String getStringID() {
        return emfKey.getName();
    }

    @Override
    public int getArity() {
        return arity;
    }

    @Override
    public boolean isEnumerable() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && emfKey.equals(((BaseEMFTypeKey<?>) obj).emfKey);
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
