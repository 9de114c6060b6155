/*
 * Names each translated string; getString also accepts these names as text.
 */
package tv.zalvetra.console.internal.resources;

/**
 * The ids of the SDK's translated strings.
 */
public class StringKeys {

    public enum Key {
        ACHIEVEMENT_UNLOCKED,
        ACHIEVEMENTS_UNAVAILABLE
    }
}
