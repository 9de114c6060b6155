/*
 * Supplies the Brazilian Portuguese text for both string keys under pt_BR. It names pt as its
 * fallback locale, so getBundle can also pick it for a Portuguese locale that has no exact bundle.
 */
package tv.zalvetra.console.internal.resources;

import java.util.Locale;

public class BrazilianPortugueseBundle extends ResourceBundle {

    @Override
    protected void loadStrings() {
        putString(StringKeys.Key.ACHIEVEMENT_UNLOCKED, "Conquista desbloqueada");
        putString(StringKeys.Key.ACHIEVEMENTS_UNAVAILABLE, "As conquistas não estão disponíveis");
    }

    @Override
    protected Locale getLocale() {
        return new Locale("pt", "BR");
    }

    @Override
    protected Locale getFallbackLocale() {
        return new Locale("pt");
    }
}
