// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: what the engine knows of a
// component when it makes it: its ref (unique id in the page) and its type name.
package com.taobao.weex.ui.action;

public class BasicComponentData {
    private final String mRef;
    private final String mComponentType;

    public BasicComponentData(String ref, String componentType) {
        mRef = ref;
        mComponentType = componentType;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }
}
