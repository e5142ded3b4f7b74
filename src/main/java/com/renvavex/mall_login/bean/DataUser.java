/*
 * Plain, mutable user profile that Android can pass between components as a Parcelable. Identity
 * depends only on mUserId: equals and hashCode ignore every other field. Twelve string fields are
 * parceled, always in one fixed order, and YSToken and YSUID are not among them, so they are lost
 * when the object is sent through a Parcel.
 */
package com.renvavex.mall_login.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DataUser implements Parcelable {
    public String mUserId;//用户ID
    public String mName;//英文 实名字
    public String mNickName;//昵称
    public String mAge;//年龄
    public String mSex; //性别
    public String mAddress;//地址（城市）
    public String mMobile;//手机号码
    public String mPhone;//手机号码
    public String mEmail;//邮箱
    public String mPersonalSignature;//个人签名
    public String mHeadImageUrl;//头像地址
    public String mIotUserId;//智能用户账号
    //推送
    public String YSToken;
    public String YSUID;


    public DataUser() {

    }

    public DataUser(String mUserId) {
        this.mUserId = mUserId;
    }

    /**
     * Sets eleven profile fields; mIotUserId and the two push fields stay null.
     */
    public DataUser(String mUserId, String mName, String mNickName, String mAge, String mSex, String mAddress, String mMobile, String mPhone, String mEmail, String mPersonalSignature, String mHeadImageUrl) {
        this.mUserId = mUserId;
        this.mName = mName;
        this.mNickName = mNickName;
        this.mAge = mAge;
        this.mSex = mSex;
        this.mAddress = mAddress;
        this.mMobile = mMobile;
        this.mPhone = mPhone;
        this.mEmail = mEmail;
        this.mPersonalSignature = mPersonalSignature;
        this.mHeadImageUrl = mHeadImageUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataUser dataUser = (DataUser) o;

        // Compares ids only: two objects with id "42" but different nicknames are equal, and two
        // objects with null ids are also equal.
        return mUserId != null ? mUserId.equals(dataUser.mUserId) : dataUser.mUserId == null;
    }

    @Override
    public int hashCode() {
        // Keeps the equals/hashCode contract: equal ids give equal hashes, and a null id hashes to
        // 0, matching the null-equals-null case.
        return mUserId != null ? mUserId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Lists the twelve parceled fields; the push token and UID are left out.
        return "DataUser{" +
                "mUserId='" + mUserId + '\'' +
                ", mName='" + mName + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mAge='" + mAge + '\'' +
                ", mSex='" + mSex + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mMobile='" + mMobile + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mPersonalSignature='" + mPersonalSignature + '\'' +
                ", mHeadImageUrl='" + mHeadImageUrl + '\'' +
                ", mIotUserId='" + mIotUserId + '\'' +
                '}';
    }

    /**
     * describeContents
     *
     * @return 表示Parcelable封送对象中包含的特殊对象类型,通常可以返回0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order is the wire format: the Parcel constructor reads fields back by position, so
        // adding, removing or reordering a line here needs the same change there.
        out.writeString(mUserId);
        out.writeString(mName);
        out.writeString(mNickName);
        out.writeString(mAge);
        out.writeString(mSex);
        out.writeString(mAddress);
        out.writeString(mMobile);
        out.writeString(mPhone);
        out.writeString(mEmail);
        out.writeString(mPersonalSignature);
        out.writeString(mHeadImageUrl);
        out.writeString(mIotUserId);

    }

    /**
     * Android finds this through the public static CREATOR field when it rebuilds a DataUser or a
     * DataUser array from a Parcel.
     */
    public static final Parcelable.Creator<DataUser> CREATOR = new Creator<DataUser>() {

        @Override
        public DataUser createFromParcel(Parcel in) {
            return new DataUser(in);
        }

        @Override
        public DataUser[] newArray(int size) {
            return new DataUser[size];
        }
    };

    // 用来复制类定义的对象,顺序必须在writeToParcel()中定义数据的顺序相同
    protected DataUser(Parcel in) {
        // Reads in exactly the order writeToParcel wrote: mUserId first, mIotUserId last.
        mUserId = in.readString();
        mName = in.readString();
        mNickName = in.readString();
        mAge = in.readString();
        mSex = in.readString();
        mAddress = in.readString();
        mMobile = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();
        mPersonalSignature = in.readString();
        mHeadImageUrl = in.readString();
        mIotUserId = in.readString();

    }
}
