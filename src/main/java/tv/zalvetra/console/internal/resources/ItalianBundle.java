/*
 * Supplies the Italian text for both keys under it_IT, with it as the fallback locale for Italian
 * locales that have no bundle of their own.
 */
package tv.zalvetra.console.internal.resources;

import java.util.Locale;

public class ItalianBundle extends ResourceBundle {

    @Override
    protected void loadStrings() {
        putString(StringKeys.Key.ACHIEVEMENT_UNLOCKED, "Obiettivo sbloccato");
        putString(StringKeys.Key.ACHIEVEMENTS_UNAVAILABLE, "Gli obiettivi non sono disponibili");
    }

    @Override
    protected Locale getLocale() {
        return Locale.ITALY;
    }

    @Override
    protected Locale getFallbackLocale() {
        return Locale.ITALIAN;
    }
}
