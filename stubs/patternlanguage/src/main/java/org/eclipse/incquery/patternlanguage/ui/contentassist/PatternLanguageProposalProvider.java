// Stand-in for the pattern language's content-assist provider: Xtext's Java-based proposal provider,
// with no proposals of its own.
package org.eclipse.incquery.patternlanguage.ui.contentassist;

import org.eclipse.xtext.ui.editor.contentassist.AbstractJavaBasedContentProposalProvider;

public class PatternLanguageProposalProvider extends AbstractJavaBasedContentProposalProvider {
}
