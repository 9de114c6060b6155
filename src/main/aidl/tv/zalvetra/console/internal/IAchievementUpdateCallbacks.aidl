package tv.zalvetra.console.internal;

import tv.zalvetra.console.api.accounts.OuyaProfile;

interface IAchievementUpdateCallbacks {
    void onIncremented(in OuyaProfile profile, int increments);
    void onCompleted(in OuyaProfile profile);
    void onFailure(in OuyaProfile profile, int errorCode, String errorMessage);
}
