/*
 * Carries the content of one share request, namely texts, links, image sources and a share type,
 * and can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back by position.
 * getUMImage turns the image fields into a UMImage for the share SDK and always returns one.
 */
package com.branoro.service.umeng.mall.share;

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
    public Bitmap bitmap;
    public int resID;
    public String originalId;
    public String type;
    public String pageUrl;
    public String miniUrl;

    //图片数据base64
    public String imgBase64;
    public int shareType;

    //新浪独有的content
    public String sinaContent;




    /**
     * Empty instance for callers to fill field by field.
     */
    public ShareParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        // writeParcelable records a null marker for a missing bitmap, so a null bitmap reads back
        // as null.
        dest.writeParcelable(this.bitmap, flags);
        dest.writeInt(this.resID);
        dest.writeString(this.originalId);
        dest.writeString(this.type);
        dest.writeString(this.pageUrl);
        dest.writeString(this.miniUrl);
        dest.writeInt(this.shareType);
        // sinaContent precedes imgBase64 both here and in the reader; swapping them on one side
        // only would put each string into the other field.
        dest.writeString(this.sinaContent);
        dest.writeString(this.imgBase64);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    protected ShareParams(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.imageUrl = in.readString();
        // The Bitmap class loader lets the parcel resolve the bitmap's class while reading.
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
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * instances and arrays.
     */
    public static final Parcelable.Creator<ShareParams> CREATOR = new Parcelable.Creator<ShareParams>() {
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
     * image对象
     * @param context
     * @return
     */
    public UMImage getUMImage(Context context) {
        // Picks the first usable source: a non-empty imageUrl, then bitmap, then the bundled
        // ic_share_umeng drawable. Example: imageUrl "" with a bitmap set yields a bitmap image,
        // and with both unset it yields the drawable, so the result is never null.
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
        // Lists every field for logging; bitmap prints through its own toString and imgBase64
        // prints in full.
        return "ShareParams{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", bitmap=" + bitmap + '\''  +
                ", resID=" + resID + '\''  +
                ", originalId=" + originalId + '\''  +
                ", type=" + type + '\''  +
                ", pageUrl=" + pageUrl + '\''  +
                ", miniUrl=" + miniUrl + '\''  +
                ", shareType=" + shareType + '\''  +
                ", imgBase64=" + imgBase64 + '\''  +
                ", sinaContent=" + sinaContent +
                '}';
    }
}
