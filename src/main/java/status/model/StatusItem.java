/*
 * Holds a status file's path and name, and implements Parcelable so StatusFragment can put a list
 * of them into an intent extra. writeToParcel writes fileName and then filePath, and the Parcel
 * constructor reads them back in that order. If either order changed alone, the two fields would
 * arrive swapped.
 */
package status.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusItem implements Parcelable {
    public static final Creator<StatusItem> CREATOR = new Creator() {
        public StatusItem createFromParcel(Parcel parcel) {
            return new StatusItem(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new StatusItem[size];
        }
    };
    public String fileName, filePath;

    public StatusItem(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
    }

    /**
     * This constructor takes the path first, the reverse of the parcel order.
     */
    public StatusItem(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
    }

}
