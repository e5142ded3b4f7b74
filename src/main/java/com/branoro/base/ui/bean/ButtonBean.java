package com.branoro.base.ui.bean;

/**
 * One extra button of a MideaDialog: its text and its place in the list.
 */
public class ButtonBean {

    private String confirmText;
    private int index;

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
