/*
 * Plain holder for one patch's base id, version, download URL, MD5, size, download mode and valid
 * time, with public fields that callers read and write directly.
 */
package com.tencent.tmf.hotpatch.impl.data;

public class HotPatchInfo {
    public String mPatchBaseID;
    public int mPatchVer;
    public String mPatchUrl;
    public String mPatchFileMD5;
    public int mPatchFileSize;
    public int mDownloadMode;
    public int mValidTime;

    public HotPatchInfo() {

    }

    /**
     * Sets download mode and valid time to zero. toString prints neither of these two fields.
     */
    public HotPatchInfo(String patchBaseID,int patchVer,String patchUrl,String patchFileMD5,int patchFileSize){
        mPatchBaseID=patchBaseID;
        mPatchVer=patchVer;
        mPatchUrl=patchUrl;
        mPatchFileMD5=patchFileMD5;
        mPatchFileSize=patchFileSize;
        mDownloadMode=0;
        mValidTime=0;
    }

    @Override
    public String toString() {
        return "[patchBaseID:"+mPatchBaseID+
                ", patchVer:"+mPatchVer+
                ", patchUrl:"+mPatchUrl+
                ", patchFileMD5:"+mPatchFileMD5+
                ", patchFileSize:"+mPatchFileSize+"]";
    }
}
