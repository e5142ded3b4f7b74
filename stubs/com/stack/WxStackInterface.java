// Stand-in for the Weex page stack entry (com.stack.WxStackInterface): a page known by its view tag.
package com.stack;

public interface WxStackInterface {

    String getViewTag();
}
