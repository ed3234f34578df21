package objects;

import android.content.Context;

/**
 * Keeps the language picked in Settings, so that SharedDM.getSharedData restores it at the next
 * start.
 */
public class LocaleHelper {

    public static void setLocale(Context context, String language) {
        SharedDM.language = language;
        SharedDM.setLanguage(context);
    }
}
