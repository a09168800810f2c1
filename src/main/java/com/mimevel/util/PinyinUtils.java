/*
 * Reduces each character to the first letter of its AppHelper pinyin.
 */
package com.mimevel.util;

/**
 * Pinyin initials of a name, for searching contacts by the first letters of their names.
 */
public class PinyinUtils {

    /**
     * The first letter of each Chinese character's pinyin; other characters are kept. For example
     * "张三" gives "zs". Null gives "".
     */
    public static String getPinyinInitials(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            // Converted one character at a time, so each input character gives exactly one output
            // character; for example, "李A" gives "lA".
            String pinyin = AppHelper.getInstance().toPinyin(String.valueOf(c));
            sb.append(pinyin.length() > 0 ? pinyin.charAt(0) : c);
        }
        return sb.toString();
    }
}
