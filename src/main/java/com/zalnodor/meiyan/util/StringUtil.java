package com.zalnodor.meiyan.util;

public class StringUtil {

    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** Text made ready for ContentParse: trimmed, line breaks kept as breaks. */
    public static String contentFilter(String s) {
        return s == null ? "" : s.trim().replace("\r\n", "\n").replace("\n", "<br>");
    }
}
