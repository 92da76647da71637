/*
 * Content-assist hooks for this grammar's assignments and rule calls, layered over the
 * pattern-language proposal provider. Xtext's content assist finds each hook by its name:
 * "complete" plus rule and feature for assignments, "complete_" plus rule for rule calls.
 * Assignment hooks whose terminal is a rule call hand off to completeRuleCall, which dispatches on
 * to that rule's own hook. Hooks whose terminal is a cross-reference ask lookupCrossReference for
 * the candidates in scope. The rule-call hooks are empty, and subclasses override single hooks to
 * add proposals.
 */
package com.garratix.xtumlrt.patternlanguage.ui.contentassist;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.incquery.patternlanguage.ui.contentassist.PatternLanguageProposalProvider;
import org.eclipse.xtext.AbstractElement;
import org.eclipse.xtext.Assignment;
import org.eclipse.xtext.CrossReference;
import org.eclipse.xtext.RuleCall;
import org.eclipse.xtext.ui.editor.contentassist.ContentAssistContext;
import org.eclipse.xtext.ui.editor.contentassist.ICompletionProposalAcceptor;

/**
 * Hooks take the model element at the cursor, the grammar assignment or rule call being completed,
 * the assist context and the acceptor that collects proposals.
 */
public class AbstractXtUmlRtProposalProvider extends PatternLanguageProposalProvider {
  /**
   * The cast assumes the assignment's terminal is a rule call in the grammar. Any other terminal
   * type throws ClassCastException before any proposal is made.
   */
  public void completeXtUmlRtModel_PackageName(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    RuleCall _ruleCall = ((RuleCall) _terminal);
    this.completeRuleCall(_ruleCall, context, acceptor);
  }
  
  public void completeXtUmlRtModel_ImportSection(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    RuleCall _ruleCall = ((RuleCall) _terminal);
    this.completeRuleCall(_ruleCall, context, acceptor);
  }
  
  public void completeXtUmlRtModel_Patterns(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    RuleCall _ruleCall = ((RuleCall) _terminal);
    this.completeRuleCall(_ruleCall, context, acceptor);
  }
  
  public void completeXImportSection_ModelImports(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    RuleCall _ruleCall = ((RuleCall) _terminal);
    this.completeRuleCall(_ruleCall, context, acceptor);
  }
  
  public void completeModelImport_Model(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    RuleCall _ruleCall = ((RuleCall) _terminal);
    this.completeRuleCall(_ruleCall, context, acceptor);
  }
  
  public void completeXTClassifierConstraint_Type(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    RuleCall _ruleCall = ((RuleCall) _terminal);
    this.completeRuleCall(_ruleCall, context, acceptor);
  }
  
  public void completeXTClassifierConstraint_Var(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    RuleCall _ruleCall = ((RuleCall) _terminal);
    this.completeRuleCall(_ruleCall, context, acceptor);
  }
  
  /**
   * Here the terminal is a cross-reference, so proposals are the names that scoping offers for
   * this reference rather than the output of a rule's hook.
   */
  public void completeType_Classname(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.lookupCrossReference(((CrossReference) _terminal), context, acceptor);
  }
  
  public void completeParameter_ParamType(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.lookupCrossReference(((CrossReference) _terminal), context, acceptor);
  }
  
  public void completeRefType_Refname(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    AbstractElement _terminal = assignment.getTerminal();
    this.lookupCrossReference(((CrossReference) _terminal), context, acceptor);
  }
  
  /**
   * Empty body, so rule calls to this rule add nothing beyond what the superclass and the keyword
   * proposals already contribute. The same holds for each empty hook below.
   */
  public void complete_XtUmlRtModel(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_ModelImport(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_ModelURI(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_PlatformURI(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_XTClassifierConstraint(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_FullyQualifiedName(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_Name(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
  
  public void complete_UNRESTRICTED_NAME(final EObject model, final RuleCall ruleCall, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
  }
}
