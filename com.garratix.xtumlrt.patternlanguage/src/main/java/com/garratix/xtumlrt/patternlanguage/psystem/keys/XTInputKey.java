package com.garratix.xtumlrt.patternlanguage.psystem.keys;

import org.eclipse.incquery.runtime.matchers.context.IInputKey;
import org.eclipse.papyrusrt.xtumlrt.common.NamedElement;

/**
 * An input key over an element of an xtUML model; keys are equal when their elements are.
 */
public abstract class XTInputKey<T extends NamedElement> implements IInputKey {

    private final T key;

    private final int arity;

    protected XTInputKey(T key, int arity) {
        this.key = key;
        this.arity = arity;
    }

    public T getKey() {
        return key;
    }

    /**
     * Written verbatim into the generated C++: the element's name.
     */
    @Override
    public String getStringID() {
        return key.getName();
    }

    @Override
    public String getPrettyPrintableName() {
        return getClass().getSimpleName() + "(" + key.getName() + ")";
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
        return obj != null && obj.getClass() == getClass() && ((XTInputKey<?>) obj).key == key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return getPrettyPrintableName();
    }
}
