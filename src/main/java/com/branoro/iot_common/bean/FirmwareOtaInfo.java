/*
 * Parcelable, cloneable description of a firmware upgrade package for one appliance, together with
 * its progress through the upgrade. Only the package fields from applianceCode to url cross a
 * parcel. A rebuilt copy therefore starts at OTA_WAITING, progress 0 and a null modelNum. The only
 * constructor takes a Parcel and is protected, so code outside the package and its subclasses
 * obtains instances through CREATOR or clone.
 */
package com.branoro.iot_common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FirmwareOtaInfo implements Parcelable,Cloneable{
    /**
     * Status values for otaStatus: waiting (0), in progress (1), finished (2) and failed (3).
     */
    public static final int OTA_WAITING = 0; //待OTA
    public static final int OTA_ING = 1; //正在OTA
    public static final int OTA_FINISHED = 2; //OTA成功
    public static final int OTA_FAILED = 3; //OTA失败
    public String applianceCode;
    public String homegroupId;//家庭ID
    public String createTime;//创建时间
    public String fileMd5;//ota升级包md5
    public String version; //ota升级包版本
    public String newVersion;//新包版本
    public String packageDesc; //升级包描述
    public int packageSize;//ota升级包大小
    public int type;//ota升级包类型
    public String url;//下载链接
    public int otaStatus = OTA_WAITING;//升级状态
    public String modelNum;//设备的型号
    public int progress = 0;//OTA进度

    /**
     * Field order must match writeToParcel: seven strings, two ints, then url.
     */
    protected FirmwareOtaInfo(Parcel in) {
        applianceCode = in.readString();
        homegroupId = in.readString();
        createTime = in.readString();
        fileMd5 = in.readString();
        version = in.readString();
        newVersion = in.readString();
        packageDesc = in.readString();
        packageSize = in.readInt();
        type = in.readInt();
        url = in.readString();
    }

    public static final Creator<FirmwareOtaInfo> CREATOR = new Creator<FirmwareOtaInfo>() {
        @Override
        public FirmwareOtaInfo createFromParcel(Parcel in) {
            return new FirmwareOtaInfo(in);
        }

        @Override
        public FirmwareOtaInfo[] newArray(int size) {
            return new FirmwareOtaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applianceCode);
        dest.writeString(homegroupId);
        dest.writeString(createTime);
        dest.writeString(fileMd5);
        dest.writeString(version);
        dest.writeString(newVersion);
        dest.writeString(packageDesc);
        dest.writeInt(packageSize);
        dest.writeInt(type);
        dest.writeString(url);
    }

    /**
     * Implementing Cloneable lets Object.clone copy each field as is, so the copy shares the same
     * immutable String instances and gets its own otaStatus and progress.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (FirmwareOtaInfo)super.clone();
    }

    @Override
    public String toString() {
        // otaStatus, modelNum and progress are not printed, and the int fields appear in quotes
        // like the strings.
        return "FirmwareOtaInfo{" +
                "applianceCode='" + applianceCode + '\'' +
                ", homegroupId='" + homegroupId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", version='" + version + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", packageDesc='" + packageDesc + '\'' +
                ", packageSize='" + packageSize + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
