/*
 * A Parcelable bundle of the text, links, image sources and article metadata for one share, so it
 * can pass between Android components. writeToParcel and the Parcel constructor must handle fields
 * in the same order, because a Parcel is read back in sequence. A new field has to go at the same
 * position in both. getUMImage picks the image sent with the share.
 */
package com.branoro.service.umeng.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.branoro.service.umeng.R;
import com.umeng.socialize.media.UMImage;

public class ShareParams implements Parcelable {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String sinaContent;
    public Bitmap bitmap;
    public int resID;

    public String originalId;    //原文id
    public String type;          //分享文章类型
    public String pageUrl;       //分享文章 h5 路径
    public String miniUrl;       //分享文章小程序路径
    public int shareType;        //分享类型
    public String imgBase64;

    public ShareParams(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        // The bitmap travels as a nested Parcelable and may be null; the constructor reads it back
        // with Bitmap's class loader.
        dest.writeParcelable(this.bitmap, flags);
        dest.writeInt(this.resID);
        dest.writeString(this.originalId);
        dest.writeString(this.type);
        dest.writeString(this.pageUrl);
        dest.writeString(this.miniUrl);
        dest.writeInt(this.shareType);
        // sinaContent is written after shareType rather than beside the other text fields, and the
        // constructor reads it at the same point.
        dest.writeString(this.sinaContent);
        dest.writeString(this.imgBase64);
    }

    protected ShareParams(Parcel in) {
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
        this.shareType = in.readInt();
        this.sinaContent = in.readString();
        this.imgBase64 = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR field to rebuild instances and arrays.
     */
    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel source) {
            return new ShareParams(source);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };

    /**
     * Priority is imageUrl, then bitmap, then the bundled share icon, so the result is never null;
     * an empty URL counts as none, and resID is not consulted.
     */
    public UMImage getUMImage(Context context){
        UMImage image = null;
        if(!TextUtils.isEmpty(imageUrl)){
            image = new UMImage(context,imageUrl);
        }else if(bitmap != null){
            image = new UMImage(context,bitmap);
        }
        if(image == null){
            // fall back to the default share icon
            image = new UMImage(context, R.drawable.ic_share_umeng);
        }

        return image;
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
                ", shareType=" + shareType + '\'' +
                ", imgBase64=" + imgBase64 + '\'' +
                ", sinaContent=" + sinaContent +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
