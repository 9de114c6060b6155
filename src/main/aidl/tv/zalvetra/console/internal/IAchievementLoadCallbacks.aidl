package tv.zalvetra.console.internal;

import tv.zalvetra.console.api.accounts.OuyaProfile;
import tv.zalvetra.console.api.achievements.OuyaAchievement;

interface IAchievementLoadCallbacks {
    void onLoaded(in OuyaProfile profile, in OuyaAchievement achievement);
    void onFailure(in OuyaProfile profile, int errorCode, String errorMessage);
}
