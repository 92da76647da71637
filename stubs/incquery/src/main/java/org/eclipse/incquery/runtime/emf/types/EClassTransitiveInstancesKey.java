// Stand-in for EMF-IncQuery's EClassTransitiveInstancesKey, written from this project's calls.
package org.eclipse.incquery.runtime.emf.types;

import org.eclipse.emf.ecore.EClass;

/** The instances of an EClass, subclasses included (arity 1). */
public class EClassTransitiveInstancesKey extends BaseEMFTypeKey<EClass> {

    public EClassTransitiveInstancesKey(EClass emfKey) {
        super(emfKey, 1);
    }

    @Override
    public String getPrettyPrintableName() {
        return getEmfKey().getName();
    }
}
