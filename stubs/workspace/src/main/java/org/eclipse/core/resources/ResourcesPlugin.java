// Stand-in for org.eclipse.core.resources.ResourcesPlugin (Eclipse core.resources), whose getWorkspace()
// throws outside OSGi. Gives a workspace over a directory on disk; each direct subdirectory is a project.
package org.eclipse.core.resources;

import java.io.File;

public final class ResourcesPlugin {
  private static File location;
  private static IWorkspace workspace;

  private ResourcesPlugin() {
  }

  /** The workspace over {@code setWorkspaceLocation}'s directory, else system property {@code workspace.root}, else ".". */
  public static synchronized IWorkspace getWorkspace() {
    if (workspace == null) {
      if (location == null) {
        location = new File(System.getProperty("workspace.root", ".")).getAbsoluteFile();
      }
      workspace = StandInResource.workspace(location);
    }
    return workspace;
  }

  public static synchronized void setWorkspaceLocation(File dir) {
    location = dir.getAbsoluteFile();
    workspace = null;
  }
}
