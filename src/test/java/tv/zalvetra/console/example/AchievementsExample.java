/*
 * Runs a game's achievements session from end to end. It sets up the service with two achievements
 * and binds it, then unlocks, increments and reads them, printing each listener call, and finally
 * prints one translated string. Only the unlock is made before the main looper is idled: it waits
 * until the connection arrives and the load succeeds. Every later call is answered at once by the
 * loaded service.
 */
package tv.zalvetra.console.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import tv.zalvetra.console.api.accounts.OuyaProfile;
import tv.zalvetra.console.api.achievements.AchievementsService;
import tv.zalvetra.console.api.achievements.OuyaAchievement;
import tv.zalvetra.console.api.achievements.OuyaAchievements;
import tv.zalvetra.console.internal.resources.ResourceBundle;
import tv.zalvetra.console.internal.resources.StringKeys;

/**
 * A game using the achievements jobs, against the stand-in service. Run it with
 * {@code mvn -B test -Dtest=AchievementsExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsExample {

    @Test
    public void run() {
        // The console's part: its achievements service, with this game's achievements.
        Application application = RuntimeEnvironment.getApplication();
        AchievementsService service = Robolectric.buildService(AchievementsService.class).create().get();
        // first_win needs 1 increment and collector needs 3. The load fails if no achievements are
        // added, so both go in before init.
        service.addAchievement("first_win", 1);
        service.addAchievement("collector", 3);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("tv.zalvetra", "tv.zalvetra.console.api.achievements.AchievementsService"), service.onBind(null));

        // The game's part.
        OuyaAchievements achievements = OuyaAchievements.getInstance();
        achievements.init(application);
        achievements.unlockAchievement(null, "first_win", new OuyaAchievements.UnlockAchievementListener() {
            @Override
            public void onUnlocked(OuyaProfile profile, String id) {
                System.out.println("unlocked " + id);
            }

            @Override
            public void onError(OuyaProfile profile, String id, int errorCode, String errorMessage) {
                System.out.println("unlock of " + id + " failed: (" + errorCode + ") " + errorMessage);
            }
        });
        // Delivers the connection and runs the queued unlock, which prints "unlocked first_win".
        shadowOf(Looper.getMainLooper()).idle();

        OuyaAchievements.IncrementAchievementListener incremented = new OuyaAchievements.IncrementAchievementListener() {
            @Override
            public void onCompleted(OuyaProfile profile, String id) {
                System.out.println(id + " completed");
            }

            @Override
            public void onIncremented(OuyaProfile profile, String id, int incrementAmount) {
                System.out.println(id + " incremented by " + incrementAmount);
            }

            @Override
            public void onError(OuyaProfile profile, String id, int errorCode, String errorMessage) {
                System.out.println("increment of " + id + " failed: (" + errorCode + ") " + errorMessage);
            }
        };
        // An amount of 0 is refused with 4004 at once, so this prints the increment failure with
        // that code.
        achievements.incrementAchievement(null, "collector", 0, incremented);
        achievements.incrementAchievement(null, "collector", 2, incremented);
        // These print "collector incremented by 2", then "collector incremented by 1" and
        // "collector completed", since 2 + 1 reaches the goal of 3.
        achievements.incrementAchievement(null, "collector", 1, incremented);

        OuyaAchievements.GetAchievementListener loaded = new OuyaAchievements.GetAchievementListener() {
            @Override
            public void onAchievementLoaded(OuyaProfile profile, OuyaAchievement achievement) {
                System.out.println(achievement.getId() + ": " + achievement.getIncrements() + " increments, unlocked " + achievement.isUnlocked());
            }

            @Override
            public void onAchievementLoadFailed(OuyaProfile profile, String id, int errorCode, String errorMessage) {
                System.out.println("loading " + id + " failed: (" + errorCode + ") " + errorMessage);
            }
        };
        // Prints "collector: 3 increments, unlocked true" after the increments above.
        achievements.getAchievement(null, "collector", loaded);
        // Prints the load failure with code 4001 and the service's message naming the unknown id.
        achievements.getAchievement(null, "no_such_achievement", loaded);

        // Prints true, since the load succeeded when the connection arrived.
        System.out.println("available: " + achievements.isAvailable());
        // Locale.FRANCE selects FrenchBundle, so this prints its ACHIEVEMENT_UNLOCKED text.
        System.out.println(ResourceBundle.getBundle("", Locale.FRANCE).getString(StringKeys.Key.ACHIEVEMENT_UNLOCKED));
    }
}
