package lib.sdk.core.util.debug.codec;

import android.util.Base64;

/**
 * The encoding of the values kept in the "ZzxCache" preferences: Base64 of the bytes.
 */
public class CacheCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
