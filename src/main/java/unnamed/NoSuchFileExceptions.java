package unnamed;

import java.nio.file.NoSuchFileException;

/**
 * Builds a NoSuchFileException from a file path, another path and a reason.
 */
public abstract class NoSuchFileExceptions {
  public static NoSuchFileException createNoSuchFileException(String file, String other, String reason) {
    return new NoSuchFileException(file, other, reason);
  }
}
