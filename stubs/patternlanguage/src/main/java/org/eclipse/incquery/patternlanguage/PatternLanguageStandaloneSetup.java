// Stand-in for the pattern language's standalone setup: registers it without the Eclipse extension registry.
package org.eclipse.incquery.patternlanguage;

public class PatternLanguageStandaloneSetup extends PatternLanguageStandaloneSetupGenerated {

	public static void doSetup() {
		new PatternLanguageStandaloneSetup().createInjectorAndDoEMFRegistration();
	}
}
