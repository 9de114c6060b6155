package tv.zalvetra.console.internal;

interface IAchievementListCallbacks {
    void onLoaded(String deviceUUIDHash, String dataHash);
    void onFailure(String deviceUUIDHash, String dataHash, int errorCode, String errorMessage);
}
