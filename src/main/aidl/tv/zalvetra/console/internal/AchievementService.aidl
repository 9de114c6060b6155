package tv.zalvetra.console.internal;

import tv.zalvetra.console.internal.IAchievementDataCallbacks;
import tv.zalvetra.console.internal.IAchievementListCallbacks;
import tv.zalvetra.console.internal.IAchievementLoadCallbacks;
import tv.zalvetra.console.internal.IAchievementUpdateCallbacks;

interface AchievementService {
    boolean isAvailable();
    void loadAchievements(String dataHash, IAchievementListCallbacks callbacks);
    void getAchievement(String ownerId, String gameUUID, String achievementId, IAchievementLoadCallbacks callbacks);
    void requestUpdateData(String ownerId, String achievementId, int amount, IAchievementDataCallbacks callbacks);
    void unlockAchievement(String ownerId, String achievementId, String signature, IAchievementUpdateCallbacks callbacks);
    void incrementAchievement(String ownerId, String achievementId, String signature, int amount, IAchievementUpdateCallbacks callbacks);
}
