/*
 * Registers the content-assist pieces of the .xiq editor with Guice. Xtext's module base class
 * finds the bind* and configure* methods by reflection and takes the bound type from the method
 * name. The parser-based context factory, the generated content-assist parser and its lexer
 * cooperate: the factory asks the parser which grammar elements may follow the cursor, and the
 * proposal provider turns those elements into proposals.
 */
package com.garratix.xtumlrt.patternlanguage.ui;

import com.garratix.xtumlrt.patternlanguage.ui.contentassist.XtUmlRtProposalProvider;
import com.garratix.xtumlrt.patternlanguage.ui.contentassist.antlr.PartialXtUmlRtContentAssistParser;
import com.garratix.xtumlrt.patternlanguage.ui.contentassist.antlr.XtUmlRtParser;
import com.garratix.xtumlrt.patternlanguage.ui.contentassist.antlr.internal.InternalXtUmlRtLexer;
import com.google.inject.Binder;
import com.google.inject.name.Names;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.xtext.ui.editor.contentassist.antlr.internal.Lexer;
import org.eclipse.xtext.ui.DefaultUiModule;
import org.eclipse.xtext.ui.LexerUIBindings;
import org.eclipse.xtext.ui.codetemplates.ui.partialEditing.IPartialContentAssistParser;
import org.eclipse.xtext.ui.editor.contentassist.ContentAssistContext;
import org.eclipse.xtext.ui.editor.contentassist.IContentProposalProvider;
import org.eclipse.xtext.ui.editor.contentassist.antlr.IContentAssistParser;
import org.eclipse.xtext.ui.editor.contentassist.antlr.ParserBasedContentAssistContextFactory;

/**
 * The Eclipse-side components of the .xiq language: content assist through the generated ui parser.
 */
public class XtUmlRtUiModule extends DefaultUiModule {

	public XtUmlRtUiModule(AbstractUIPlugin plugin) {
		super(plugin);
	}

	public Class<? extends IContentProposalProvider> bindIContentProposalProvider() {
		return XtUmlRtProposalProvider.class;
	}

	/**
	 * The "$" in the method name stands for the nested type ContentAssistContext.Factory, so this
	 * binds that nested interface rather than a top-level type.
	 */
	public Class<? extends ContentAssistContext.Factory> bindContentAssistContext$Factory() {
		return ParserBasedContentAssistContextFactory.class;
	}

	public Class<? extends IContentAssistParser> bindIContentAssistParser() {
		return XtUmlRtParser.class;
	}

	/**
	 * The lexer is bound under the content-assist name only, so an unnamed Lexer binding is left
	 * untouched and only injection points that ask for this name get the generated lexer.
	 */
	public void configureContentAssistLexer(Binder binder) {
		binder.bind(Lexer.class).annotatedWith(Names.named(LexerUIBindings.CONTENT_ASSIST)).to(InternalXtUmlRtLexer.class);
	}

	/**
	 * The partial parser is what UiPlugInTest.partialParserGivesFollowElementsOfTheRule exercises:
	 * it reports the follow elements of a given rule for a text prefix.
	 */
	public Class<? extends IPartialContentAssistParser> bindIPartialContentAssistParser() {
		return PartialXtUmlRtContentAssistParser.class;
	}
}
