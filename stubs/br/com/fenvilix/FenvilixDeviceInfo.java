// Stand-in for the Fenvilix push SDK's FenvilixDeviceInfo: the alias the push server gave this device, and its token.
package br.com.fenvilix;

import android.os.Parcel;
import android.os.Parcelable;

public class FenvilixDeviceInfo implements Parcelable {

    public static final Parcelable.Creator<FenvilixDeviceInfo> CREATOR = new Parcelable.Creator<FenvilixDeviceInfo>() {
        @Override
        public FenvilixDeviceInfo createFromParcel(Parcel in) {
            return new FenvilixDeviceInfo(in.readString(), in.readString());
        }

        @Override
        public FenvilixDeviceInfo[] newArray(int size) {
            return new FenvilixDeviceInfo[size];
        }
    };

    public final String alias;
    public final String token;

    FenvilixDeviceInfo(String alias, String token) {
        this.alias = alias;
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(alias);
        out.writeString(token);
    }
}
