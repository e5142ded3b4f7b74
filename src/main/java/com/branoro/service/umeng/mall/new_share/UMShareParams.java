/*
 * Holds the text, link and image fields of one share and carries them between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR rebuilds instances from a parcel. getUMImage turns the image fields into a
 * UMImage for the share call.
 */
package com.branoro.service.umeng.mall.new_share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.branoro.service.umeng.R;
import com.umeng.socialize.media.UMImage;

public class UMShareParams implements Parcelable {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public Bitmap bitmap;
    public int resID;
    public String originalId;
    public String type;
    public String pageUrl;
    public String miniUrl;
    public String imgBase64;

    public UMShareParams() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        // The bitmap is written as a nested Parcelable; the read side passes Bitmap's class loader
        // to rebuild it.
        dest.writeParcelable(this.bitmap, flags);
        dest.writeInt(this.resID);
        dest.writeString(this.originalId);
        dest.writeString(this.type);
        dest.writeString(this.pageUrl);
        dest.writeString(this.miniUrl);
        dest.writeString(this.imgBase64);
    }

    /**
     * Reads all eleven fields in exactly the order writeToParcel writes them. Adding or moving a
     * field on only one side would misalign every later read.
     */
    protected UMShareParams(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.resID = in.readInt();
        this.originalId = in.readString();
        this.type = in.readString();
        this.pageUrl = in.readString();
        this.miniUrl = in.readString();
        this.imgBase64 = in.readString();
    }

    public static final Parcelable.Creator<UMShareParams> CREATOR = new Parcelable.Creator<UMShareParams>() {
        @Override
        public UMShareParams createFromParcel(Parcel source) {
            return new UMShareParams(source);
        }

        @Override
        public UMShareParams[] newArray(int size) {
            return new UMShareParams[size];
        }
    };

    public UMImage getUMImage(Context context) {
        // Priority is imageUrl, then bitmap, then the bundled ic_share_umeng drawable, so the
        // result is never null. For example, with an empty imageUrl and a bitmap set, the bitmap
        // is used. resID is not consulted here.
        UMImage umImage = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            umImage = new UMImage(context, imageUrl);
        } else if (bitmap != null) {
            umImage = new UMImage(context, bitmap);
        }
        if (umImage == null) {
            umImage = new UMImage(context, R.drawable.ic_share_umeng);
        }
        return umImage;
    }

    @Override
    public String toString() {
        return "ShareParams{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", bitmap=" + bitmap + '\'' +
                ", resID=" + resID + '\'' +
                ", originalId=" + originalId + '\'' +
                ", type=" + type + '\'' +
                ", pageUrl=" + pageUrl + '\'' +
                ", miniUrl=" + miniUrl + '\'' +
                ", imgBase64=" + imgBase64 + '}';
    }
}
