package tv.zalvetra.console.internal;

import tv.zalvetra.console.api.accounts.OuyaProfile;

interface IAchievementDataCallbacks {
    void onDataReceived(in byte[] data);
    void onFailure(in OuyaProfile profile, int errorCode, String errorMessage);
}
