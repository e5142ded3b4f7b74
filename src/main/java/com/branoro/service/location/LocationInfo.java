/*
 * Carries one location result or error, with a list of nearby points, so it can cross process or
 * component boundaries as a Parcel. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and the nested PoiInfo keeps the same rule for its three fields. A
 * field added to one side must go in the same place on the other. toString lists every field for
 * logs.
 */
package com.branoro.service.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 装载地址信息对象
 */
public class LocationInfo implements Parcelable {

    //纬度
    public String latitude;
    //经度
    public String longitude;
    //纬度
    public double dLatitude;
    //经度
    public double dLongitude;

    /**
     * A parcelable result handed to LocationInfoCallback. Errors use the same type
     * with a non-zero code, and their position fields stay null or 0.
     */
    public String altitude; //海拔
    public String address; //地址
    public String cityCode; //城市编码
    public String cityName; //城市名
    public String district; //区县名
    public String provinceName; //省名
    public String countryName;
    public String street; //地址名称
    public String streetNumber; //地址号码
    public String adCode; //行政编码
    //朝向信息
    public float direction;
    //精度
    public float radius;
    //速度
    public float speed;
    // 时间
    public String time;
    // 定位方式
    public int locType;
    // POI列表
    public List<PoiInfo> poiInfoList;

    /**
     * Starts at 0; LocationInfoCreator sets whatever code LocationHelper passes, -1, -2 or -3.
     */
    public int code = 0;        //个性化返回的code  成功0 -1:location permission miss -2:GPS disable -3:exception
    /**
     * Starts empty; createException may set it to null, since an exception's message can be null.
     */
    public String msg = "";       //个性化返回的msg

    public LocationInfo() {
    }

    /**
     * Mirrors writeToParcel field for field; reading one value out of order shifts every value
     * after it.
     */
    protected LocationInfo(Parcel in) {
        latitude = in.readString();
        longitude = in.readString();
        dLatitude = in.readDouble();
        dLongitude = in.readDouble();
        altitude = in.readString();
        address = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        district = in.readString();
        provinceName = in.readString();
        countryName = in.readString();
        street = in.readString();
        streetNumber = in.readString();
        adCode = in.readString();
        direction = in.readFloat();
        radius = in.readFloat();
        speed = in.readFloat();
        time = in.readString();
        locType = in.readInt();
        // A list written as null reads back as null, not as an empty list.
        poiInfoList = in.createTypedArrayList(PoiInfo.CREATOR);
        code = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order must match the Parcel constructor; poiInfoList may be null.
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeDouble(dLatitude);
        parcel.writeDouble(dLongitude);
        parcel.writeString(altitude);
        parcel.writeString(address);
        parcel.writeString(cityCode);
        parcel.writeString(cityName);
        parcel.writeString(district);
        parcel.writeString(provinceName);
        parcel.writeString(countryName);
        parcel.writeString(street);
        parcel.writeString(streetNumber);
        parcel.writeString(adCode);
        parcel.writeFloat(direction);
        parcel.writeFloat(radius);
        parcel.writeFloat(speed);
        parcel.writeString(time);
        parcel.writeInt(locType);
        // Writes each PoiInfo through its writeToParcel without the class name, which is why the
        // reader passes PoiInfo.CREATOR.
        parcel.writeTypedList(poiInfoList);
        parcel.writeInt(code);
        parcel.writeString(msg);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcelable machinery finds this static field to rebuild instances and arrays.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, reachable here because the creator
            // sits inside the class.
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            // Entries stay null until the framework fills them.
            return new LocationInfo[size];
        }
    };

    @Override
    public String toString() {
        // Lists poiInfoList through each PoiInfo's own toString.
        return "LocationInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", dLatitude=" + dLatitude +
                ", dLongitude=" + dLongitude +
                ", altitude='" + altitude + '\'' +
                ", address='" + address + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cityName='" + cityName + '\'' +
                ", district='" + district + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", countryName='" + countryName + '\'' +
                ", street='" + street + '\'' +
                ", streetNumber='" + streetNumber + '\'' +
                ", adCode='" + adCode + '\'' +
                ", direction=" + direction +
                ", radius=" + radius +
                ", speed=" + speed +
                ", time=" + time +
                ", locType=" + locType +
                ", poiInfoList=" + poiInfoList +
                '}';
    }

    /**
     * 附近地址信息
     */
    public static class PoiInfo implements Parcelable {
        /**
         * Declared first but written and read last.
         */
        public double rank;
        public String id;
        public String name;

        public PoiInfo() {
        }

        /**
         * Reads id, name, rank, matching writeToParcel rather than declaration order.
         */
        public PoiInfo(Parcel in) {
            id = in.readString();
            name = in.readString();
            rank = in.readDouble();
        }

        public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
            @Override
            public PoiInfo createFromParcel(Parcel in) {
                return new PoiInfo(in);
            }

            @Override
            public PoiInfo[] newArray(int size) {
                return new PoiInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Keep this order in step with the Parcel constructor above.
            parcel.writeString(id);
            parcel.writeString(name);
            parcel.writeDouble(rank);
        }

        @Override
        public String toString() {
            return "PoiInfo{" +
                    "rank=" + rank +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

}
