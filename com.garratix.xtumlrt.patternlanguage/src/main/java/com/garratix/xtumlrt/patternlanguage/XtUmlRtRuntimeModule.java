package com.garratix.xtumlrt.patternlanguage;

/**
 * Components of the .xiq language used at runtime and without the Equinox extension registry.
 */
public class XtUmlRtRuntimeModule extends AbstractXtUmlRtRuntimeModule {
}
