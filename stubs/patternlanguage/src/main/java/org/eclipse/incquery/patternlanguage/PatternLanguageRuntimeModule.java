// Stand-in for the pattern language's runtime module: the generated bindings as they are.
package org.eclipse.incquery.patternlanguage;

public class PatternLanguageRuntimeModule extends AbstractPatternLanguageRuntimeModule {
}
