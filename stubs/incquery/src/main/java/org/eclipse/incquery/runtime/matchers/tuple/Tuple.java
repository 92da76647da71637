// Stand-in for EMF-IncQuery's Tuple, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.tuple;

public abstract class Tuple {
    public abstract int getSize();

    public abstract Object get(int index);

    public abstract Object[] getElements();
}
