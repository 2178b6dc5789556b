package com.brirovio.dd.sc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The IM protocol's payload encoding and the chat database key.
 * <p>
 * An encoded payload is Base64 (no line breaks) of a 16-byte random IV followed by the AES/CBC
 * (PKCS#5 padding) cipher text of the UTF-8 payload, under the protocol key below. ae and ad are
 * the two directions of that one encoding, so ad(ae(text)) gives text back.
 */
public final class ScUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    /**
     * The protocol key shared with the IM server (AES-128).
     */
    private static final byte[] KEY = "bR1r0v10.Im.p4yL".getBytes(StandardCharsets.UTF_8);

    private static final SecureRandom random = new SecureRandom();

    private static final String DB_KEY_PREFS = "chat_db";
    private static final String DB_KEY = "passphrase";

    private ScUtil() {
    }

    /**
     * Encodes an outgoing payload. A null text gives null.
     */
    public static String ae(Context context, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("Payload encoding failed", e);
        }
    }

    /**
     * Decodes an incoming payload. Null, or text that is not in this encoding, gives null.
     */
    public static String ad(Context context, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                    new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] body = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(body, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The chat database passphrase: 32 random bytes in hex, made on this install's first call and
     * kept in the app's private preferences, so every later call gives the same one.
     */
    public static String dk(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DB_KEY_PREFS, Context.MODE_PRIVATE);
        String stored = preferences.getString(DB_KEY, null);
        if (stored != null) {
            return stored;
        }
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b));
        }
        // Kept before the database is made with it: a passphrase that was not kept could not open
        // that database again.
        if (!preferences.edit().putString(DB_KEY, key.toString()).commit()) {
            throw new IllegalStateException("Database key failed");
        }
        return key.toString();
    }
}
