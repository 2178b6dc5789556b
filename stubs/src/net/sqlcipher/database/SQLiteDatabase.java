/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (its native library can't load
 * under Robolectric). Holds only what the app calls: turning a passphrase into the key bytes.
 */
package net.sqlcipher.database;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {

    /**
     * The passphrase's characters as UTF-8 bytes.
     */
    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) {
            return data == null ? null : new byte[0];
        }
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOf(buffer.array(), buffer.limit());
    }
}
