/*
 * Converts text to Base64 over its UTF-8 bytes and back, with NO_WRAP so the encoded value stays
 * on one line.
 */
package sec.verify.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of the UTF-8 text, and back.
 */
public class CodecUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), UTF8);
    }
}
