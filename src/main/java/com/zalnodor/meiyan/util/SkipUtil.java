package com.zalnodor.meiyan.util;

public class SkipUtil {

    public static final String USER_SCHEME = "meiyan://user/";

    /** A link to the user with the given text, for ContentParse. */
    public static String AtUser(long userId, String text) {
        return "<a href=\"" + USER_SCHEME + userId + "\">" + text + "</a>";
    }
}
