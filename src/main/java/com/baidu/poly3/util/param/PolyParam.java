/*
 * Wraps the host's parameter Bundle so it can travel in a Parcel. The same Bundle is stored and
 * returned, so edits made through getUserParams affect this PolyParam.
 */
package com.baidu.poly3.util.param;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 宿主传入的订单或签约参数
 */
public class PolyParam implements Parcelable {
    private final Bundle userParams;

    public PolyParam(Bundle userParams) {
        this.userParams = userParams;
    }

    public Bundle getUserParams() {
        return userParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(userParams);
    }

    public static final Creator<PolyParam> CREATOR = new Creator<PolyParam>() {
        @Override
        public PolyParam createFromParcel(Parcel source) {
            // This class's loader lets the Bundle unparcel app-defined Parcelable values it
            // contains.
            return new PolyParam(source.readBundle(PolyParam.class.getClassLoader()));
        }

        @Override
        public PolyParam[] newArray(int size) {
            return new PolyParam[size];
        }
    };
}
