/*
 * Abstract base for objects that receive the achievement list load result.
 */
package tv.zalvetra.console.internal;

public class AchievementListCallbacks {

    public abstract static class Callback extends IAchievementListCallbacks.Stub {
    }
}
