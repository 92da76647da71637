/*
 * Narrows content-assist parsing to one grammar rule, which initializeFor must set before
 * getFollowElements is called. getFollowElements runs the internal parser's entry method for that
 * rule by reflection and then returns the follow elements the parser gathered there.
 */
package com.garratix.xtumlrt.patternlanguage.ui.contentassist.antlr;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.AbstractRule;
import org.eclipse.xtext.ui.codetemplates.ui.partialEditing.IPartialContentAssistParser;
import org.eclipse.xtext.ui.editor.contentassist.antlr.FollowElement;
import org.eclipse.xtext.ui.editor.contentassist.antlr.internal.AbstractInternalContentAssistParser;
import org.eclipse.xtext.util.PolymorphicDispatcher;

public class PartialXtUmlRtContentAssistParser extends XtUmlRtParser implements IPartialContentAssistParser {
  private AbstractRule rule;
  
  public void initializeFor(final AbstractRule rule) {
    this.rule = rule;
  }
  
  protected Collection<FollowElement> getFollowElements(final AbstractInternalContentAssistParser parser) {
    boolean _and = false;
    // If no rule was set, or the rule is an unresolved proxy, no parse runs and an empty list is
    // returned.
    if (!(this.rule != null)) {
      _and = false;
    } else {
      boolean _eIsProxy = this.rule.eIsProxy();
      boolean _not = !_eIsProxy;
      _and = _not;
    }
    if (_and) {
      StringConcatenation _builder = new StringConcatenation();
      _builder.append("entryRule");
      String _name = this.rule.getName();
      _builder.append(_name, "");
      // The method name is "entryRule" plus the rule's name, e.g. rule Pattern gives
      // entryRulePattern, and it is looked up with zero parameters on the given parser.
      final PolymorphicDispatcher<Collection<FollowElement>> dispatcher = new PolymorphicDispatcher<Collection<FollowElement>>(_builder.toString(), 0, 0, Collections.<Object>singletonList(parser));
      dispatcher.invoke();
      return parser.getFollowElements();
    }
    return Collections.<FollowElement>emptyList();
  }
}
