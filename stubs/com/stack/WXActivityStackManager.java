// Stand-in for the Weex page stack (com.stack.WXActivityStackManager): keeps the open Weex pages
// in the order they were pushed.
package com.stack;

import java.util.ArrayList;
import java.util.List;

public class WXActivityStackManager {

    private static final WXActivityStackManager INSTANCE = new WXActivityStackManager();

    private final List<WxStackInterface> stack = new ArrayList<>();

    public static WXActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void push(WxStackInterface page) {
        if (page != null) {
            stack.add(page);
        }
    }

    /**
     * Removes that page wherever it is in the stack.
     */
    public synchronized void pop(WxStackInterface page) {
        stack.remove(page);
    }
}
