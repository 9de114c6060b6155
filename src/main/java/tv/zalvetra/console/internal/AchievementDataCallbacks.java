/*
 * Abstract base for objects that receive update data or a failure.
 */
package tv.zalvetra.console.internal;

public class AchievementDataCallbacks {

    public abstract static class Callback extends IAchievementDataCallbacks.Stub {
    }
}
