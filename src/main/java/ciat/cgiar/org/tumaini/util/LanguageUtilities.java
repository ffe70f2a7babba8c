package ciat.cgiar.org.tumaini.util;

import android.content.Context;

public class LanguageUtilities {

    /**
     * The language of the context's locale, e.g. "en"; tbl_locale and tbl_disease_translation
     * are keyed by it.
     */
    public static String getCurrentLanguageCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
