package net.renroria.mobile.android.net.protocol;

import org.apache.commons.codec.digest.DigestUtils;

public final class ProtocolUtil {

    private ProtocolUtil() {
    }

    /**
     * @return the MD5 digest of the UTF-8 bytes of text, as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        return DigestUtils.md5Hex(text);
    }

    /**
     * Scrambles text before it is hashed, so that a stored hash can not be remade from the plain
     * text with md5 alone. The result is the reversed text rotated by half its length; the same
     * text always gives the same result.
     */
    public static String stringScrambler(String text) {
        String reversed = new StringBuilder(text).reverse().toString();
        int half = reversed.length() / 2;
        return reversed.substring(half) + reversed.substring(0, half);
    }
}
