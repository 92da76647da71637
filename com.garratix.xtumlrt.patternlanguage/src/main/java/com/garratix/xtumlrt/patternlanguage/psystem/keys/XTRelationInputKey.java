/*
 * Binary input key over a relation, relating a source object to the object it reaches, e.g.
 * ports(c, p).
 */
package com.garratix.xtumlrt.patternlanguage.psystem.keys;

import org.eclipse.papyrusrt.xtumlrt.xtuml.XTRelation;

public class XTRelationInputKey extends XTInputKey<XTRelation> {

    public XTRelationInputKey(XTRelation key) {
        super(key, 2);
    }
}
