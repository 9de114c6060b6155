/*
 * Gives apps a client for a bound achievements service that reads, unlocks and increments
 * achievements for a profile. One shared instance binds in init. Each request is wrapped in a
 * Runnable that either runs at once or waits in a FIFO queue until the service connects and
 * finishes loading achievements. Unlock and increment each take two remote round trips: the
 * service first returns data for the update, that data is signed locally, and the signature goes
 * with the update call. Results and errors reach the caller through the listener passed in, not
 * through return values.
 */
package tv.zalvetra.console.api.achievements;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.util.LinkedList;

import tv.zalvetra.console.api.accounts.OuyaProfile;
import tv.zalvetra.console.internal.AchievementDataCallbacks;
import tv.zalvetra.console.internal.AchievementListCallbacks;
import tv.zalvetra.console.internal.AchievementLoadCallbacks;
import tv.zalvetra.console.internal.AchievementService;
import tv.zalvetra.console.internal.AchievementSigner;
import tv.zalvetra.console.internal.AchievementUpdateCallbacks;

public class OuyaAchievements implements ServiceConnection {

    private static final String TAG = "OuyaAchievements";

    /**
     * Set by init and used for bindService, so init must run before any other call that needs the
     * service.
     */
    private Context mContext;

    /**
     * Binder proxy, non-null from onServiceConnected until onServiceDisconnected. runWhenConnected
     * uses it alone to decide whether a request runs now.
     */
    private AchievementService mService;

    /**
     * Holds requests made before the binder arrived. It is created in init, so request methods
     * called before init find it null.
     */
    private LinkedList<Runnable> mPendingActions;

    /**
     * Keeps bindToService from binding a second time while a bind is pending. It is cleared again
     * when a connection or disconnect arrives.
     */
    private boolean mBound;

    /**
     * True only after loadAchievements has reported success. isAvailable needs it, but the request
     * methods do not.
     */
    private boolean mConnected;

    private static final OuyaAchievements INSTANCE = new OuyaAchievements();

    public static OuyaAchievements getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // Each init replaces the queue, which drops any requests still waiting in it.
        mPendingActions = new LinkedList<Runnable>();
        bindToService();
    }

    private OuyaAchievements() {
        // Singleton
    }

    /**
     * Returns false before loading completes, after a disconnect, or when the remote query throws.
     * Otherwise it returns the service's own answer.
     */
    public boolean isAvailable() {
        if (mConnected) {
            if (mService != null) {
                try {
                    return mService.isAvailable();
                } catch (RemoteException e) {
                    Log.e(TAG, "Unable to determine status of Achievement service", e);
                }
            }
        }
        return false;
    }

    public void getAchievement(final OuyaProfile profile, final String achievementId, final GetAchievementListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null profile is sent as a null owner id, and the second argument is always
                    // null here.
                    mService.getAchievement(profile != null ? profile.getInternalID() : null, null, achievementId, new AchievementLoadCallbacks.Callback() {
                        @Override
                        public void onLoaded(OuyaProfile profile, OuyaAchievement achievement) throws RemoteException {
                            listener.onAchievementLoaded(profile, achievement);
                        }

                        @Override
                        public void onFailure(OuyaProfile profile, int errorCode, String errorMessage) throws RemoteException {
                            listener.onAchievementLoadFailed(profile, achievementId, errorCode, errorMessage);
                        }
                    });
                } catch (RemoteException e) {
                    Log.e(TAG, "Unable to get achievement", e);
                    // Code 100 marks a failure of the remote call itself, as distinct from an
                    // error the service reports.
                    listener.onAchievementLoadFailed(profile, achievementId, 100, e.getMessage());
                }

            }
        });
    }

    public void unlockAchievement(final OuyaProfile profile, final String achievementId, final UnlockAchievementListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both remote steps must name the same owner. Capturing the service keeps the
                    // second step on the binder that answered the first, even if mService is
                    // cleared in between.
                    final String ownerId = profile != null ? profile.getInternalID() : null;
                    final AchievementService service = mService;
                    // The first step asks for the data to sign, with a count of 1 because an
                    // unlock is a single step.
                    service.requestUpdateData(ownerId, achievementId, 1, new AchievementDataCallbacks.Callback() {
                        @Override
                        public void onDataReceived(byte[] data) throws RemoteException {
                            try {
                                // The second call carries the signature over the service-supplied
                                // data. If signing throws, the unlock is never sent and the
                                // listener gets code 100 with a null message.
                                String signature = AchievementSigner.getInstance().sign(data);
                                service.unlockAchievement(ownerId, achievementId, signature, new AchievementUpdateCallbacks.Callback() {
                                    @Override
                                    public void onIncremented(OuyaProfile profile, int increments) throws RemoteException {
                                        // we don't care about the increments here...
                                    }
                                    @Override
                                    public void onCompleted(OuyaProfile profile) throws RemoteException {
                                        listener.onUnlocked(profile, achievementId);
                                    }
                                    @Override
                                    public void onFailure(OuyaProfile profile, int errorCode, String errorMessage) throws RemoteException {
                                        listener.onError(profile, achievementId, errorCode, errorMessage);
                                    }
                                });
                            } catch (GeneralSecurityException e) {
                                Log.e(TAG, "Couldn't sign achievement update!", e);
                                listener.onError(profile, achievementId, 100, null);
                            }
                        }

                        @Override
                        public void onFailure(OuyaProfile profile, int errorCode, String errorMessage) throws RemoteException {
                            listener.onError(profile, achievementId, errorCode, errorMessage);
                        }
                    });
                } catch (RemoteException e) {
                    // When the remote call itself throws, the listener gets error code 100.
                    Log.e(TAG, "Unable to unlock achievement", e);
                    listener.onError(profile, achievementId, 100, e.getMessage());
                }
            }
        });
    }

    public void incrementAchievement(final OuyaProfile profile, final String achievementId, final int amount, final IncrementAchievementListener listener) {
        // Rejected before anything is queued or sent. For example, an amount of 0 or -3 calls
        // onError with 4004 at once on the caller's thread, with no service involved.
        if (amount <= 0) {
            listener.onError(profile, achievementId, 4004, "Must increment value by a positive number");
            return;
        }

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    final String ownerId = profile != null ? profile.getInternalID() : null;
                    final AchievementService service = mService;
                    // This is the same two-step exchange as unlock, but the caller's amount is
                    // passed both to the data request and to the final increment call.
                    service.requestUpdateData(ownerId, achievementId, amount, new AchievementDataCallbacks.Callback() {
                        @Override
                        public void onDataReceived(byte[] data) throws RemoteException {
                            try {
                                String signature = AchievementSigner.getInstance().sign(data);
                                service.incrementAchievement(ownerId, achievementId, signature, amount, new AchievementUpdateCallbacks.Callback() {
                                    @Override
                                    public void onIncremented(OuyaProfile profile, int increments) throws RemoteException {
                                        // Forwards the count the service reports. Completion
                                        // arrives separately through onCompleted.
                                        listener.onIncremented(profile, achievementId, increments);
                                    }
                                    @Override
                                    public void onCompleted(OuyaProfile profile) throws RemoteException {
                                        listener.onCompleted(profile, achievementId);
                                    }
                                    @Override
                                    public void onFailure(OuyaProfile profile, int errorCode, String errorMessage) throws RemoteException {
                                        listener.onError(profile, achievementId, errorCode, errorMessage);
                                    }
                                });
                            } catch (GeneralSecurityException e) {
                                Log.e(TAG, "Couldn't sign achievement update!", e);
                                listener.onError(profile, achievementId, 100, null);
                            }
                        }

                        @Override
                        public void onFailure(OuyaProfile profile, int errorCode, String errorMessage) throws RemoteException {
                            listener.onError(profile, achievementId, errorCode, errorMessage);
                        }
                    });
                } catch (RemoteException e) {
                    Log.e(TAG, "Unable to increment achievement value", e);
                    listener.onError(profile, achievementId, 100, e.getMessage());
                }
            }
        });
    }

    private void runWhenConnected(Runnable callback) {
        // Only mService is tested, not mConnected. Once the binder is attached, requests go
        // straight through even before loadAchievements reports back; before that, they wait in
        // the queue in call order.
        if (mService != null) {
            callback.run();
        } else {
            mPendingActions.add(callback);
        }
    }

    private void bindToService() {
        // A repeat call while a bind is pending is ignored, so the service connection is requested
        // only once.
        if (mBound) {
            return;
        }
        mBound = true;
        Intent service = new Intent();
        // Binds by explicit package and class name. BIND_AUTO_CREATE has the system create the
        // service if it is not already running.
        service.setClassName("tv.zalvetra", "tv.zalvetra.console.api.achievements.AchievementsService");
        mContext.bindService(service, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        mService = AchievementService.Stub.asInterface(iBinder);
        // Clearing mBound here means a later bindToService call would bind again.
        mBound = false;
        try {
            // Pending actions run once the achievements have loaded
            mService.loadAchievements(null, new AchievementListCallbacks.Callback() {
                @Override
                public void onLoaded(String deviceUUIDHash, String dataHash) throws RemoteException {
                    // Set before the queue drains, so queued actions that call isAvailable get an
                    // answer from the service rather than false.
                    mConnected = true;
                    // Requests are added at the tail and pop takes from the head, so queued
                    // requests run in the order they were made, on whatever thread delivers this
                    // callback.
                    while (!mPendingActions.isEmpty()) {
                        Runnable cb = mPendingActions.pop();
                        cb.run();
                    }
                }

                @Override
                public void onFailure(String deviceUUIDHash, String dataHash, int errorCode, String errorMessage) throws RemoteException {
                    // On failure the queue is left untouched and mConnected stays false, so the
                    // waiting requests get no listener call from this path.
                    Log.e(TAG, "There was an error loading achievements: (" + errorCode + ") " + errorMessage);
                }
            });
        } catch (RemoteException e) {
            Log.e(TAG, "Couldn't load achievements!", e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // With mService cleared, new requests go back into the queue, and isAvailable returns
        // false until the next successful load.
        mService = null;
        mBound = false;
        mConnected = false;
    }

    /**
     * Callbacks for getAchievement. The failure method receives the id the caller asked for, since
     * the service's failure callback does not supply one.
     */
    public interface GetAchievementListener {
        void onAchievementLoaded(OuyaProfile profile, OuyaAchievement achievement);
        void onAchievementLoadFailed(OuyaProfile profile, String id, int errorCode, String errorMessage);
    }

    /**
     * Callbacks for unlockAchievement. onError also receives local failures with code 100 when the
     * remote call throws or signing fails.
     */
    public interface UnlockAchievementListener {
        void onUnlocked(OuyaProfile profile, String id);
        void onError(OuyaProfile profile, String id, int errorCode, String errorMessage);
    }

    /**
     * Callbacks for incrementAchievement. onError also receives code 4004 for a non-positive
     * amount, and 100 when the remote call throws or signing fails.
     */
    public interface IncrementAchievementListener {
        void onCompleted(OuyaProfile profile, String id);
        void onIncremented(OuyaProfile profile, String id, int incrementAmount);
        void onError(OuyaProfile profile, String id, int errorCode, String errorMessage);
    }

}
