package com.garratix.xtumlrt.patternlanguage.psystem.keys;

import org.eclipse.papyrusrt.xtumlrt.xtuml.XTClass;

public class XTClassInputKey extends XTInputKey<XTClass> {

    public XTClassInputKey(XTClass key) {
        super(key, 1);
    }

    /**
     * A C++ expression that names the class: its name as a string literal, e.g. "Component".
     */
    @Override
    public String getStringID() {
        return "\"" + getKey().getName() + "\"";
    }
}
