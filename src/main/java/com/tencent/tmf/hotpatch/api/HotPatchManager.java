/*
 * Runs hot-patch work (download, size check, apply, delete and full cleanup) serially on one
 * dedicated background thread. Public start methods only wrap their arguments in a HotPatchInfo
 * and post a message, and the handler dispatches by message type to private workers. The
 * downloader's completion is posted back to the same handler, so workers and listener callbacks
 * all run on that thread one at a time. Results reach the single registered HotpatchListener as
 * integer codes. Patch files live in a Patch folder under the app's files directory, named from
 * base ID and version. Only patches whose base ID equals the manifest Tinker ID are downloaded or
 * applied.
 */
package com.tencent.tmf.hotpatch.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;
import com.tencent.tmf.hotpatch.impl.data.HotPatchInfo;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import tinkersupport.AppContextHolder;

public class HotPatchManager {
    private final static String TAG = "TmfHotPatch";
    private static final String HOT_PATCH_PRE_NAME = "HotPatch_";
    private static final int MSG_START_DOWNLOAD = 1;
    private static final int MSG_UPGRADE_PATCH = 2;
    private static final int MSG_LOCAL_UPGRADE = 3;
    private static final int MSG_DELETE_PATCH = 4;
    private static final int MSG_CLEAN_PATCHES = 5;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile HotPatchManager mInstance;
    private Handler mHandler;
    private String mTinkerID;
    /**
     * Static but assigned in the constructor, so it is only set once the singleton has been
     * created.
     */
    private static String HOT_PATCH_DATA_FOLDER;

    public static final boolean USE_LOCAL_TEST_PATCH = false;

    public static HotPatchManager getInstance() {
        if (mInstance == null) {
            synchronized (HotPatchManager.class) {
                if (mInstance == null) {
                    mInstance = new HotPatchManager();
                }
            }
        }
        return mInstance;
    }
    private HotpatchListener mHotpatchListener;
    private HotPatchManager() {
        // Reads AppContextHolder.sContext, so the first getInstance call must come after
        // BaseHotpatchApplication.onBaseContextAttached has filled it.
        HOT_PATCH_DATA_FOLDER = AppContextHolder.sContext.getFilesDir().getAbsolutePath() + File.separator
                + "Patch";
        HandlerThread handlerThread = new HandlerThread("tmf_tinker_manager_handler_thread");
        handlerThread.start();

        // Bound to the new thread's looper, so every worker below runs off the main thread and one
        // message at a time.
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }

                Object objInfo;
                HotPatchInfo hotPatchInfo;
                switch (msg.what) {
                    case MSG_START_DOWNLOAD:
                        // A payload of the wrong type makes the cast throw, and the message is
                        // then dropped without a callback.
                        try {
                            objInfo = msg.obj;
                            hotPatchInfo = (HotPatchInfo) objInfo;
                        } catch (Exception e) {
                            return;
                        }
                        boolean toUpgrade = (msg.arg1 > 0) ? true : false;
                        downloadAndUpgradePatch(hotPatchInfo, toUpgrade);
                        break;
                    case MSG_UPGRADE_PATCH:
                        try {
                            objInfo = msg.obj;
                            hotPatchInfo = (HotPatchInfo) objInfo;
                        } catch (Exception e) {
                            return;
                        }
                        // Requests for a patch built against another base are ignored silently,
                        // with no listener callback.
                        if (!TextUtils.equals(getTinkerID(), hotPatchInfo.mPatchBaseID)) {
                            return;
                        }
                        // Expects the file to have been downloaded earlier under the name
                        // getPatchName gives for this base ID and version.
                        String downloadPatchPath = HOT_PATCH_DATA_FOLDER + File.separator + getPatchName(hotPatchInfo);
                        doUpgradePatch(hotPatchInfo, downloadPatchPath);
                        break;

                    case MSG_LOCAL_UPGRADE:
                        upgradeLocalPatch();
                        break;
                    case MSG_DELETE_PATCH:
                        try {
                            objInfo = msg.obj;
                            hotPatchInfo = (HotPatchInfo) objInfo;
                        } catch (Exception e) {
                            hotPatchInfo = null;
                        }
                        deleteDownloadPatch(hotPatchInfo);
                        break;
                    case MSG_CLEAN_PATCHES:
                        // Cleanup removes all applied patches. Only if that call does not throw is
                        // the app restarted 5000 ms later, so the unpatched code is loaded.
                        mHandler.removeMessages(MSG_CLEAN_PATCHES);
                        try {
                            TinkerApplicationHelper.cleanPatch(BaseHotpatchApplication.getTinkerApplication());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                restartProcess();
                            }
                        }, 5000);
                    default:
                        break;
                }
            }
        };
    }

    public void startDownloadPatch(String patchBaseID, int patchVer,
                                   String patchUrl, String patchMD5,
                                   int patchSize, boolean upgrade) {
        HotPatchInfo hotPatchInfo = new HotPatchInfo(patchBaseID, patchVer,
                patchUrl, patchMD5, patchSize);
        // arg1 carries the upgrade flag as 1 or 0, and handleMessage turns it back into a boolean.
        mHandler.obtainMessage(MSG_START_DOWNLOAD, upgrade ? 1 : 0, 0, hotPatchInfo).sendToTarget();
    }

    public void startUpgradePatch(String patchBaseID, int patchVer) {
        // Only base ID and version are filled, since the worker derives the file path from them.
        HotPatchInfo hotPatchInfo = new HotPatchInfo();
        hotPatchInfo.mPatchBaseID = patchBaseID;
        hotPatchInfo.mPatchVer = patchVer;
        mHandler.obtainMessage(MSG_UPGRADE_PATCH, hotPatchInfo).sendToTarget();
    }

    public void startUpgradeLocalPatch() {
        mHandler.obtainMessage(MSG_LOCAL_UPGRADE).sendToTarget();
    }

    public void startDeleteDownloadedPatch(String patchBaseID, int patchVer) {
        HotPatchInfo hotPatchInfo = new HotPatchInfo();
        hotPatchInfo.mPatchBaseID = patchBaseID;
        hotPatchInfo.mPatchVer = patchVer;
        mHandler.obtainMessage(MSG_DELETE_PATCH, hotPatchInfo).sendToTarget();
    }

    public void startCleanPatches() {
        mHandler.obtainMessage(MSG_CLEAN_PATCHES).sendToTarget();
    }

    private void downloadAndUpgradePatch(final HotPatchInfo hotPatchInfo, final boolean toUpgrade) {
        // Pending download requests queued behind this one are discarded, so a burst of requests
        // starts one download.
        mHandler.removeMessages(MSG_START_DOWNLOAD);
        if (hotPatchInfo == null) {
            return;
        }
        // A base ID that differs from the manifest Tinker ID returns without notifying the
        // listener.
        if (!TextUtils.equals(getTinkerID(), hotPatchInfo.mPatchBaseID)) {
            return;
        }
        final String patchName = getPatchName(hotPatchInfo);
        if (TextUtils.isEmpty(patchName)) {
            return;
        }
        final String patchFileDownloadPath = HOT_PATCH_DATA_FOLDER + File.separator + patchName;
        // The downloader gets the folder, file name, URL and MD5. Its callback result is re-posted
        // to mHandler, so the checks and the merge run on the manager's thread.
        com.tencent.tmf.hotpatch.impl.service.PatchDownloader.getInstance().download(HOT_PATCH_DATA_FOLDER, patchName, hotPatchInfo.mPatchUrl, hotPatchInfo.mPatchFileMD5,
                false, new com.tencent.tmf.hotpatch.impl.service.PatchDownloader.DownloadCallback() {
            @Override
            public void onFinish(int retCode) {
                final int rawRetCode = retCode;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-zero downloader code goes to the listener unchanged. On code 0 the
                        // file is still checked: a missing file gives -7000, and a length
                        // different from mPatchFileSize gives -7006.
                        int realRetCode = rawRetCode;
                        /* 检查文件的完整性 */
                        if (realRetCode != 0) {
                            if (mHotpatchListener!=null) {
                                mHotpatchListener.onDownloadCallback(hotPatchInfo, realRetCode);
                            }
                            return;
                        } else {
                            File file = new File(patchFileDownloadPath);
                            if (!file.exists()) {
                                realRetCode = -7000;
                            } else if (file.length() != hotPatchInfo.mPatchFileSize) {
                                realRetCode = -7006;
                            }
                        }

                        if (realRetCode != 0) {
                            if (mHotpatchListener!=null) {
                                mHotpatchListener.onDownloadCallback(hotPatchInfo, realRetCode);
                            }
                            return;
                        }
                        // On success the listener receives 0 before any merge starts, and the
                        // merge only runs when the caller asked for an upgrade.
                        if (mHotpatchListener!=null) {
                            mHotpatchListener.onDownloadCallback(hotPatchInfo, realRetCode);
                        }
                        if (toUpgrade) {
                            doUpgradePatch(hotPatchInfo, patchFileDownloadPath);
                        }
                    }
                });
            }
        });

    }

    private void upgradeLocalPatch() {
        mHandler.removeMessages(MSG_LOCAL_UPGRADE);
    }

    /**
     * Scans the patch archive for changes that cannot be hot-applied. Below API 21, a non-empty
     * assets/inc_component_meta.txt entry returns 21. Otherwise any entry name containing r/a/ or
     * res/anim/ returns 22. A null, non-file or empty input, or an unreadable archive, returns 0,
     * so the merge proceeds.
     */
    private int fastCheckUnsupportedChange(File patches) {
        int ret = 0;
        if (patches == null || !patches.isFile() || patches.length() == 0) {
            return ret;
        }

        /* 检查是否存在大更*/
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(patches);
            if (Build.VERSION.SDK_INT < 21) {
                ZipEntry dexMeta = zipFile.getEntry("assets/inc_component_meta.txt");
                if (dexMeta != null && dexMeta.getSize() > 0) {
                    return StepMergeResult.AbortForManifestChange;
                }
            }

            Enumeration enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();
                String entryName = entry.getName();
                // Entry names containing ../ are skipped rather than matched.
                if (entryName.contains("../")) {
                    continue;
                }
                if (entryName.contains("r/a/")
                        || entryName.contains("res/anim/")) {
                    ret = StepMergeResult.AbortForAnimChange;
                    break;
                }
            }
        } catch (IOException e) {
            /* 不影响正常逻辑*/
        } finally {
            // Runs on every exit, including the early return for the manifest check.
            SharePatchFileUtil.closeZip(zipFile);
        }
        return ret;
    }

    /**
     * Codes reported through onMergeCallback when fastCheckUnsupportedChange rejects a patch.
     */
    private interface StepMergeResult {
        /* manifest更改*/
        int AbortForManifestChange = 21;
        /* anim更改*/
        int AbortForAnimChange = 22;
    }

    /**
     * Writes true under the given key in the tinker_share_config preferences. commit is
     * synchronous, so the check that follows in doUpgradePatch reads the stored value.
     */
    private void setHotPatchEnableByBusiness(Context context) {
        /*手动设置只补丁更新开关*/
        SharedPreferences sharePreferences = context.getSharedPreferences(
                "tinker_share_config", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharePreferences.edit();
        String tmfTinkerEnableKey = "tinker_enable_1.9.14.4";
        editor.putBoolean(tmfTinkerEnableKey, true);
        editor.commit();
    }

    /**
     * Listener codes are -2 for an empty path, -3 for a missing file, and 21 or 22 from
     * fastCheckUnsupportedChange. Otherwise the listener receives the code returned by Tinker's
     * patch listener.
     */
    private void doUpgradePatch(final HotPatchInfo info, final String path) {
        mHandler.removeMessages(MSG_UPGRADE_PATCH);
        if (TextUtils.isEmpty(path)) {
            if (mHotpatchListener!=null) {
                mHotpatchListener.onMergeCallback(info, -2);
            }
            return;
        }
        File patchFile = new File(path);
        try {
            if (!patchFile.exists()) {
                if (mHotpatchListener!=null) {
                    mHotpatchListener.onMergeCallback(info, -3);
                }
                return;
            }
        } catch (Exception e) {
        }
        /* 检查大更*/
        int fastCheckErrorCode = fastCheckUnsupportedChange(patchFile);
        if (fastCheckErrorCode!= 0) {
            if (mHotpatchListener!=null) {
                mHotpatchListener.onMergeCallback(info, fastCheckErrorCode);
            }
            return;
        }

        // When Tinker is disabled in preferences, it is enabled first and the listener is told 0.
        // Execution then continues, so in that case the listener receives two merge callbacks.
        if (!ShareTinkerInternals.isTinkerEnableWithSharedPreferences(AppContextHolder.sContext)) {
            setHotPatchEnableByBusiness(AppContextHolder.sContext);
            ShareTinkerInternals.isTinkerEnableWithSharedPreferences(AppContextHolder.sContext);
            if (mHotpatchListener!=null) {
                mHotpatchListener.onMergeCallback(info, 0);
            }
        }
        // Hands the file path to the patch listener registered at TinkerInstaller.install, and its
        // return value becomes the final merge code.
        int ret = Tinker.with(AppContextHolder.sContext).getPatchListener().onPatchReceived(path);
        if (mHotpatchListener!=null) {
            mHotpatchListener.onMergeCallback(info, ret);
        }
    }

    /**
     * Removes only the downloaded archive for this base ID and version; a file that does not exist
     * is left alone without error.
     */
    private void deleteDownloadPatch(HotPatchInfo hotPatchInfo) {
        mHandler.removeMessages(MSG_DELETE_PATCH);
        String patchName = getPatchName(hotPatchInfo);
        String patchPath = HOT_PATCH_DATA_FOLDER + File.separator + patchName;
        File file = new File(patchPath);
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Drops the last two characters of the base ID and appends the version padded to two digits.
     * For example, base ID "base1234" with version 3 gives HotPatch_base1203.jar. The base ID must
     * be non-null and at least two characters long, and a null info gives an empty name.
     */
    private String getPatchName(final HotPatchInfo info) {
        if (info == null) {
            return "";
        }
        return HOT_PATCH_PRE_NAME
                + info.mPatchBaseID.substring(0, info.mPatchBaseID.length() - 2)
                + String.format("%02d", info.mPatchVer) + ".jar";
    }

    /**
     * Stops the app's other processes, schedules the launch activity through AlarmManager 100 ms
     * ahead, then kills this process so the alarm relaunches the app. Any failure is printed, and
     * the process then keeps running.
     */
    public void restartProcess() {
        try {
            ShareTinkerInternals.killAllOtherProcess(AppContextHolder.sContext);
            Intent intent = AppContextHolder.sContext.getPackageManager()
                    .getLaunchIntentForPackage(AppContextHolder.sContext.getPackageName());
            // the launch intent targets an activity, so it is wrapped as an activity PendingIntent
            PendingIntent restartIntent = PendingIntent.getActivity(AppContextHolder.sContext, 0, intent, 0);
            AlarmManager mgr = (AlarmManager) AppContextHolder.sContext.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the manifest Tinker ID. While the manifest yields null, the lookup is retried on each
     * call.
     */
    private String getTinkerID() {
        if (TextUtils.isEmpty(mTinkerID)) {
            String id = ShareTinkerInternals.getManifestTinkerID(AppContextHolder.sContext);
            if (id != null) {
                mTinkerID = id;
            }
        }
        return mTinkerID;
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops callbacks.
     */
    public void setHotPatchListener(HotpatchListener listener) {
        mHotpatchListener = listener;
    }

    /**
     * Both callbacks are invoked only from the manager's handler thread, never from the caller's
     * thread.
     */
    public interface HotpatchListener {
        void onDownloadCallback(HotPatchInfo info, int idleCode);
        void onMergeCallback(HotPatchInfo info, int errorCode);
    }
}
