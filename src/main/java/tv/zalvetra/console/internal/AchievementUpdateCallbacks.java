/*
 * Abstract base for objects that receive increment, completion or failure results.
 */
package tv.zalvetra.console.internal;

public class AchievementUpdateCallbacks {

    public abstract static class Callback extends IAchievementUpdateCallbacks.Stub {
    }
}
