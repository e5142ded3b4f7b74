/*
 * Shows the text of one log file inside a web view. The file name arrives as an intent extra and
 * is resolved against the log folder. A background thread reads the file into a string, and a
 * main-thread handler loads it into the view and dismisses the loading dialog. The handler is
 * static and reaches the view and dialog through static weak references set in init, so onCreate
 * must run init before readAndShowTxt.
 */
package com.jalnolia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.weex.commons.R;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.log.utils.LogFileUtil;
import com.branoro.base.ui.dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class MallLogDetailActivity extends Activity {
    public static final String FILE_PATH = "file_path";

    private File mLogPathFile;
    private WebView mWebView;
    private LoadingDialog mLoadingDialog;
    /**
     * Created on the main thread while the activity is constructed, so it binds to the main looper
     * and handles messages on the UI thread.
     */
    private final Handler mHandler = new MyHandler();

    private static WeakReference<LoadingDialog> loadViewWeakReference;
    private static WeakReference<WebView> viewWeakReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        getIntentData();
        readAndShowTxt();
    }

    @Override
    protected void onDestroy() {
        // Drops any result message still waiting in the queue when the screen closes.
        mHandler.removeCallbacksAndMessages(null);
        // Compares against this instance's own view, so a newer instance that has already replaced
        // the static reference keeps its entry.
        if (viewWeakReference != null && viewWeakReference.get() == mWebView) {
            viewWeakReference.clear();
        }
        if (loadViewWeakReference != null && loadViewWeakReference.get() == mLoadingDialog) {
            loadViewWeakReference.clear();
        }
        super.onDestroy();
    }

    private void init(){
        setContentView(R.layout.activity_log_detail);
        mWebView = findViewById(R.id.wv_content);
        mLoadingDialog = new LoadingDialog(this);

        viewWeakReference = new WeakReference<>(mWebView);
        loadViewWeakReference = new WeakReference<>(mLoadingDialog);
    }

    private void getIntentData(){
        String filepath = getIntent().getStringExtra(FILE_PATH);
        // The extra is a name relative to the log folder, as listed by the log file screen.
        mLogPathFile = new File(LogFileUtil.getLogFolder(), filepath);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }


    private void readAndShowTxt(){
        mLoadingDialog.show();
        new Thread(() -> {
            Message message = Message.obtain(mHandler);
            // The file is read off the main thread, and the resulting string reaches the handler
            // in message.obj; it is empty when storage is not mounted.
            message.obj = readTxtFromSDCard(mLogPathFile);
            message.sendToTarget();
        }).start();
    }

    private static class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String info = (String)msg.obj;
            // Either reference may already be cleared once its activity is destroyed, so each
            // target is checked before use.
            WebView webView = viewWeakReference.get();
            LoadingDialog loadingDialog = loadViewWeakReference.get();
            if (webView != null) {
                webView.loadData(info, "text/html", "UTF-8");
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }
    };

    /**
     * 读取txt文件的内容
     */
    private String readTxtFromSDCard(File filename) {
        StringBuilder stringBuffer = new StringBuilder();
        // Returns an empty string when external storage is not mounted. On an IOException, any
        // bytes read before the failure are still returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(filename);
                byte[] b = new byte[1024];
                int readCount;
                // read returns -1 at end of file; the bytes are collected and decoded together
                // with the platform default charset.
                while ((readCount = fis.read(b)) > 0) {
                    bytes.write(b, 0, readCount);
                }
                // 关闭输入流
                fis.close();
            } catch (IOException e) {
                DOFLogUtil.e("ReadTxtFromSDCard:ERROR!!!");
                e.printStackTrace();
            }
            // 将读取的内容转化成字符串
            stringBuffer.append(bytes.toString());
        }
        return stringBuffer.toString();
    }
}
