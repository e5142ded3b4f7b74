// Stand-in for the TMF Conch struct helper (com.tencent.tmf.conch.api.JceStructUtil).
package com.tencent.tmf.conch.api;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;

public class JceStructUtil {

    /**
     * Decodes data into the given struct and returns it; null when data is null or can't be
     * decoded. The third argument is accepted and not used by this stand-in.
     */
    public static <T extends JceStruct> T getJceStruct(byte[] data, T struct, boolean flag) {
        if (data == null || struct == null) {
            return null;
        }
        try {
            struct.readFrom(new JceInputStream(data));
            return struct;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
