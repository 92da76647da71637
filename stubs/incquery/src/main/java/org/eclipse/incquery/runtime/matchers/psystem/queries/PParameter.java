// Stand-in for EMF-IncQuery's PParameter, written from this project's calls.
package org.eclipse.incquery.runtime.matchers.psystem.queries;

/** A query parameter: its name and (optionally) the name of its type. */
public class PParameter {
    private final String name;
    private final String typeName;

    public PParameter(String name) {
        this(name, null);
    }

    public PParameter(String name, String typeName) {
        this.name = name;
        this.typeName = typeName;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String toString() {
        return typeName == null ? name : name + " : " + typeName;
    }
}
