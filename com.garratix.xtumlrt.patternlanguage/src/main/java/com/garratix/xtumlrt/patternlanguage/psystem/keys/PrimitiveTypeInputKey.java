/*
 * Unary input key over a primitive type; its one variable holds a value of that type, such as
 * Integer.
 */
package com.garratix.xtumlrt.patternlanguage.psystem.keys;

import org.eclipse.papyrusrt.xtumlrt.common.PrimitiveType;

public class PrimitiveTypeInputKey extends XTInputKey<PrimitiveType> {

    public PrimitiveTypeInputKey(PrimitiveType key) {
        super(key, 1);
    }
}
