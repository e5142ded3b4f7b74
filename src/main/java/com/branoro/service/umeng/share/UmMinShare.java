package com.branoro.service.umeng.share;

/**
 * A WeChat mini program share request, as read by UmengShareHelper.shareUmMin. The fields are
 * filled from the request's JSON (Gson) and only read here.
 */
public class UmMinShare {
    /** "WXMiniProgramTypePreview" switches the share to the preview build. */
    private String miniprogramType;
    /** Page opened by WeChat versions without mini program support. */
    private String webpageUrl;
    /** Cover image as a data URI ("data:image/...;base64,..."); empty for the bundled one. */
    private String hdImageData;
    /** Page path inside the mini program. */
    private String path;
    /** Original id of the mini program. */
    private String userName;

    public String getMiniprogramType() {
        return miniprogramType;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public String getHdImageData() {
        return hdImageData;
    }

    public String getPath() {
        return path;
    }

    public String getUserName() {
        return userName;
    }
}
