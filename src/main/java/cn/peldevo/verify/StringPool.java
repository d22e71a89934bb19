/*
 * Hands each lookup to the shared decoder, always passing 'c' as the second argument.
 */
package cn.peldevo.verify;

/**
 * 字符串解码，同 {@link ObfuscatedStringLookup}，数字字母为 c..l.
 */
public final class StringPool {

    private StringPool() {
    }

    public static String get(String encoded) {
        return ObfuscatedStringLookup.decode(encoded, 'c');
    }
}
