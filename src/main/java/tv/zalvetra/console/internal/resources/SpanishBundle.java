/*
 * Supplies the Spanish text for both keys under es_ES. It shares the fallback es with
 * MexicanSpanishBundle, and it, not that bundle, serves other Spanish locales such as es_AR, as
 * ResourceBundleTest checks.
 */
package tv.zalvetra.console.internal.resources;

import java.util.Locale;

public class SpanishBundle extends ResourceBundle {

    @Override
    protected void loadStrings() {
        putString(StringKeys.Key.ACHIEVEMENT_UNLOCKED, "Logro desbloqueado");
        putString(StringKeys.Key.ACHIEVEMENTS_UNAVAILABLE, "Los logros no están disponibles");
    }

    @Override
    protected Locale getLocale() {
        return new Locale("es", "ES");
    }

    @Override
    protected Locale getFallbackLocale() {
        return new Locale("es");
    }
}
