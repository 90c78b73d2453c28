/*
 * Carries one font name as a Parcelable so it can pass between Android components. The only
 * constructor reads from a Parcel, so instances come from CREATOR, and writeToParcel writes the
 * same single string.
 */
package com.valsano.autoadddatetimestampandsignature.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FontData implements Parcelable {
    private String font_name;

    protected FontData(Parcel in) {
        font_name = in.readString();
    }

    public static final Creator<FontData> CREATOR = new Creator<FontData>() {
        @Override
        public FontData createFromParcel(Parcel in) {
            return new FontData(in);
        }

        @Override
        public FontData[] newArray(int size) {
            return new FontData[size];
        }
    };

    public String getFontName() {
        return font_name;
    }

    public void setFontName(String font_name) {
        this.font_name = font_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly the one string that the Parcel constructor reads back, so the two must
        // change together.
        dest.writeString(font_name);


    }

}
