/*
 * Supplies the English text for both keys under en_US, with en as its fallback. getBundle ends
 * here for unmatched locales, and other bundles borrow any keys they lack from it.
 */
package tv.zalvetra.console.internal.resources;

import java.util.Locale;

public class EnglishBundle extends ResourceBundle {

    @Override
    protected void loadStrings() {
        putString(StringKeys.Key.ACHIEVEMENT_UNLOCKED, "Achievement unlocked");
        putString(StringKeys.Key.ACHIEVEMENTS_UNAVAILABLE, "Achievements are not available");
    }

    @Override
    protected Locale getLocale() {
        return Locale.US;
    }

    @Override
    protected Locale getFallbackLocale() {
        return Locale.ENGLISH;
    }
}
