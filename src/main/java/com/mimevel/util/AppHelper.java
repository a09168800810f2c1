/*
 * Turns Chinese text into toneless, lower-case pinyin through pinyin4j. It uses one output format,
 * set up once in a lazily created singleton. getInstance is synchronized, so concurrent first
 * calls build only one instance, and toPinyin reuses that format for every character.
 */
package com.mimevel.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Chinese-to-pinyin conversion used for sorting and searching contacts.
 */
public class AppHelper {

    private static AppHelper instance = null;

    /**
     * Configured only in the constructor and private, so every caller gets the same output style.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private AppHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 gives "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * Each Chinese character becomes its first pinyin reading (lower case, no tone); every other
     * character is kept as it is. For example "张三a" gives "zhangsana". Null gives "".
     */
    public String toPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                // A character whose conversion throws is logged and kept as it is, rather than
                // aborting the whole string.
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
