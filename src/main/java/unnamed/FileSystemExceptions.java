/*
 * Builds a FileSystemException from a file path, a second path and a reason string.
 */
package unnamed;

import java.nio.file.FileSystemException;

public abstract class FileSystemExceptions {
  public static FileSystemException createFileSystemException(String file, String other, String reason) {
    return new FileSystemException(file, other, reason);
  }
}
