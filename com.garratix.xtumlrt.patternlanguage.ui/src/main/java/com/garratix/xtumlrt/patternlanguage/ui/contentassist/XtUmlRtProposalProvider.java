/*
 * Gives content assist for a model import by listing workspace files whose extension is exactly
 * xtuml or umlrt. The workspace root is visited recursively, and each matching file becomes one
 * proposal. The proposal inserts the file's platform resource URI in double quotes. Its display
 * shows the file name, followed in grey by the file's full workspace path.
 */
package com.garratix.xtumlrt.patternlanguage.ui.contentassist;

import com.google.inject.Inject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.Assignment;
import org.eclipse.xtext.scoping.IScopeProvider;
import org.eclipse.xtext.ui.editor.contentassist.ContentAssistContext;
import org.eclipse.xtext.ui.editor.contentassist.ICompletionProposalAcceptor;
import org.eclipse.xtext.ui.editor.utils.TextStyle;
import org.eclipse.xtext.ui.label.StylerFactory;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

public class XtUmlRtProposalProvider extends AbstractXtUmlRtProposalProvider {
  @Inject
  private IScopeProvider scopeProvider;
  
  /**
   * Turns the grey TextStyle below into a Styler so that only the path part of the display string
   * is greyed.
   */
  @Inject
  private StylerFactory stylerFactory;
  
  @Override
  public void completeModelImport_Model(final EObject model, final Assignment assignment, final ContentAssistContext context, final ICompletionProposalAcceptor acceptor) {
    try {
      final IWorkspace workspace = ResourcesPlugin.getWorkspace();
      final IWorkspaceRoot root = workspace.getRoot();
      // Proposes every .xtuml / .umlrt file of the workspace; only containers are descended into
      final IResourceVisitor _function = new IResourceVisitor() {
        public boolean visit(final IResource it) throws CoreException {
          boolean _switchResult = false;
          boolean _matched = false;
          if (!_matched) {
            if (it instanceof IFile) {
              _matched=true;
              String _fileExtension = ((IFile)it).getFileExtension();
              boolean _matches = false;
              if (_fileExtension!=null) {
                // String.matches must match the whole extension and is case-sensitive, so "xtuml"
                // and "umlrt" qualify but "XTUML" or "xtumlx" do not. A file without an extension
                // has a null extension and is skipped.
                _matches=_fileExtension.matches("(xtuml|umlrt)");
              }
              if (_matches) {
                final TextStyle textStyle = new TextStyle();
                final Procedures.Procedure1<TextStyle> _function = new Procedures.Procedure1<TextStyle>() {
                  public void apply(final TextStyle it) {
                    final RGB grey = new RGB(160, 160, 160);
                    it.setColor(grey);
                  }
                };
                // operator_doubleArrow runs the procedure on textStyle and returns that same
                // object, so greyStyle is textStyle with its colour set.
                final TextStyle greyStyle = ObjectExtensions.<TextStyle>operator_doubleArrow(textStyle, _function);
                StyledString displayString = new StyledString();
                String _name = ((IFile)it).getName();
                displayString.append(_name);
                StringConcatenation _builder = new StringConcatenation();
                _builder.append(" ");
                _builder.append("- ");
                IPath _fullPath = ((IFile)it).getFullPath();
                String _string = _fullPath.toString();
                _builder.append(_string, " ");
                StyledString.Styler _createXtextStyleAdapterStyler = XtUmlRtProposalProvider.this.stylerFactory.createXtextStyleAdapterStyler(greyStyle);
                // For /proj/models/a.xtuml the display reads "a.xtuml - /proj/models/a.xtuml",
                // with the suffix after the name drawn grey.
                displayString.append(_builder.toString(), _createXtextStyleAdapterStyler);
                StringConcatenation _builder_1 = new StringConcatenation();
                _builder_1.append("\"");
                // Encoding is on, so a path such as "/proj/models/a.xtuml" becomes
                // "platform:/resource/proj/models/a.xtuml". The quotes around it make the inserted
                // text a string literal.
                URI _createPlatformResourceURI = URI.createPlatformResourceURI(_string, true);
                String _string_2 = _createPlatformResourceURI.toString();
                _builder_1.append(_string_2, "");
                _builder_1.append("\"");
                // No image is given; the quoted URI is the text inserted at the cursor.
                final ICompletionProposal proposal = XtUmlRtProposalProvider.this.createCompletionProposal(_builder_1.toString(), displayString, null, context);
                acceptor.accept(proposal);
              }
              // Files have no members, so false for any file just stops at that node.
              return false;
            }
          }
          if (!_matched) {
            // Non-file resources (root, projects, folders) return true so their members are
            // visited too.
            _switchResult = true;
          }
          return _switchResult;
        }
      };
      root.accept(_function);
      return;
    } catch (Throwable _e) {
      // sneakyThrow rethrows a CoreException from the workspace walk unchecked, without wrapping,
      // because the overridden method cannot declare it.
      throw Exceptions.sneakyThrow(_e);
    }
  }
}
