/*
 * Drives the OuyaAchievements singleton against an AchievementsService running in the same process
 * under Robolectric, and records every listener call as a string in calls so that each test can
 * compare the whole sequence. setUp registers the service's binder for COMPONENT. The singleton's
 * connection then arrives only when the main looper is idled, or when a test calls
 * onServiceConnected itself. The tests cover requests queued before the service has loaded, a
 * failed load, error codes passed through from the service, and completion once the increments
 * reach the goal.
 */
package tv.zalvetra.console.api.achievements;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import tv.zalvetra.console.api.accounts.OuyaProfile;

@RunWith(RobolectricTestRunner.class)
public class OuyaAchievementsTest {

    /**
     * A bindService to this component receives the service's binder (see setUp). The same name is
     * passed to the direct connect and disconnect calls.
     */
    private static final ComponentName COMPONENT = new ComponentName("tv.zalvetra", "tv.zalvetra.console.api.achievements.AchievementsService");

    private final OuyaAchievements achievements = OuyaAchievements.getInstance();

    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * list; Recorder appends one line per listener call.
     */
    private final List<String> calls = new ArrayList<String>();

    private final Recorder recorder = new Recorder();

    private Application application;

    private AchievementsService service;

    private IBinder binder;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // The service starts with no achievements, and its load fails while it has none, so each
        // test adds what it needs before connecting.
        service = Robolectric.buildService(AchievementsService.class).create().get();
        binder = service.onBind(null);
        shadowOf(application).setComponentNameAndServiceForBindService(COMPONENT, binder);
    }

    @After
    public void disconnect() {
        // The singleton outlives the test: leave it unbound, so that the next init binds again.
        achievements.onServiceDisconnected(COMPONENT);
    }

    private void connect() {
        achievements.init(application);
        // Runs the posted connection. After this, the singleton has loaded from the service and
        // reports itself available.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initRunsEarlierRequestsInOrderOnceLoaded() {
        service.addAchievement("collector", 3);
        achievements.init(application);
        achievements.getAchievement(null, "collector", recorder);
        achievements.incrementAchievement(null, "collector", 2, recorder);
        // No connection has arrived before the looper runs, so both requests wait and no listener
        // has fired yet.
        assertFalse(achievements.isAvailable());
        assertEquals(asList(), calls);

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(achievements.isAvailable());
        // The requests run in the order they were made: the get runs first and sees 0 increments,
        // then the increment of 2 toward a goal of 3 follows without completing.
        assertEquals(asList("loaded collector 0 false", "incremented collector 2"), calls);
    }

    @Test
    public void failedLoadKeepsRequestsQueued() {
        achievements.init(application);
        achievements.getAchievement(null, "first_win", recorder);
        // The service has no achievements yet, so the load fails and the queued get stays
        // unanswered.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(achievements.isAvailable());
        assertEquals(asList(), calls);

        service.addAchievement("first_win", 1);
        // A direct connection reloads at once, this time with first_win defined, and the waiting
        // get runs without idling the looper.
        achievements.onServiceConnected(COMPONENT, binder);
        assertEquals(asList("loaded first_win 0 false"), calls);
    }

    @Test
    public void getAchievementReportsStateOrFailure() {
        service.addAchievement("collector", 3);
        connect();
        achievements.getAchievement(new OuyaProfile("player"), "collector", recorder);
        achievements.getAchievement(null, "missing", recorder);
        // A profile and null both work. An unknown id reaches onAchievementLoadFailed with the
        // service's code 4001.
        assertEquals(asList("loaded collector 0 false", "loadFailed missing 4001"), calls);
    }

    @Test
    public void unlockAchievementUnlocks() {
        service.addAchievement("first_win", 1);
        connect();
        achievements.unlockAchievement(null, "first_win", recorder);
        achievements.getAchievement(null, "first_win", recorder);
        achievements.unlockAchievement(null, "missing", recorder);
        // Unlocking a one-step goal fires only onUnlocked, with no onIncremented or onCompleted,
        // and the following get reports 1 increment and unlocked. An unknown id goes to onError
        // with 4001.
        assertEquals(asList("unlocked first_win", "loaded first_win 1 true", "error missing 4001"), calls);
    }

    @Test
    public void incrementAchievementCompletesAtGoal() {
        // An amount of 0 is refused with 4004 at once, even though no service is connected, so it
        // never waits in the queue.
        achievements.incrementAchievement(null, "collector", 0, recorder);
        assertEquals(asList("error collector 4004"), calls);

        service.addAchievement("collector", 3);
        connect();
        achievements.incrementAchievement(null, "collector", 2, recorder);
        achievements.incrementAchievement(null, "collector", 1, recorder);
        achievements.incrementAchievement(null, "missing", 1, recorder);
        // Adding 2 and then 1 reaches the goal of 3 on the second call, so onIncremented with 1
        // comes before onCompleted.
        assertEquals(asList("error collector 4004", "incremented collector 2", "incremented collector 1",
                "completed collector", "error missing 4001"), calls);
    }

    @Test
    public void disconnectQueuesUntilReconnected() {
        service.addAchievement("first_win", 1);
        connect();
        // Simulates the service dropping: the singleton becomes unavailable and queues new
        // requests again.
        achievements.onServiceDisconnected(COMPONENT);
        assertFalse(achievements.isAvailable());
        achievements.getAchievement(null, "first_win", recorder);
        assertEquals(asList(), calls);

        // Reconnecting reloads and runs the queue at once. The get sees 0 because nothing was
        // incremented.
        achievements.onServiceConnected(COMPONENT, binder);
        assertTrue(achievements.isAvailable());
        assertEquals(asList("loaded first_win 0 false"), calls);
    }

    /**
     * Implements all three listener types so that one object can be passed to every call. Each
     * method records its name, the id and the values the tests check, and leaves out profiles and
     * messages.
     */
    private class Recorder implements OuyaAchievements.GetAchievementListener,
            OuyaAchievements.UnlockAchievementListener, OuyaAchievements.IncrementAchievementListener {
        @Override
        public void onAchievementLoaded(OuyaProfile profile, OuyaAchievement achievement) {
            calls.add("loaded " + achievement.getId() + " " + achievement.getIncrements() + " " + achievement.isUnlocked());
        }

        @Override
        public void onAchievementLoadFailed(OuyaProfile profile, String id, int errorCode, String errorMessage) {
            calls.add("loadFailed " + id + " " + errorCode);
        }

        @Override
        public void onUnlocked(OuyaProfile profile, String id) {
            calls.add("unlocked " + id);
        }

        @Override
        public void onCompleted(OuyaProfile profile, String id) {
            calls.add("completed " + id);
        }

        @Override
        public void onIncremented(OuyaProfile profile, String id, int incrementAmount) {
            calls.add("incremented " + id + " " + incrementAmount);
        }

        @Override
        public void onError(OuyaProfile profile, String id, int errorCode, String errorMessage) {
            calls.add("error " + id + " " + errorCode);
        }
    }
}
