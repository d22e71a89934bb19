/*
 * Turns an encoded string into text by reading letters as digits and using the resulting numbers
 * as positions in TABLE. lookup uses 'd' as zero, so the letters d to m stand for 0 to 9.
 */
package cn.peldevo.verify;

/**
 * 字符串解码：3 位长度 + 正文；正文中 d..m 为数字 0..9，其余字符为分隔。分隔出的段依次为单数字下标、双数字下标，交替.
 */
public final class ObfuscatedStringLookup {

    static final String TABLE = "canelhtp?/dv?mu_iro.yCIfNkxg?STALbw?sBHD???W??E??PM??1???-5??KG? ????7";

    private ObfuscatedStringLookup() {
    }

    public static String lookup(String encoded) {
        return decode(encoded, 'd');
    }

    static String decode(String encoded, char zero) {
        // The first three characters give the output length in decimal. They must be digits, or
        // parseInt throws.
        int length = Integer.parseInt(encoded.substring(0, 3));
        StringBuilder out = new StringBuilder(length);
        String body = encoded.substring(3);
        int piece = 0;
        int i = 0;
        // Stops once the output reaches the stated length or the body runs out. The <= lets a
        // final empty run follow a trailing separator.
        while (i <= body.length() && out.length() < length) {
            int end = i;
            // A run ends at the first character outside zero to zero+9.
            while (end < body.length() && body.charAt(end) >= zero && body.charAt(end) <= zero + 9) {
                end++;
            }
            // Runs alternate: even-numbered runs read one digit per index, odd ones two. For
            // example, body "dg-ef" gives indices 0 and 3, then 12. An empty run between adjacent
            // separators still flips the mode, and a leftover single digit in a two-digit run is
            // dropped.
            int step = piece % 2 == 0 ? 1 : 2;
            for (int j = i; j + step <= end; j += step) {
                int index = step == 1 ? body.charAt(j) - zero : (body.charAt(j) - zero) * 10 + body.charAt(j + 1) - zero;
                // Indices past the end of TABLE append '?'.
                out.append(index < TABLE.length() ? TABLE.charAt(index) : '?');
            }
            piece++;
            i = end + 1;
        }
        return out.toString();
    }
}
