package com.zalnodor.meiyan;

import android.text.Html;

/** Turns the app's text markup (links made by SkipUtil, line breaks) into text to show. */
public class ContentParse {

    public static CharSequence getSimpleText(String content) {
        return Html.fromHtml(content);
    }
}
