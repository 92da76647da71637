/*
 * Defines a query parameter that may be tied to an XTClass. Only the two-argument constructor also
 * passes the class name to the superclass, and it needs a non-null class.
 */
package com.garratix.xtumlrt.patternlanguage.psystem;

import org.eclipse.incquery.runtime.matchers.psystem.queries.PParameter;
import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;

public class InstanceTypePParameter extends PParameter {
    
    private XTClass clazz;

    public InstanceTypePParameter(String name) {
        super(name);
    }
    
    public InstanceTypePParameter(String name, XTClass clazz) {
        super(name, clazz.getName());
        this.clazz = clazz;
    }

    public XTClass getClazz() {
        return clazz;
    }

    public void setClazz(XTClass clazz) {
        this.clazz = clazz;
    }

}
