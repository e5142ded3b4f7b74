/*
 * Click handler for an offline-attack dialog: it dismisses the dialog and then finishes the
 * IjiamiActivityOfflineAttack it was built with, whichever button was pressed.
 */
package com.bridalix.drisk;

import android.content.DialogInterface;

class OfflineAttackDismissListener implements DialogInterface.OnClickListener {
    final IjiamiActivityOfflineAttack activity;
     OfflineAttackDismissListener(IjiamiActivityOfflineAttack offlineAttackDismissListener) {
        this.activity = offlineAttackDismissListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
