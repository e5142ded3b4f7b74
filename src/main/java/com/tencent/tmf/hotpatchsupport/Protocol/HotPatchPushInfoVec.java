/*
 * JCE wrapper that serializes a list of HotPatchPushInfo as a single required field under tag 0.
 */
package com.tencent.tmf.hotpatchsupport.Protocol;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class HotPatchPushInfoVec extends JceStruct {
    private static final String TAG = HotPatchPushInfo.class.getSimpleName();

    public ArrayList<HotPatchPushInfo> infoVec = null;

    /**
     * JCE uses this one-element sample list on read to learn the element type of the list, so it
     * must hold a HotPatchPushInfo instance.
     */
    static ArrayList<HotPatchPushInfo> cache_infoVec = new ArrayList<HotPatchPushInfo>();

    static {
        HotPatchPushInfo tmp = new HotPatchPushInfo();
        cache_infoVec.add(tmp);
    }


    @Override
    public JceStruct newInit() {
        return new HotPatchPushInfoVec();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.infoVec, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Tag 0 is required, so a stream without the list does not produce a null infoVec
        // silently.
        this.infoVec = (ArrayList) is.read(cache_infoVec, 0, true);
    }

    public void display(String desc) {
    }
}
