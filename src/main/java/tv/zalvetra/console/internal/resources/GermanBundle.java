/*
 * Supplies the German text for both keys under de_DE, with de as its fallback. ResourceBundleTest
 * reaches this bundle through the default locale.
 */
package tv.zalvetra.console.internal.resources;

import java.util.Locale;

public class GermanBundle extends ResourceBundle {

    @Override
    protected void loadStrings() {
        putString(StringKeys.Key.ACHIEVEMENT_UNLOCKED, "Erfolg freigeschaltet");
        putString(StringKeys.Key.ACHIEVEMENTS_UNAVAILABLE, "Erfolge sind nicht verfügbar");
    }

    @Override
    protected Locale getLocale() {
        return Locale.GERMANY;
    }

    @Override
    protected Locale getFallbackLocale() {
        return Locale.GERMAN;
    }
}
