// Stand-in for EMF-IncQuery's PStart, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.planning.operations;

/** The root operation of a plan; it enforces no constraint. */
public class PStart extends POperation {
    @Override
    public String toString() {
        return "Start";
    }
}
