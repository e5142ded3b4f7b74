/*
 * Checks a remote JSON configuration for a newer app version aimed at this device and user, then
 * shows an optional or forced update dialog. requestUserInfoForUpdate is the entry point: it sets
 * mobileNum from the logged-in user's profile, or to empty, and then calls requestVersion, which
 * downloads the configuration and hands it to checkUpdate. checkUpdate puts canary releases before
 * the formal release, takes the first newer one whose rules match, and calls showUpdateDialog.
 * Results reach the caller only through UpdateCheckListener. The HTTP callbacks run on OkHttp's
 * threads, so only the dialog work is moved to the UI thread.
 */
package com.branoro.update;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.update.bean.UpdateCheckConfig;
import com.branoro.update.bean.UserInfoBean;
import com.branoro.update.dialog.UpdateDialog;
import com.branoro.update.manager.DownloadManager;
import com.branoro.update.manager.IProgressCallBack;
import com.branoro.update.util.SharedPreferencesConstants;
import com.branoro.update.util.UpdateMarketUtils;
import com.branoro.update.util.UpdateUtils;
import com.renvavex.mall_login.LoginHelper;
import com.taldaren.base.service.IGlobalConfig;
import com.taldaren.base.service.IMall;
import com.taldaren.common.http.HttpParams;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateHelper {
    private static final String TAG = UpdateHelper.class.getSimpleName();
    private final Context context;
    /**
     * When true, the optional (non-forced) dialog is shown even if
     * UpdateUtils.needShowUpdateDialog says no; the one-argument constructor leaves it false.
     */
    private boolean needShowDialog;
    /**
     * This and the next three fields describe the running app and device; they are read once per
     * instance and are what isValidRules compares against each Match rule.
     */
    private final String versionName = AppUtils.getAppVersionName();
    private final String phoneModel = RomUtils.getRomInfo().getName();
    private final String osVersion = Build.VERSION.RELEASE;
    private final int osApiLevel = Build.VERSION.SDK_INT;
    /**
     * Built once at class load by joining two server entries, so the IGlobalConfig service must
     * already be registered when UpdateHelper is first touched.
     */
    private static final String UPDATE_CONFIG_URL = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MALL_WEEX")
            + ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_UPDATE_CONFIG");
    private static final String MALL_HOST_URL = ServiceLoaderHelper.getService(IGlobalConfig.class).getHttpServer("HTTP_SERVER_MALL_API");
    private static final String GET_USER_INFO_URL = MALL_HOST_URL + "/next/userinfo/getuserinfo";
    private UpdateCheckListener updateCheckListener;
    /**
     * Written before every requestVersion call and read by isValidRules; the empty value makes a
     * user_mobile rule match only an entry that is itself an empty string.
     */
    private String mobileNum;

    public UpdateHelper(Context context) {
        this.context = context;
    }

    public UpdateHelper(Context context, boolean needShowDialog) {
        this.context = context;
        this.needShowDialog = needShowDialog;
    }

    /**
     * Every path here (not logged in, request failure, any response) ends in exactly one
     * requestVersion call, so a failed profile lookup only drops the mobile-number match and never
     * stops the update check.
     */
    public void requestUserInfoForUpdate() {
        if (!LoginHelper.getInstance().isLogin()) {
            mobileNum = "";
            requestVersion();
            return;
        }
        // The profile request sends only these three cookie values of the mall host, joined into
        // one Cookie header.
        String cookies = ServiceLoaderHelper.getService(IMall.class).getCookies(MALL_HOST_URL);
        String sukey = ServiceLoaderHelper.getService(IMall.class).getValueFromCookie(cookies, "sukey");
        String uid = ServiceLoaderHelper.getService(IMall.class).getValueFromCookie(cookies, "uid");
        String midea_mk = ServiceLoaderHelper.getService(IMall.class).getValueFromCookie(cookies, "midea_mk");
        String getUserInfoCookie = "sukey=" + sukey + ";uid=" + uid + ";midea_mk=" + midea_mk;
        OkHttpClient client = new OkHttpClient();
        Request mRequest = new Request.Builder()
                .url(GET_USER_INFO_URL)
                .header("User-Agent", HttpParams.INSTANCE.getUSER_AGENT())
                .header("Referer", HttpParams.DEFAULT_REFERER)
                .addHeader("Cookie", getUserInfoCookie)
                .get()
                .build();
        client.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mobileNum = "";
                requestVersion();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reading or parsing the body, or missing nested data, leaves mobileNum empty
                    // through the catch or else branch, so mobile-targeted canary rules simply
                    // fail to match.
                    String result = response.body().string();
                    UserInfoBean userInfoBean = new Gson().fromJson(result, UserInfoBean.class);
                    if (userInfoBean != null && userInfoBean.getData() != null && userInfoBean.getData().getUserinfo() != null && !TextUtils.isEmpty(userInfoBean.getData().getUserinfo().getMobile())) {
                        mobileNum = userInfoBean.getData().getUserinfo().getMobile();
                    } else {
                        mobileNum = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mobileNum = "";
                }
                requestVersion();
            }
        });
    }

    /**
     * Downloads the configuration and passes the parsed result to checkUpdate. Because checkUpdate
     * runs inside the try, an exception thrown there is reported through onFail with the same
     * error text as a network failure.
     */
    private void requestVersion() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(UPDATE_CONFIG_URL)
                .header("User-Agent", HttpParams.INSTANCE.getUSER_AGENT())
                .header("Referer", HttpParams.DEFAULT_REFERER)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (updateCheckListener != null) {
                    updateCheckListener.onFail(context.getString(R.string.check_update_file_error));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    UpdateCheckConfig cfgBean = new Gson().fromJson(result, UpdateCheckConfig.class);
                    checkUpdate(cfgBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (updateCheckListener != null) {
                        updateCheckListener.onFail(context.getString(R.string.check_update_file_error));
                    }
                }
            }
        });
    }


    /**
     * Canary releases come first, in their list order, and the formal release last, so
     * findMatchConfig prefers a matching canary; when both are absent the list is empty.
     */
    private List<UpdateCheckConfig.Release> getAllConfigs(UpdateCheckConfig rsp) {
        List<UpdateCheckConfig.Release> configs = new LinkedList<>();

        // 优先添加灰度配置
        if (rsp.getCanary_releases() != null && !rsp.getCanary_releases().isEmpty()) {
            configs.addAll(rsp.getCanary_releases());
        }

        // 添加正式版本配置
        if (rsp.getRelease() != null) {
            configs.add(rsp.getRelease());
        }

        return configs;
    }

    /**
     * Returns the first entry that passes both filters, or null. A release with a null or empty
     * match list passes the rule filter for every device, so the formal release usually acts as
     * the fallback.
     */
    private UpdateCheckConfig.Release findMatchConfig(List<UpdateCheckConfig.Release> configs) {
        if (configs == null || configs.isEmpty()) {
            return null;
        }
        for (UpdateCheckConfig.Release cfg : configs) {
            // 排除小于等于当前版本的配置
            if (UpdateUtils.compareVersion(versionName, cfg.getVersion()) >= 0) {
                continue;
            }
            // 遍历 match 规则
            List<UpdateCheckConfig.Match> rules = cfg.getMatch();
            if (!isValidRules(rules)) {
                continue;
            }
            // 第一个满足条件的配置
            return cfg;
        }
        return null;
    }

    /**
     * The three early exits report the current-version text through onSuccess. A forced dialog
     * needs a non-empty min_version; when neither branch below is taken, no listener callback
     * happens at all.
     */
    private void checkUpdate(UpdateCheckConfig rsp) {
        if (rsp == null) {
            onSuccessListener(context.getString(R.string.currently_latest_version));
            return;
        }

        // 存储所有配置，包含正式和灰度配置
        List<UpdateCheckConfig.Release> configs = getAllConfigs(rsp);
        if (configs.isEmpty()) {
            onSuccessListener(context.getString(R.string.currently_latest_version));
            return;
        }

        // 遍历所有配置，找到第一个匹配的配置
        UpdateCheckConfig.Release matchCfg = findMatchConfig(configs);
        if (matchCfg == null) {
            onSuccessListener(context.getString(R.string.currently_latest_version));
            return;
        }
        if (!TextUtils.isEmpty(matchCfg.getMin_version()) && UpdateUtils.compareVersion(versionName, matchCfg.getMin_version()) < 0) { //强制更新
            showUpdateDialog(matchCfg, true);
        } else if (UpdateUtils.needShowUpdateDialog(System.currentTimeMillis(), matchCfg) || needShowDialog) {
            showUpdateDialog(matchCfg, false);
        }
    }

    /**
     * Runs on the UI thread because the caller is an OkHttp callback. An empty link sends the user
     * to the app market; otherwise the package is downloaded, its MD5 checked, and it is
     * installed.
     */
    private void showUpdateDialog(final UpdateCheckConfig.Release bean, boolean isForce) {
        ThreadUtils.runOnUiThread(() -> {
            UpdateDialog dialog = new UpdateDialog(context);
            dialog.isForce(isForce);
            dialog.setTitle(bean.getTitle());
            dialog.setMessage(bean.getWhats_new());
            dialog.setOnCancelClickListener(() -> onSuccessListener(context.getString(R.string.cancel_update)));
            dialog.setOnConfirmClickListener(() -> {
                if (TextUtils.isEmpty(bean.getLink())) { //跳转到应用市场
                    UpdateMarketUtils.getInstance().gotoMarket(context);
                } else { //应用内自动下载并安装
                    // Without storage permission the confirm action shows a toast and returns
                    // without downloading or calling the listener.
                    if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtils.showShort(context.getString(R.string.no_write_permission));
                        return;
                    }
                    onSuccessListener(context.getString(R.string.download_please_wait));
                    DownloadManager.getInstance().downLoad(bean.getLink(), new IProgressCallBack() {
                        @Override
                        public void onProgress(String filePath, long progress, long total) {
                            // Logs percent done: progress 512 of total 2048 gives 0.25 * 100 = 25.
                            DOFLogUtil.d(TAG, "onProgress = " + ((int) ((float) progress / total * 100)));
                        }

                        @Override
                        public void onComplete(String filePath) {
                            // Plain string equality, so pkg_md5 must use the same hex form as
                            // EncryptUtils returns; on a mismatch the file is not installed and
                            // onFail is called.
                            if (Objects.equals(bean.getPkg_md5(),EncryptUtils.encryptMD5File2String(filePath))){
                                AppUtils.installApp(filePath);
                                onSuccessListener(context.getString(R.string.install_please_wait));
                            }else{
                                DOFLogUtil.d(TAG, context.getString(R.string.install_verify_failed));
                                if (updateCheckListener != null) {
                                    updateCheckListener.onFail(context.getString(R.string.install_verify_failed));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            DOFLogUtil.d(TAG, e.getMessage());
                            // Download errors are reported through onSuccess with the
                            // download-failed text, not through onFail.
                            onSuccessListener(context.getString(R.string.download_failed));
                        }
                    });

                }
            });
            dialog.show();
            // Runs after every display, forced or not, storing the shown release as JSON together
            // with the display time in SPUtils preferences.
            SPUtils.getInstance().put(SharedPreferencesConstants.UPDATE_RELEASE_BEAN, new Gson().toJson(bean));
            SPUtils.getInstance().put(SharedPreferencesConstants.OPEN_DIALOG_TIMESTAMP, System.currentTimeMillis());
        });
    }

    /**
     * Rules are OR-ed and fields within one rule are AND-ed. For example, a rule listing only
     * phone model "X" and API levels [29, 31] matches a model-X device on API 31 whatever the
     * mobile number or OS version, because its other arrays are null.
     */
    private boolean isValidRules(List<UpdateCheckConfig.Match> rules) {
        if (rules == null || rules.isEmpty()) {
            return true;
        }
        for (UpdateCheckConfig.Match rule : rules) {
            if (isValidConfig(mobileNum, rule.getUser_mobile())
                    && isValidConfig(phoneModel, rule.getPhone_model())
                    && isValidConfig(osVersion, rule.getOs_version())
                    && isValidConfig(osApiLevel, rule.getOs_api_level())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty allowed list accepts any value. Otherwise a non-empty value matches
     * case-insensitively ("abc" matches "ABC"), while a null or empty value matches only an
     * identical entry.
     */
    private boolean isValidConfig(String value, String[] allowedValues) {
        boolean flag = true;
        if (allowedValues != null && allowedValues.length > 0) {
            flag = false;
            for (String cfg : allowedValues) {
                if (Objects.equals(value, cfg) || (!TextUtils.isEmpty(value) && value.equalsIgnoreCase(cfg))) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Same rule as the String overload, but API levels must be exactly equal.
     */
    private boolean isValidConfig(int apiLevel, int[] configApiLevels) {
        boolean flag = true;
        if (configApiLevels != null && configApiLevels.length > 0) {
            flag = false;
            for (int cfgApiLevel : configApiLevels) {
                if (apiLevel == cfgApiLevel) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * A null listener silently drops the message.
     */
    private void onSuccessListener(String result) {
        if (updateCheckListener != null) {
            updateCheckListener.onSuccess(result);
        }
    }

    /**
     * Must be set before requestUserInfoForUpdate to receive results; the callbacks may arrive on
     * OkHttp or UI threads.
     */
    public void setUpdateCheckListener(UpdateCheckListener updateCheckListener) {
        this.updateCheckListener = updateCheckListener;
    }

    /**
     * onFail covers configuration download or parse errors and checksum mismatches; onSuccess
     * carries every other status text, including cancel and download failure.
     */
    public interface UpdateCheckListener {
        void onFail(String result);

        void onSuccess(String result);
    }

}
