/*
 * Carries the data for one share request (text, link, image sources and WeChat mini-program
 * fields) and can travel through a Parcel. writeToParcel and the Parcel constructor walk the
 * fields in the same order, which is how CREATOR rebuilds an instance. ShareHelper's click handler
 * rewrites url and content in place.
 */
package com.branoro.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareParams implements Parcelable {
  public String title;
  /**
   * When this holds an http or https link, the share dialog strips secret parameters from it, as
   * it does from url.
   */
  public String content;// 分享内容的描述
  public String url; // 分享文章对应的跳转链接
  public String imageUrl; // 分享内容的图片链接
  public Bitmap bitmap; // 本地图片
  public int resID;//本地图片
  public String originalId;//跳转小程序用的原始id
  public int wxMiniType;
  public String pageUrl;
  public String miniUrl;//跳转小程序url
  public int shareType;//分享类型
  public String imgBase64;

  public ShareParams() {
  }

  @Override
  public String toString() {
    // The "type" label prints wxMiniType. imgBase64 is printed in full.
    return "ShareParams{" +
      "title='" + title + '\'' +
      ", content='" + content + '\'' +
      ", url='" + url + '\'' +
      ", imageUrl='" + imageUrl + '\'' +
      ", bitmap=" + bitmap + "'" +
      ", resID=" + resID + "'" +
      ", originalId=" + originalId + "'" +
      ", type=" + wxMiniType + "'" +
      ", pageUrl=" + pageUrl + "'" +
      ", miniUrl=" + miniUrl + "'" +
      ", shareType=" + shareType + "'" +
      ", imgBase64=" + imgBase64 +
      '}';
  }

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The field order must match the Parcel constructor exactly, so a new field must be added at the
   * same position in both.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.title);
    dest.writeString(this.content);
    dest.writeString(this.url);
    dest.writeString(this.imageUrl);
    // The bitmap is parcelled whole, so a large image enlarges the Parcel.
    dest.writeParcelable(this.bitmap, flags);
    dest.writeInt(this.resID);
    dest.writeString(this.originalId);
    dest.writeInt(this.wxMiniType);
    dest.writeString(this.pageUrl);
    dest.writeString(this.miniUrl);
    dest.writeInt(this.shareType);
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
    this.wxMiniType = in.readInt();
    this.pageUrl = in.readString();
    this.miniUrl = in.readString();
    this.shareType = in.readInt();
    this.imgBase64 = in.readString();
  }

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
}
