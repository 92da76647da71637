// Stand-in for EMF-IncQuery's EStructuralFeatureInstancesKey, written from this project's calls.
package org.eclipse.incquery.runtime.emf.types;

import org.eclipse.emf.ecore.EStructuralFeature;

/** The (source, value) pairs of an EStructuralFeature (arity 2). */
public class EStructuralFeatureInstancesKey extends BaseEMFTypeKey<EStructuralFeature> {

    public EStructuralFeatureInstancesKey(EStructuralFeature emfKey) {
        super(emfKey, 2);
    }

    @Override
    public String getPrettyPrintableName() {
        return getEmfKey().getEContainingClass().getName() + "." + getEmfKey().getName();
    }
}
