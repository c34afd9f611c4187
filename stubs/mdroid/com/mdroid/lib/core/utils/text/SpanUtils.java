// Stands in for the com.mdroid library (not served): puts a created span on every match of a pattern in a text.
package com.mdroid.lib.core.utils.text;

import android.text.Spannable;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {

    /** Each match gets creator.create(scheme + match), the scheme being optional; true when anything matched. */
    public static boolean addLinks(Spannable text, Pattern pattern, String scheme, URLSpan.SpanCreator creator) {
        boolean found = false;
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            if (matcher.end() == matcher.start()) {
                continue;
            }
            String url = scheme == null ? matcher.group() : scheme + matcher.group();
            text.setSpan(creator.create(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        return found;
    }

    public static boolean addStyle(Spannable text, Pattern pattern, String scheme, URLSpan.SpanCreator creator) {
        return addLinks(text, pattern, scheme, creator);
    }
}
