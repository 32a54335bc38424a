// Stand-in for Doodle (cn.hzw.doodle): not served by Maven Central; written from this app's calls
// (CloudKnifeMeetingActivity, CloudWardCheckActivity and the app's CustomDoodleActivity that hosts a DoodleView).
// Passed to the doodle screen in its Intent, hence Parcelable.
package cn.hzw.doodle;

import android.os.Parcel;
import android.os.Parcelable;

public class DoodleParams implements Parcelable {
    public String mImagePath;
    public boolean mIsFullScreen;
    public int mPaintColor;
    public float mPaintUnitSize;
    public boolean mSupportScaleItem;

    public DoodleParams() {
    }

    protected DoodleParams(Parcel in) {
        mImagePath = in.readString();
        mIsFullScreen = in.readByte() != 0;
        mPaintColor = in.readInt();
        mPaintUnitSize = in.readFloat();
        mSupportScaleItem = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagePath);
        dest.writeByte((byte) (mIsFullScreen ? 1 : 0));
        dest.writeInt(mPaintColor);
        dest.writeFloat(mPaintUnitSize);
        dest.writeByte((byte) (mSupportScaleItem ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleParams> CREATOR = new Creator<DoodleParams>() {
        @Override
        public DoodleParams createFromParcel(Parcel in) {
            return new DoodleParams(in);
        }

        @Override
        public DoodleParams[] newArray(int size) {
            return new DoodleParams[size];
        }
    };
}
