/*
 * Called when a camera or album launch is abandoned, for example on permission denial or a
 * cancelled dialog.
 */
package com.branoro.business.mall.PhotoUtil;

public interface ICancelTakePhoto {
    void cancelTakePhoto();
}
