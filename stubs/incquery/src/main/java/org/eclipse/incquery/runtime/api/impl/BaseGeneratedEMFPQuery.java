// Stand-in for EMF-IncQuery's BaseGeneratedEMFPQuery, written from this project's calls.
package org.eclipse.incquery.runtime.api.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.incquery.runtime.exception.IncQueryException;
import org.eclipse.incquery.runtime.matchers.psystem.queries.BasePQuery;
import org.eclipse.incquery.runtime.matchers.psystem.queries.QueryInitializationException;

/** Base of the generated PQuery classes: looks up metamodel elements in the global EPackage registry. */
public abstract class BaseGeneratedEMFPQuery extends BasePQuery {

    protected EClassifier getClassifierLiteral(String packageUri, String className) throws IncQueryException {
        EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(packageUri);
        if (ePackage == null) {
            throw new IncQueryException("No EPackage registered for " + packageUri);
        }
        EClassifier classifier = ePackage.getEClassifier(className);
        if (classifier == null) {
            throw new IncQueryException("No classifier " + className + " in " + packageUri);
        }
        return classifier;
    }

    protected EStructuralFeature getFeatureLiteral(String packageUri, String className, String featureName)
            throws IncQueryException {
        EClassifier classifier = getClassifierLiteral(packageUri, className);
        EStructuralFeature feature = classifier instanceof EClass ? ((EClass) classifier).getEStructuralFeature(featureName) : null;
        if (feature == null) {
            throw new IncQueryException("No feature " + featureName + " in " + className + " of " + packageUri);
        }
        return feature;
    }

    protected QueryInitializationException processDependencyException(IncQueryException ex) {
        return new QueryInitializationException(ex.getMessage(), ex);
    }
}
