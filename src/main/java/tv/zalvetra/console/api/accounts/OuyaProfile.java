/*
 * Wraps a player's internal id so it can cross processes in a Parcel: writeToParcel writes only
 * the id, and CREATOR reads it back into a new profile. A null id survives the trip, because
 * Parcel's writeString and readString both carry null.
 */
package tv.zalvetra.console.api.accounts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A player's profile, known by its internal id.
 */
public class OuyaProfile implements Parcelable {

    private final String mInternalId;

    public OuyaProfile(String internalId) {
        mInternalId = internalId;
    }

    public String getInternalID() {
        return mInternalId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mInternalId);
    }

    public static final Creator<OuyaProfile> CREATOR = new Creator<OuyaProfile>() {
        @Override
        public OuyaProfile createFromParcel(Parcel source) {
            return new OuyaProfile(source.readString());
        }

        @Override
        public OuyaProfile[] newArray(int size) {
            return new OuyaProfile[size];
        }
    };
}
