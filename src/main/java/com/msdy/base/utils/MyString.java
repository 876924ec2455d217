/*
 * String helpers: joining and splitting arrays, cutting long text into fixed-size pieces, MD5 hex
 * digests, reading a whole text file, and turning HTML entity escapes (as rich text is stored by
 * the server) back into the characters they stand for.
 */
package com.msdy.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class MyString {

    /**
     * Joins the non-empty elements with the separator, e.g. {"a", "", "b"} and "," give "a,b".
     * A null array gives "".
     */
    public static String getString(String[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (String s : array) {
                if (s == null || s.isEmpty()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * Joins every element with the separator, null elements counting as "".
     */
    public static String concatArray(String[] array, String separator) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                if (array[i] != null) {
                    sb.append(array[i]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Splits on the literal separator (not a regex) and leaves out empty pieces, e.g. "a.jpg,,b.jpg"
     * gives {"a.jpg", "b.jpg"}. Null or empty text gives an empty array.
     */
    public static String[] SplitByStringBuilder(String str, String separator) {
        List<String> list = new ArrayList<>();
        if (str != null && !str.isEmpty()) {
            if (separator == null || separator.isEmpty()) {
                list.add(str);
            } else {
                int start = 0;
                int index;
                while ((index = str.indexOf(separator, start)) != -1) {
                    if (index > start) {
                        list.add(str.substring(start, index));
                    }
                    start = index + separator.length();
                }
                if (start < str.length()) {
                    list.add(str.substring(start));
                }
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Cuts the text into consecutive pieces of at most count characters; null or empty text gives
     * an empty array.
     */
    public static String[] SplitByCount(String str, int count) {
        if (str == null || str.isEmpty() || count <= 0) {
            return new String[0];
        }
        int size = (str.length() + count - 1) / count;
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            result[i] = str.substring(i * count, Math.min(str.length(), (i + 1) * count));
        }
        return result;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null counts as "".
     */
    public static String MD5Encode(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    public static String readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Replaces the entity escapes &lt; &gt; &quot; &#39; &apos; &nbsp; and &amp; with their
     * characters, so escaped HTML becomes markup again; &amp; goes last so "&amp;lt;" becomes
     * "&lt;". Null gives "".
     */
    public static String replaceAll_HtmlToSql(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
    }
}
