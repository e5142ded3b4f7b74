// Stand-in for the app protection SDK's exit button of the virus dialog
// (com.bridalix.drisk.OfflineVirusExitListener): goes to the home screen, finishes the activity
// and ends the process, as the dialog's direct-exit strategy does.
package com.bridalix.drisk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

class OfflineVirusExitListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    OfflineVirusExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(home);
        activity.finish();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
