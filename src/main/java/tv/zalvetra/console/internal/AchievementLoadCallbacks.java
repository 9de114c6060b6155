/*
 * Abstract base for objects that receive one loaded achievement or a failure.
 */
package tv.zalvetra.console.internal;

public class AchievementLoadCallbacks {

    public abstract static class Callback extends IAchievementLoadCallbacks.Stub {
    }
}
