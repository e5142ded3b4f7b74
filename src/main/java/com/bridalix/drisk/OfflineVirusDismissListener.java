/*
 * Click handler for an offline-virus dialog: it dismisses the dialog and then finishes the
 * IjiamiActivityOfflineVirus it was built with, whichever button was pressed.
 */
package com.bridalix.drisk;

import android.content.DialogInterface;

class OfflineVirusDismissListener implements DialogInterface.OnClickListener {
    final IjiamiActivityOfflineVirus activity;
     OfflineVirusDismissListener(IjiamiActivityOfflineVirus offlineVirusDismissListener) {
        this.activity = offlineVirusDismissListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
