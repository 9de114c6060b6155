package tv.zalvetra.console.internal.resources;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * A ResourceBundle is (like the name suggests) a way of bundling resources together. We use them
 * internally to support translations on the SDK. Each language is a subclass of ResourceBundle (for
 * example, see {@link EnglishBundle}), and each has an associated locale. When an app requests to load a
 * bundle, we check for any bundles that exist, and then either load in the appropriate bundle, or
 * return the English version if no translation exists.
 * <p/>
 * Each string in the resource bundle is associated with a single ID ({@link StringKeys.Key}), which can be
 * used to programmatically retrieve the string associated with the ID.
 */
public abstract class ResourceBundle {

    /**
     * Keyed by each bundle's own locale, plus a fallback locale that is claimed only if no bundle
     * holds it yet.
     */
    private static final HashMap<Locale, ResourceBundle> bundles = new HashMap<Locale, ResourceBundle>();
    private final HashMap<StringKeys.Key, String> strings = new HashMap<StringKeys.Key, String>();
    private static boolean initialized = false;

    /**
     * Registers all built-in resource bundles, once.
     */
    public static void loadAll() {
        if (initialized) return;
        register(new EnglishBundle());
        register(new FrenchBundle());
        register(new GermanBundle());
        register(new SpanishBundle());
        register(new ItalianBundle());
        register(new MexicanSpanishBundle());
        register(new BrazilianPortugueseBundle());

        // Locale.ROOT aliases whichever bundle holds Locale.ENGLISH. If none does, ROOT maps to
        // null, and getBundle throws MissingResourceException for locales that have no match.
        bundles.put(Locale.ROOT, bundles.get(Locale.ENGLISH));

        initialized = true;
    }

    /**
     * Stores a ResourceBundle in the shared set of bundles.
     */
    private static void register(ResourceBundle bundle) {
        // The exact locale always overwrites an earlier entry. A shared fallback locale goes to
        // the first bundle registered, so the order in loadAll decides it.
        bundles.put(bundle.getLocale(), bundle);
        if (!bundles.containsKey(bundle.getFallbackLocale())) {
            bundles.put(bundle.getFallbackLocale(), bundle);
        }
        // Strings are loaded eagerly at registration, for every bundle.
        bundle.loadStrings();
    }

    /**
     * Returns the bundle for the default locale. The name is not used.
     */
    public static ResourceBundle getBundle(String name) {
        return getBundle(name, Locale.getDefault());
    }

    /**
     * Returns the bundle for the given locale, falling back to its language and then to English.
     * The name is not used.
     */
    public static ResourceBundle getBundle(String name, Locale locale) throws MissingResourceException {
        loadAll();

        if (locale == null) {
            throw new NullPointerException();
        }

        ResourceBundle bundle = bundles.get(locale);
        if (bundle == null) {
            Log.w("ResourceBundle", "No loaded resource for locale: " + locale.toString());

            // Try general language
            bundle = bundles.get(new Locale(locale.getLanguage()));
            if (bundle == null) {
                // Fall back to English
                bundle = bundles.get(Locale.ROOT);
            }
            if (bundle == null) {
                throw new MissingResourceException("No loaded resource for locale: " + locale.toString(), "tv.zalvetra.console.internal.resources.ResourceBundle", locale.toString());
            }
        }
        return bundle;
    }

    /**
     * Given a string version of an id, returns the corresponding string in the resource bundle,
     * falling back to English. Throws a <code>MissingResourceException</code> if no string is found.
     *
     * @param id the string version of an id
     * @return the string associated with the id in the resource bundle
     */
    public final String getString(String id) throws MissingResourceException {
        // A null id, or a name that matches no Key, makes Enum.valueOf throw instead.
        return getString(StringKeys.Key.valueOf(id));
    }

    /**
     * Given a local string id, returns the corresponding string in the resource bundle. If no
     * string is found in the current bundle, then looks for a fallback in the English string, and
     * returns that if it's present. If no string is found either way, throws a
     * <code>MissingResourceException</code>.
     *
     * @param stringID the identifier for the requested string
     * @return the string associated with the id in the resource bundle
     */
    public final String getString(StringKeys.Key stringID) throws MissingResourceException {
        return lookup(stringID, true, true);
    }

    private String lookup(StringKeys.Key stringID, boolean doFallback, boolean throwException) throws MissingResourceException {
        String string = strings.get(stringID);
        if (string == null && doFallback) {
            // Fallback is a single level: the English lookup runs with doFallback false, so an
            // English bundle missing the key cannot recurse.
            ResourceBundle root = getBundle("", Locale.ENGLISH);
            if (root != null) {
                // The English lookup does not throw, so a miss surfaces as an exception naming
                // this bundle's class and key.
                string = root.lookup(stringID, false, false);
            }
        }

        if (throwException && string == null) {
            throw new MissingResourceException("No string for id", getClass().getName(), stringID.name());
        }

        return string;
    }

    /**
     * Stores a string in the current resource. Logs a warning if you overwrite a string.
     */
    protected final void putString(StringKeys.Key id, String value) {
        if (strings.containsKey(id)) {
            // The last value stored for a key wins.
            Log.w("ResourceBundle", String.format("Registering duplicate resource: %s = \"%s\", overrides \"%s\"", id.name(), value, strings.get(id)));
        }
        strings.put(id, value);
    }

    /**
     * Override to load all strings. Use {@link #putString(StringKeys.Key, String)} to store the strings.
     */
    protected abstract void loadStrings();

    protected abstract Locale getLocale();
    protected abstract Locale getFallbackLocale();
}
