/*
 * Carries a location fix and its place names between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types, because a Parcel stores no field names. Adding a field means changing both.
 * CREATOR hands the constructor to the framework for unmarshalling.
 */
package com.rentara.weex.meiyun.module.Util;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationInfo implements Parcelable {

    /**
     * Values for status; a new instance starts at NO_LOCATION, which is 0.
     */
    public static final int LOCATING = 1;
    public static final int LOCATION_SUCCESS = 2;
    public static final int LOCATION_FAIL = -1;
    public static final int NO_LOCATION = 0;

    /**
     * Coordinates are kept both as text and as doubles in separate fields, and nothing here keeps
     * the two forms in step.
     */
    public String latitude;
    public String longitude;
    public double dLatitude;
    public double dLongitude;
    public String altitude;
    public String cityCode;
    public String cityname;
    public String district;
    public String provincename;
    public float direction;
    public float radius;
    public float speed;
    public int status = NO_LOCATION;

    public LocationInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A null string written by writeString comes
     * back as null from readString.
     */
    protected LocationInfo(Parcel in) {
        latitude = in.readString();
        longitude = in.readString();
        dLatitude = in.readDouble();
        dLongitude = in.readDouble();
        altitude = in.readString();
        cityCode = in.readString();
        cityname = in.readString();
        district = in.readString();
        provincename = in.readString();
        direction = in.readFloat();
        radius = in.readFloat();
        speed = in.readFloat();
        status = in.readInt();
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            // Required by Parcelable for arrays; the elements start as null.
            return new LocationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeDouble(dLatitude);
        dest.writeDouble(dLongitude);
        dest.writeString(altitude);
        dest.writeString(cityCode);
        dest.writeString(cityname);
        dest.writeString(district);
        dest.writeString(provincename);
        dest.writeFloat(direction);
        dest.writeFloat(radius);
        dest.writeFloat(speed);
        dest.writeInt(status);
    }

    @Override
    public String toString() {
        return "LocationInfo{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", dLatitude=" + dLatitude +
                ", dLongitude=" + dLongitude +
                ", altitude='" + altitude + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityname='" + cityname + '\'' +
                ", district='" + district + '\'' +
                ", provincename='" + provincename + '\'' +
                ", direction=" + direction +
                ", radius=" + radius +
                ", speed=" + speed +
                ", status=" + status +
                '}';
    }
}
