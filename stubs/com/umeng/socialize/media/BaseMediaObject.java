/*
 * Stand-in for the Umeng share SDK's media classes, which no registry serves: the title,
 * description and thumbnail that UMWeb, UMImage and UMMin share. It only keeps what it is given.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    protected String mTitle;
    protected String mDescription;
    protected UMImage mThumb;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }
}
