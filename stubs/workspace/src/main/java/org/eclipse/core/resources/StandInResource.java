// Stand-in for the Eclipse workspace model (IWorkspace, IWorkspaceRoot, IProject, IFolder, IFile of
// org.eclipse.core.resources) over real files on disk. One java.lang.reflect.Proxy handler for all kinds;
// it answers only the members its callers use and throws UnsupportedOperationException otherwise.
package org.eclipse.core.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

final class StandInResource implements InvocationHandler {
  private static final int WORKSPACE = 0;

  private final File base;
  private final Set<IPath> derived;
  private final int type;
  private final IPath path;

  private StandInResource(File base, Set<IPath> derived, int type, IPath path) {
    this.base = base;
    this.derived = derived;
    this.type = type;
    this.path = path;
  }

  static IWorkspace workspace(File base) {
    return (IWorkspace) new StandInResource(base, new HashSet<>(), WORKSPACE, Path.ROOT).proxy();
  }

  private Object proxy() {
    Class<?> api = switch (type) {
      case WORKSPACE -> IWorkspace.class;
      case IResource.ROOT -> IWorkspaceRoot.class;
      case IResource.PROJECT -> IProject.class;
      case IResource.FOLDER -> IFolder.class;
      default -> IFile.class;
    };
    return Proxy.newProxyInstance(IResource.class.getClassLoader(), new Class<?>[] { api }, this);
  }

  private Object child(int childType, IPath childPath) {
    return new StandInResource(base, derived, childType, childPath).proxy();
  }

  private File file() {
    return new File(base, path.makeRelative().toOSString());
  }

  private void accept(IResourceVisitor visitor) throws Exception {
    if (visitor.visit((IResource) proxy()) && type != IResource.FILE) {
      File[] children = file().listFiles();
      if (children != null) {
        Arrays.sort(children);
        for (File c : children) {
          if (c.isDirectory()) {
            new StandInResource(base, derived, path.segmentCount() == 0 ? IResource.PROJECT : IResource.FOLDER,
                path.append(c.getName())).accept(visitor);
          } else if (type != IResource.ROOT) {
            new StandInResource(base, derived, IResource.FILE, path.append(c.getName())).accept(visitor);
          }
        }
      }
    }
  }

  private void write(InputStream in) throws Exception {
    try (in) {
      file().getParentFile().mkdirs();
      Files.copy(in, file().toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  @Override
  public Object invoke(Object self, Method method, Object[] args) throws Throwable {
    String name = method.getName();
    switch (name) {
      case "equals":
        return args[0] != null && Proxy.isProxyClass(args[0].getClass())
            && Proxy.getInvocationHandler(args[0]) instanceof StandInResource other
            && other.type == type && other.path.equals(path);
      case "hashCode":
        return path.hashCode();
      case "toString":
        return path.toString();
    }
    if (type == WORKSPACE) {
      if (name.equals("getRoot")) {
        return child(IResource.ROOT, Path.ROOT);
      }
      throw new UnsupportedOperationException(name);
    }
    switch (name) {
      case "accept":
        if (args.length == 1 && args[0] instanceof IResourceVisitor v) {
          accept(v);
          return null;
        }
        break;
      case "getProject":
        if (type == IResource.ROOT) {
          return child(IResource.PROJECT, Path.ROOT.append((String) args[0]));
        }
        break;
      case "getFolder":
        return child(IResource.FOLDER, path.append((IPath) args[0]));
      case "getFile":
        return child(IResource.FILE, path.append((IPath) args[0]));
      case "getFullPath":
        return path;
      case "getName":
        return path.segmentCount() == 0 ? "" : path.lastSegment();
      case "getFileExtension":
        return path.getFileExtension();
      case "getType":
        return type;
      case "getParent":
        return switch (path.segmentCount()) {
          case 0 -> null;
          case 1 -> child(IResource.ROOT, Path.ROOT);
          case 2 -> child(IResource.PROJECT, path.removeLastSegments(1));
          default -> child(IResource.FOLDER, path.removeLastSegments(1));
        };
      case "exists":
        return type == IResource.FILE ? file().isFile() : file().isDirectory();
      case "refreshLocal":
        return null;
    }
    // Unlike Eclipse's IFolder.create, which fails when the parent is missing or the folder
    // already exists, this makes any missing parent directories and succeeds either way.
    if (type == IResource.FOLDER && name.equals("create")) {
      file().mkdirs();
      return null;
    }
    if (type == IResource.FILE) {
      switch (name) {
        // Always UTF-8 in this stub, whereas Eclipse's IFile.getCharset works out the encoding
        // from content type and preferences.
        case "getCharset":
          return "UTF-8";
        // Unlike Eclipse's IFile.create, which fails when the file already exists, this overwrites
        // it.
        case "create":
          write((InputStream) args[0]);
          return null;
        case "setContents":
          if (args[0] instanceof InputStream in) {
            write(in);
            return null;
          }
          break;
        case "getContents":
          if (args == null) {
            return new FileInputStream(file());
          }
          break;
        case "touch":
          file().setLastModified(System.currentTimeMillis());
          return null;
        // Derived marks live only in this workspace's in-memory set, so they are lost on restart,
        // unlike Eclipse, which keeps them in workspace metadata.
        case "isDerived":
          if (args == null) {
            return derived.contains(path);
          }
          break;
        case "setDerived":
          if ((Boolean) args[0]) {
            derived.add(path);
          } else {
            derived.remove(path);
          }
          return null;
      }
    }
    throw new UnsupportedOperationException(name);
  }
}
