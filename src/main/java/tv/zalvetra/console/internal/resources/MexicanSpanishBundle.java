/*
 * Supplies only ACHIEVEMENT_UNLOCKED, for es_MX. getString takes ACHIEVEMENTS_UNAVAILABLE from
 * English, and the shared fallback es resolves to SpanishBundle, not this one.
 */
package tv.zalvetra.console.internal.resources;

import java.util.Locale;

public class MexicanSpanishBundle extends ResourceBundle {

    @Override
    protected void loadStrings() {
        putString(StringKeys.Key.ACHIEVEMENT_UNLOCKED, "Logro obtenido");
    }

    @Override
    protected Locale getLocale() {
        return new Locale("es", "MX");
    }

    @Override
    protected Locale getFallbackLocale() {
        return new Locale("es");
    }
}
