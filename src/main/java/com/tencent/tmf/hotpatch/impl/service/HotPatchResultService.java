/*
 * Receives Tinker's patch result and first ends the separate patch process. On success it deletes
 * the raw patch file. If the inherited checkIfNeedKill agrees, it then waits for the screen to
 * turn off before ending the app's own process.
 */
package com.tencent.tmf.hotpatch.impl.service;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tmf.hotpatch.api.Utils;

import java.io.File;

public class HotPatchResultService extends DefaultTinkerResultService {

    private static final String TAG = "HotPatchResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result returns at once, so the patch process is not killed in that case.
        if (result == null) {
            return;
        }
        // first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        if (result.isSuccess) {
            // the patch is applied, so the raw patch file is no longer needed
            deleteRawPatchFile(new File(result.rawPatchFilePath));

            // restart only once the screen turns off
            if (checkIfNeedKill(result)) {
                // The process kill is deferred to the screen-off callback, so a successful patch
                // does not end the process while the user is looking at the screen.
                new Utils.ScreenState(getApplicationContext(), new Utils.ScreenState.IOnScreenOff() {
                    @Override
                    public void onScreenOff() {
                        killProcess();
                    }
                });
            }
        }
    }

    /**
     * Ends the process this service runs in, found by its own pid.
     */
    private void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
