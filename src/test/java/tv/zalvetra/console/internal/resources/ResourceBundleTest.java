/*
 * Checks how ResourceBundle.getBundle chooses a bundle for a locale and how getString finds text.
 * An exact locale match wins, then a bundle whose fallback locale has the same language, and
 * English last. A key that a bundle lacks is taken from English.
 */
package tv.zalvetra.console.internal.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ResourceBundleTest {

    @Test
    public void getBundleFallsBackFromLocaleToLanguageToEnglish() {
        assertSame(FrenchBundle.class, ResourceBundle.getBundle("", Locale.FRANCE).getClass());
        // fr_CA has no bundle of its own, so it is served through the French fallback locale fr.
        assertSame(FrenchBundle.class, ResourceBundle.getBundle("", Locale.CANADA_FRENCH).getClass());
        // es is shared by the Spanish and Mexican Spanish bundles; the first registered keeps it
        assertSame(SpanishBundle.class, ResourceBundle.getBundle("", new Locale("es", "AR")).getClass());
        assertSame(EnglishBundle.class, ResourceBundle.getBundle("", Locale.JAPAN).getClass());

        Locale previous = Locale.getDefault();
        // getBundle without a locale uses the default, so the test swaps the default and restores
        // it in finally, keeping later tests unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertSame(GermanBundle.class, ResourceBundle.getBundle("").getClass());
        } finally {
            Locale.setDefault(previous);
        }
    }

    @Test
    public void getStringTranslatesOrFallsBackToEnglish() {
        assertEquals("Erfolg freigeschaltet", ResourceBundle.getBundle("", Locale.GERMANY).getString(StringKeys.Key.ACHIEVEMENT_UNLOCKED));
        ResourceBundle mexican = ResourceBundle.getBundle("", new Locale("es", "MX"));
        // MexicanSpanishBundle defines no ACHIEVEMENTS_UNAVAILABLE, so the English text comes
        // back.
        assertEquals("Achievements are not available", mexican.getString(StringKeys.Key.ACHIEVEMENTS_UNAVAILABLE));
        // A key can also be given as the name of its enum constant.
        assertEquals("Logro obtenido", mexican.getString("ACHIEVEMENT_UNLOCKED"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void getStringByUnknownNameThrows() {
        ResourceBundle.getBundle("", Locale.US).getString("NO_SUCH_KEY");
    }
}
