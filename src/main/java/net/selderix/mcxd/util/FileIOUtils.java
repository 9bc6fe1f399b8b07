/*
 * Writes a byte array to a file, making any missing parent folders first.
 */
package net.selderix.mcxd.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileIOUtils {

    /** Writes bytes to the file (made anew); false when it can't be written. */
    public static boolean writeFileFromBytesByStream(File file, byte[] bytes) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // false means no append, so any old content is replaced; closing the stream flushes the
        // buffer.
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file, false))) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            // Write errors are logged, not thrown.
            e.printStackTrace();
            return false;
        }
    }
}
