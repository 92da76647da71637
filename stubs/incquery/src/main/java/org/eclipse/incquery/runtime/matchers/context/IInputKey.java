// Stand-in for EMF-IncQuery's IInputKey, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.context;

/** A kind of tuples that constraints enumerate or check (an EMF class, a feature, ...). */
public interface IInputKey {
    String getStringID();

    String getPrettyPrintableName();

    int getArity();

    boolean isEnumerable();
}
