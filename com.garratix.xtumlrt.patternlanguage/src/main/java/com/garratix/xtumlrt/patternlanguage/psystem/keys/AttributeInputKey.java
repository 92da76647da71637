/*
 * Binary input key over an attribute, relating an object (first variable) to its attribute's value
 * (second).
 */
package com.garratix.xtumlrt.patternlanguage.psystem.keys;

import org.eclipse.papyrusrt.xtumlrt.common.Attribute;

public class AttributeInputKey extends XTInputKey<Attribute> {

    public AttributeInputKey(Attribute key) {
        super(key, 2);
    }
}
