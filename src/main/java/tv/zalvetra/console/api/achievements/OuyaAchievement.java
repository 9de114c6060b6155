/*
 * Holds one achievement's id, progress count and unlocked flag as an immutable value that can
 * cross processes in a Parcel. writeToParcel and CREATOR must agree on the field order: a string,
 * then an int, then an int.
 */
package tv.zalvetra.console.api.achievements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An achievement as the service reports it: its id, the increments it has so far, and whether it
 * is unlocked.
 */
public class OuyaAchievement implements Parcelable {

    private final String mId;

    private final int mIncrements;

    private final boolean mUnlocked;

    public OuyaAchievement(String id, int increments, boolean unlocked) {
        mId = id;
        mIncrements = increments;
        mUnlocked = unlocked;
    }

    public String getId() {
        return mId;
    }

    public int getIncrements() {
        return mIncrements;
    }

    public boolean isUnlocked() {
        return mUnlocked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mIncrements);
        // The flag travels as an int, 1 for true and 0 for false. On reading, any nonzero value
        // counts as unlocked.
        dest.writeInt(mUnlocked ? 1 : 0);
    }

    public static final Creator<OuyaAchievement> CREATOR = new Creator<OuyaAchievement>() {
        @Override
        public OuyaAchievement createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three reads happen in the order the
            // fields were written.
            return new OuyaAchievement(source.readString(), source.readInt(), source.readInt() != 0);
        }

        @Override
        public OuyaAchievement[] newArray(int size) {
            return new OuyaAchievement[size];
        }
    };
}
