/*
 * Stand-in for the console's own achievements service, which belongs to the console and is no part
 * of this SDK. It keeps the game's achievements and each owner's progress in memory, and checks that
 * every update is signed over the data it handed out, so that the SDK's jobs can run under
 * Robolectric.
 */
package tv.zalvetra.console.api.achievements;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.zalvetra.console.api.accounts.OuyaProfile;
import tv.zalvetra.console.internal.AchievementService;
import tv.zalvetra.console.internal.IAchievementDataCallbacks;
import tv.zalvetra.console.internal.IAchievementListCallbacks;
import tv.zalvetra.console.internal.IAchievementLoadCallbacks;
import tv.zalvetra.console.internal.IAchievementUpdateCallbacks;

/**
 * Serves the achievements binder from in-memory maps filled through addAchievement, and
 * isAvailable turns true only after a loadAchievements call that finds at least one achievement.
 * Each update needs a fresh requestUpdateData call first, because the nonce-bearing data it hands
 * out is removed by the next unlock or increment for that owner and achievement, even when the
 * check then fails. The check expects "base64 X.509 EC public key:base64 SHA256withECDSA
 * signature" over that data. Progress is capped at the goal, and an unlock asks for
 * Integer.MAX_VALUE increments so that it reaches the goal in one step.
 */
public class AchievementsService extends Service {

    /** Achievement id to the increments needed to unlock it. */
    private final Map<String, Integer> mRequired = new LinkedHashMap<String, Integer>();

    /** Keyed by [owner id, achievement id]. */
    private final Map<List<String>, Integer> mIncrements = new HashMap<List<String>, Integer>();

    private final Map<List<String>, byte[]> mPendingData = new HashMap<List<String>, byte[]>();

    private final SecureRandom mRandom = new SecureRandom();

    private boolean mLoaded;

    public void addAchievement(String id, int incrementsRequired) {
        mRequired.put(id, incrementsRequired);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final AchievementService.Stub mBinder = new AchievementService.Stub() {
        @Override
        public boolean isAvailable() {
            return mLoaded;
        }

        @Override
        public void loadAchievements(String dataHash, IAchievementListCallbacks callbacks) throws RemoteException {
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceUUIDHash = hexHash(String.valueOf(deviceId).getBytes(StandardCharsets.UTF_8));
            if (mRequired.isEmpty()) {
                callbacks.onFailure(deviceUUIDHash, null, 4000, "No achievements are defined for this game");
                return;
            }
            mLoaded = true;
            callbacks.onLoaded(deviceUUIDHash, hexHash(mRequired.toString().getBytes(StandardCharsets.UTF_8)));
        }

        @Override
        public void getAchievement(String ownerId, String gameUUID, String achievementId, IAchievementLoadCallbacks callbacks) throws RemoteException {
            OuyaProfile profile = new OuyaProfile(ownerId);
            Integer required = mRequired.get(achievementId);
            if (required == null) {
                callbacks.onFailure(profile, 4001, "Unknown achievement: " + achievementId);
                return;
            }
            int increments = incrementsOf(ownerId, achievementId);
            callbacks.onLoaded(profile, new OuyaAchievement(achievementId, increments, increments >= required));
        }

        @Override
        public void requestUpdateData(String ownerId, String achievementId, int amount, IAchievementDataCallbacks callbacks) throws RemoteException {
            if (!mRequired.containsKey(achievementId)) {
                callbacks.onFailure(new OuyaProfile(ownerId), 4001, "Unknown achievement: " + achievementId);
                return;
            }
            String nonce = new BigInteger(128, mRandom).toString(16);
            byte[] data = (ownerId + "\n" + achievementId + "\n" + amount + "\n" + nonce).getBytes(StandardCharsets.UTF_8);
            mPendingData.put(Arrays.asList(ownerId, achievementId), data);
            callbacks.onDataReceived(data);
        }

        @Override
        public void unlockAchievement(String ownerId, String achievementId, String signature, IAchievementUpdateCallbacks callbacks) throws RemoteException {
            update(ownerId, achievementId, signature, Integer.MAX_VALUE, callbacks);
        }

        @Override
        public void incrementAchievement(String ownerId, String achievementId, String signature, int amount, IAchievementUpdateCallbacks callbacks) throws RemoteException {
            update(ownerId, achievementId, signature, amount, callbacks);
        }
    };

    private int incrementsOf(String ownerId, String achievementId) {
        Integer increments = mIncrements.get(Arrays.asList(ownerId, achievementId));
        return increments != null ? increments : 0;
    }

    /** Adds up to amount increments, never past the goal, once the signature covers the pending data. */
    private void update(String ownerId, String achievementId, String signature, int amount, IAchievementUpdateCallbacks callbacks) throws RemoteException {
        OuyaProfile profile = new OuyaProfile(ownerId);
        byte[] data = mPendingData.remove(Arrays.asList(ownerId, achievementId));
        if (data == null || !verifies(signature, data)) {
            callbacks.onFailure(profile, 4003, "The update is not signed over its data");
            return;
        }
        int required = mRequired.get(achievementId);
        int before = incrementsOf(ownerId, achievementId);
        int after = (int) Math.min((long) before + amount, required);
        mIncrements.put(Arrays.asList(ownerId, achievementId), after);
        callbacks.onIncremented(profile, after - before);
        if (after >= required) {
            callbacks.onCompleted(profile);
        }
    }

    private static boolean verifies(String signature, byte[] data) {
        String[] parts = signature != null ? signature.split(":") : new String[0];
        if (parts.length != 2) {
            return false;
        }
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(parts[0], Base64.NO_WRAP));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(keySpec));
            verifier.update(data);
            return verifier.verify(Base64.decode(parts[1], Base64.NO_WRAP));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static String hexHash(byte[] bytes) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
