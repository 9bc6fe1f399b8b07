package unnamed;

import java.nio.file.FileSystemLoopException;

/**
 * Creates a FileSystemLoopException that names the file where a loop was found.
 */
public abstract class LoopExceptions {
  public static FileSystemLoopException createFileSystemLoopException(String file) {
    return new FileSystemLoopException(file);
  }
}
