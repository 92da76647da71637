// Stand-in for EMF-IncQuery's FlatTuple, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.tuple;

import java.util.Arrays;

/** A tuple backed by an array; equal when the elements are equal. */
public class FlatTuple extends Tuple {
    private final Object[] elements;

    public FlatTuple(Object... elements) {
        this.elements = elements.clone();
    }

    @Override
    public int getSize() {
        return elements.length;
    }

    @Override
    public Object get(int index) {
        return elements[index];
    }

    @Override
    public Object[] getElements() {
        return elements.clone();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FlatTuple && Arrays.equals(elements, ((FlatTuple) obj).elements);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    @Override
    public String toString() {
        return Arrays.toString(elements);
    }
}
