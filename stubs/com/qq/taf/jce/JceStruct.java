// Stand-in for the JCE (TAF) serializable struct base (com.qq.taf.jce.JceStruct).
package com.qq.taf.jce;

public abstract class JceStruct {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    /**
     * A fresh empty struct of the same type, used as the template to decode list entries into.
     */
    public JceStruct newInit() {
        return null;
    }
}
