/*
 * Creates and returns a FileSystemException naming the given file, without throwing it.
 */
package kotlin.io.path;

import java.nio.file.FileSystemException;

public final class o0O0O {
    public static FileSystemException o0(String file) {
        return new FileSystemException(file);
    }
}
