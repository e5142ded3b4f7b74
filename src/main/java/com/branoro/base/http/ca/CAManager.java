/*
 * Keeps one shared manager that refreshes a set of downloaded certificate files. init registers an
 * RSA public key with FileEncryptionManager, points CAcache at the app's files directory, builds
 * the first trust set in MTrustManager and creates the Retrofit API. updateCA is gated on a stored
 * consent flag and a three-minute interval. It runs an RxJava chain on the io scheduler that
 * resets the pending cache, fetches the server list, drops entries already held, and downloads and
 * checks the rest. On completion CAcache saves the list and reloads MTrustManager. init must run
 * before updateCA, because the API, the application and the cache directory are only set there.
 */
package com.branoro.base.http.ca;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.branoro.base.http.bean.MasRsp;
import com.branoro.base.http.ca.bean.CAInfo;
import com.branoro.base.http.ca.bean.CAInfoList;
import com.branoro.base.http.ca.rsa.FileEncryptionManager;
import com.branoro.base.http.gson.DOFGson;
import com.branoro.base.http.multicloud.MultiCloudHostInterceptor;
import com.branoro.base.http.utils.RequestUtils;
import com.branoro.base.log.DOFLogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CAManager {

    private static final String TAG = "CAManager";
    /**
     * Created only in initAPI and null until init runs, so fetchCAList and downloadCA depend on
     * init having been called first.
     */
    private CaAPI mCaAPI;
    private Application mApplication;
    /**
     * Start time of the last update run that passed the checks in updateCA. It starts at 0, so the
     * first call is never throttled.
     */
    private long mTimeStamp;

    /**
     * Three minutes in milliseconds (1000 * 60 * 3 = 180000), the minimum gap between two update
     * runs.
     */
    private static final long INTERVAL_TIME = 1000 * 60 * 3;

    public static CAManager getInstance() {
        return CAManagerHolder.INSTANCE;
    }

    private CAManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and class initialisation guarantees it is created once.
     */
    private static class CAManagerHolder {
        private static final CAManager INSTANCE = new CAManager();
    }

    /**
     * Every request passes through MultiCloudHostInterceptor. Bodies are converted with the shared
     * DOFGson instance, which is what parses the list response into MasRsp<CAInfoList>.
     */
    private void initAPI(String baseUrl) {
        final OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new MultiCloudHostInterceptor())
                .build();
        Retrofit retrofit =
                new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl(baseUrl)
                        .addConverterFactory(
                                GsonConverterFactory.create(DOFGson.INSTANCE.getDofGson()))
                        .build();
        mCaAPI = retrofit.create(CaAPI.class);
    }

    /**
     * Order matters here. The key must be set before any file is decrypted, and CAcache must hold
     * the context before MTrustManager.init reads the stored list and assets through it. A failure
     * while setting the key is only logged, and init carries on.
     */
    public void init(Application application, String url) {
        DOFLogUtil.i(TAG, "CA#TAG==init==" + url);

        try {
            final String publicStr =
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDEOe5Dq7SH7exAanSDvU3mj4kP\n" +
                    "johXANLIxpYiWjn1tqvIz6v4t065eXmnc64KvgWE+sUBwGCFemAYHzJWHwQuAEFM\n" +
                    "dCbL3Pjb00o+xqNbWncnjugvNW2+t8chFBls2TQVCDA9f/KvucKTd4oYQ1uYpFh1\n" +
                    "+nwrWrI8+8KeD7zrBwIDAQAB";
            // Registers the embedded public key so that later decryptFileByPublicKey calls, here
            // and in CAcache, can read the downloaded files.
            FileEncryptionManager.getInstance().setRSAKey(publicStr, "", true);
        } catch (Exception e) {
            DOFLogUtil.i(TAG, "CA#TAG==" + e.getMessage());
        }
        mApplication = application;
        CAcache.getInstance().init(application);
        MTrustManager.getInstance().init();
        initAPI(url);
    }

    /**
     * Makes a blocking call, so it must run off the main thread, as it does inside updateCA's
     * subscribe block. It returns the payload only when a body arrives and reports success.
     * Otherwise it throws IllegalArgumentException, which ends the update chain in onError.
     */
    private CAInfoList fetchCAList() throws IOException {
        DOFLogUtil.i(TAG, "CA#TAG==fetchCAList==");
        CaInfoRequest caRequest = new CaInfoRequest();
        caRequest.reqId = String.valueOf(System.currentTimeMillis());
        // A fourteen-digit local timestamp from year down to seconds, formatted with Locale.US so
        // the digits stay ASCII.
        caRequest.stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        Response<MasRsp<CAInfoList>> response =
                mCaAPI.getCaList(RequestUtils.INSTANCE.createBody(caRequest)).execute();
        MasRsp<CAInfoList> rsp = response.body();
        if (rsp != null && rsp.isSuccess()) {
            return rsp.getData();
        }
        throw new IllegalArgumentException("rsp is null or not success!");
    }

    /**
     * Streams the body to dstFileDir/saveFileName through CaUtil and returns the path CaUtil
     * reports. It returns null when the response has no body, which is what Retrofit gives for a
     * non-2xx status.
     */
    private String downloadCA(String url, String dstFileDir, String saveFileName)
            throws IOException {
        DOFLogUtil.i(TAG, "CA#TAG==downloadCA==sourcePath==" + url + "==destFileDir==" + dstFileDir + "==destFileName==" + saveFileName);
        Response<ResponseBody> response = mCaAPI.dowload(url).execute();
        ResponseBody body = response.body();
        if (body != null) {
            return CaUtil.writeFileToDisk(
                    dstFileDir,
                    saveFileName,
                    body.byteStream(),
                    body.contentLength());
        }
        return null;
    }

    /**
     * Also called from MTrustManager whenever a server check fails. It returns at once without
     * consent or when the last run started less than three minutes ago. The chain is asynchronous,
     * so this method returns before any network work has finished.
     */
    public void updateCA() throws Exception {

        if(!isConfirmPrivacy(mApplication))
        {
            DOFLogUtil.i(TAG, "CA#TAG isConfirmPrivacy false!");
            return;
        }

        if(System.currentTimeMillis() - mTimeStamp < INTERVAL_TIME)
        {
            DOFLogUtil.i(TAG, "CA#TAG updateCA interval time < " + (INTERVAL_TIME / (60 * 1000)) + " return!");
            return;
        }

        // The time is stamped before the asynchronous work starts, so a run that later fails still
        // blocks further attempts for the full interval.
        mTimeStamp = System.currentTimeMillis();

        DOFLogUtil.i(TAG, "CA#TAG==updateCA==");
        Observable.create(new ObservableOnSubscribe<CAInfoList>() {
                    @Override
                    public void subscribe(ObservableEmitter<CAInfoList> emitter) throws Exception {
                        // Resets the pending list that cacheCaInfo fills. This must happen before
                        // filterCAInfoList, which adds the entries it keeps to that list.
                        CAcache.getInstance().cacheStart();
                        CAInfoList itemList = fetchCAList();
                        if (itemList != null && itemList.list != null)
                            DOFLogUtil.i(TAG, "CA#TAG==fetchCAList==" + itemList.list.size());
                        else
                            DOFLogUtil.i(TAG, "CA#TAG==fetchCAList==null!");

                        // Removes from itemList each entry whose file hash is already stored and
                        // whose operators value is 1. The stored copy goes into the pending list
                        // instead, so it is not downloaded again.
                        CAcache.getInstance().filterCAInfoList(itemList);

                        if (itemList != null && itemList.list != null)
                            DOFLogUtil.i(TAG, "CA#TAG==filterCAInfoList==" + itemList.list.size());
                        else
                            DOFLogUtil.i(TAG, "CA#TAG==filterCAInfoList==null!");


                        // When the data is null, only onComplete fires. updateCaSetting then saves
                        // the pending list, which is empty at that point.
                        if (itemList != null) {
                            emitter.onNext(itemList);
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<CAInfoList, ObservableSource<CAInfo>>() {
                    @Override
                    public ObservableSource<CAInfo> apply(CAInfoList info) throws Exception {
                        // Splits the list into single entries. If info.list is null, fromIterable
                        // signals an error that ends the chain in onError, so updateCaSetting does
                        // not run.
                        return Observable.fromIterable(info.list);
                    }
                })
                .doOnNext(new Consumer<CAInfo>() {
                    @Override
                    public void accept(CAInfo info) throws Exception {
                        // Each entry gets the path of its verified encrypted file, or an empty
                        // string when it was skipped or failed a check. cacheCaInfo later drops
                        // entries with an empty path. An exception thrown here, such as a network
                        // failure, stops the whole chain.
                        info.localEncryptFileUrl = decryptCa(info);
                        DOFLogUtil.i(TAG, "CA#TAG==localEncryptFileUrl==" + info.localEncryptFileUrl);
                    }
                })
                .subscribe(new Observer<CAInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CAInfo info) {
                        DOFLogUtil.i(TAG, "CA#TAG==cacheCaInfo==");
                        CAcache.getInstance().cacheCaInfo(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the pending list is neither saved nor used to rebuild the
                        // trust managers, so the list saved by the last complete run stays in
                        // effect.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after every entry has passed through. The saved list therefore
                        // holds both the entries kept by the filter and the newly verified
                        // downloads.
                        CAcache.getInstance().updateCaSetting();
                    }
                });
    }

    /**
     * Returns the downloaded encrypted file's path only when operators is 1 and both hash checks
     * pass: fileMd5Encrypt against the download, then fileMd5 against its decryption. Any other
     * operators value, an empty field or a failed check gives an empty string. The decrypted copy
     * at dstDir/fileName exists only for the hash check and is deleted afterwards, so only the
     * encrypted file stays on disk.
     */
    private String decryptCa(CAInfo info) throws Exception {
        if (info == null
                || TextUtils.isEmpty(info.fileUrl)
                || TextUtils.isEmpty(info.fileName)
                || TextUtils.isEmpty(CAcache.getInstance().getDstFileDir())) {
            return "";
        }

        if (info.operators == 1) {
            // The download is named by the hash of its URL, so the same URL always maps to the
            // same file name in the cache directory.
            String saveFileName = CaUtil.getMD5String(info.fileUrl);
            String path =
                    downloadCA(
                            info.fileUrl,
                            CAcache.getInstance().getDstFileDir(),
                            saveFileName);
            if (TextUtils.isEmpty(path)) {
                return "";
            }

            // A download whose hash does not match fileMd5Encrypt is deleted right away, so it is
            // not left in the directory.
            if (!CaUtil.checkMd5(path, info.fileMd5Encrypt)) {
                CaUtil.delete(new File(path));
                return "";
            }

            File dstFile =
                    new File(CAcache.getInstance().getDstFileDir(), info.fileName);
            FileEncryptionManager.getInstance().decryptFileByPublicKey(new File(path), dstFile, true);

            if (!CaUtil.checkMd5(dstFile.getAbsolutePath(), info.fileMd5)) {
                CaUtil.delete(dstFile);
                CaUtil.delete(new File(path));
                return "";
            }

            CaUtil.delete(dstFile);
            return path;
        }
        return "";
    }

    /**
     * Reads the consent flag from the same preferences file that CAcache uses for its list. A
     * missing flag or a null context counts as not confirmed, so updateCA does nothing until init
     * has set the application.
     */
    private static Boolean isConfirmPrivacy(Context context) {
        if(context == null)
            return false;

        SharedPreferences sp = context.getSharedPreferences("meiju_data", Context.MODE_PRIVATE);
        return sp.getBoolean("confirm_privacy", false);
    }
}
