/*
 * Supplies the French text for both keys under fr_FR. The fallback fr is how getBundle serves
 * fr_CA with this bundle, as ResourceBundleTest checks.
 */
package tv.zalvetra.console.internal.resources;

import java.util.Locale;

public class FrenchBundle extends ResourceBundle {

    @Override
    protected void loadStrings() {
        putString(StringKeys.Key.ACHIEVEMENT_UNLOCKED, "Succès débloqué");
        putString(StringKeys.Key.ACHIEVEMENTS_UNAVAILABLE, "Les succès ne sont pas disponibles");
    }

    @Override
    protected Locale getLocale() {
        return Locale.FRANCE;
    }

    @Override
    protected Locale getFallbackLocale() {
        return Locale.FRENCH;
    }
}
