/*
 * Caches mall Weex JS files and API response text in the app's private files directory, deciding
 * what to store and read from the bit flags in CacheConfig. saveJsFile fetches a JS file's MD5
 * from the server into an in-memory map keyed by the JS path. It then downloads the file under a
 * name built from the MD5 of that path. getFromDataDir fetches the server MD5 again and returns
 * the local content only if its hash matches, and deleteJsFile drops both the map entry and the
 * file. JS work runs on new background threads, while readText and writeText run on the caller's
 * thread.
 */
package com.branoro.business.mall.weex.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.mallUtils.MallData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * desc:用来处理首页、更多等页面所对应的js文件的本地存取,包括本地缓存读取和接口数据存取。
 */
public class MallFileUtils {
    private static final String TAG = "MallWeex";
    /**
     * Volatile so the double-checked locking in get hands other threads a fully built instance.
     */
    private volatile static MallFileUtils instance;
    private Context mContext;
    //js路径 -> 服务器上该js文件的md5
    private Hashtable<String, String> mallWeexJsMd5Map;
    private CacheConfig cacheConfig;

    private MallFileUtils(Context context) {
        mContext = context.getApplicationContext();
        cacheConfig = new CacheConfig();
        // Hashtable is synchronized, which matters because saveJsFile and deleteJsFile update it
        // from their own threads; it also rejects null keys and values.
        mallWeexJsMd5Map = new Hashtable<>();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static MallFileUtils get(Context context) {
        if (instance == null) {
            synchronized (MallFileUtils.class) {
                if (instance == null) {
                    instance = new MallFileUtils(context);
                }
            }
        }
        return instance;
    }

    public static void clearJsMd5Map() {
    }

    public CacheConfig getCacheConfig() {
        if (cacheConfig == null) {
            cacheConfig = new CacheConfig();
        }
        return cacheConfig;
    }

    public void saveCacheConfig(JSONObject jsonObject) {
        try {
            // getInteger returns null when the key is absent, which keeps the previous flags; a
            // value that can't be converted throws and is only logged.
            Integer config = jsonObject.getInteger(CacheConfig.CACHE_CONFIG);
            if (config != null) {
                cacheConfig.config = config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是商城首页Js
     *
     * @param url http/https开头的全路径
     * @return 是否是首页Js
     */
    public boolean isMallHome(String url) {
        // Matches by substring, so any URL containing the home JS path counts, with or without a
        // query string.
        return !TextUtils.isEmpty(url) && url.contains("dist/mall_index.js");
    }

    /**
     * 存js文件到缓存区
     *
     * @param url 可以是完整的http路径，也可以是http之后的路径
     */
    public void saveJsFile(final String url) {
        //如果不使用缓存js，且url不是home页(第一次进首页系统也该要静默下载本地)
        if (!cacheConfig.isUseConfig(CacheConfig.CACHE_JS) && !isMallHome(url)) {
            // Only CACHE_JS (1) is tested here: with config 10 a non-home URL returns early, while
            // the home JS is still downloaded.
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A relative URL has no scheme, e.g. "dist/mall_index.js?v=2" gives null, so it gets
        // MallData.BASE_URL prefixed below.
        String scheme = Uri.parse(url).getScheme();

        final String pageUrl;
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            pageUrl = MallData.BASE_URL + url;
        } else {
            pageUrl = url;
        }

        // A fresh thread per call keeps the blocking MD5 fetch and download off the calling
        // thread, since Android forbids network I/O on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream io = null;
                HttpURLConnection connection = null;
                FileOutputStream fos = null;
                try {
                    //js文件内容的md5(和url的md5并不一样)
                    String jsFileMd5 = getFileMd5AndSave(pageUrl);
                    // url的md5值，用于防止名字过长
                    String saveFileName = getSaveFileName(pageUrl);
                    // The MD5 comes from downloading the JS path without its query, while the file
                    // below is fetched from the full pageUrl, so both fetches must return the same
                    // bytes for the later hash check to pass. An empty MD5 (no .js in the URL, or
                    // a failed server fetch) goes to deleteJsFile instead.
                    if (!TextUtils.isEmpty(jsFileMd5)) {
                        //先删除以前的并且存数据到缓存空间
                        File jsFile = new File(mContext.getFilesDir(), saveFileName);
                        if (jsFile.exists()) {
                            // The old copy is removed before the response code is known, so a
                            // non-200 reply leaves no cached file, and reads return an empty
                            // string until a later save succeeds.
                            jsFile.delete();
                        }
                        URL u = new URL(pageUrl);
                        connection = (HttpURLConnection) u.openConnection();
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            connection.connect();
                            io = connection.getInputStream();
                            fos = new FileOutputStream(jsFile);
                            int len = -1;//记录读取的字节
                            byte[] b = new byte[1024];
                            while ((len = io.read(b)) != -1) {
                                fos.write(b, 0, len);
                            }
                            fos.close();
                        }
                    } else {
                        //如果获取不到js的MD5则删除本地保存js文件和map存的相应信息
                        deleteJsFile(pageUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Cleanup in finally covers exits through any exception; fos may already be
                    // closed, and a second close has no effect.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (io != null)
                        try {
                            io.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        }).start();
    }


    /**
     * 删除本地缓存的js文件及map中相应的md5
     *
     * @param url 完整url地址或者http开头之后的地址
     */
    public void deleteJsFile(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();

        final String pageUrl;
        // Uses the same scheme rule as saveJsFile, so both methods turn a relative URL into the
        // same absolute URL and therefore the same file name.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            pageUrl = MallData.BASE_URL + url;
        } else {
            pageUrl = url;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //js的路径，同时删除map中的md5
                    String jsPath = getFilePathAndDeleteMd5(pageUrl);
                    if (!TextUtils.isEmpty(jsPath)) {
                        // Hashing the JS path reproduces getSaveFileName, so this targets the file
                        // saveJsFile wrote.
                        String fileName = MD5Utils.getMD5String(jsPath);
                        File jsFile = new File(mContext.getFilesDir(), fileName);
                        if (jsFile.exists()) {
                            jsFile.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 从本地存储区获取页面文件
     *
     * @param saveFileName 此js文件在本地的文件名。由url的md5值来得到唯一标志
     * @param jsFileMd5    此js文件内容的md5值，用于和本地存储的js作比较，相等时才返回本地文件内容
     * @return 本地存储的js文件内容，不匹配或出错时为空串
     */
    public String getFromDataDir(String saveFileName, String jsFileMd5) {
        String content = "";
        if (TextUtils.isEmpty(saveFileName)) {
            return content;
        }
        FileInputStream io = null;
        ByteArrayOutputStream bos = null;
        try {
            // openFileInput throws when the file does not exist; that is caught and yields the
            // empty string.
            io = mContext.openFileInput(saveFileName);
            String fileMd5 = MD5Utils.getFileMD5FromIn(io);
            // Hashing consumes the first stream, so it is closed and reopened to read the content.
            // A null jsFileMd5 throws here and also ends with the empty string.
            if (jsFileMd5.equalsIgnoreCase(fileMd5)) {
                io.close();
                io = mContext.openFileInput(saveFileName);
                //读取数据到内存数据中
                bos = new ByteArrayOutputStream();
                int len = -1;
                byte[] b = new byte[1024];
                while ((len = io.read(b)) != -1) {
                    bos.write(b, 0, len);
                }
                byte[] bytes = bos.toByteArray();
                content = new String(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (io != null) {
                    io.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }


    /**
     * 从服务器获取js文件的md5，再读取本地缓存中与之匹配的js内容，通过回调返回
     *
     * @param url             js真实链接
     * @param onGetDataService 读取完成后的回调
     */
    public void getFromDataDir(final String url, final OnGetDataService onGetDataService) {
        // The callback runs on this worker thread, so a caller that touches views must switch to
        // the main thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //先拿到服务器上js文件的md5
                String md5 = getFileMd5FromServer(url);
                //由url得到本地文件名，读取与md5匹配的本地内容
                String saveFileName = getSaveFileName(url);
                // When the server MD5 can't be fetched it is null: the comparison then throws
                // inside getFromDataDir and result is empty, while onData still receives the null
                // md5.
                String result = getFromDataDir(saveFileName, md5);
                onGetDataService.onData(url, result, md5);
            }
        }).start();
    }

    public String getJsPath(String url) {
        if (!TextUtils.isEmpty(url) && url.contains(".js")) {
            return url.substring(0, url.indexOf(".js") + 3);
        }
        return "";
    }

    /**
     * 根据js路径的md5得到本地缓存文件名
     */
    public String getSaveFileName(String url){
        // Hashing gives a fixed 32-character hex name whatever the URL length; URLs differing only
        // in their query share one file, and every URL without .js shares a single name.
        return MD5Utils.getMD5String(getJsPath(url));
    }

    /**
     * 从本地map中获取md5
     */
    public String getFileMd5FromMap(String url) {
        //先得到js路径
        String jsPath = getJsPath(url);
        // Returns "" for a non-JS URL, and null when saveJsFile has stored no MD5 for this path.
        if (TextUtils.isEmpty(jsPath)) {
            return "";
        }
        return mallWeexJsMd5Map.get(jsPath);
    }

    /**
     * 从服务器获取MD5
     */
    private String getFileMd5FromServer(String url) {
        //先得到js路径
        String jsPath = getJsPath(url);
        if (TextUtils.isEmpty(jsPath)) {
            return "";
        }
        // Unlike getFileMd5AndSave, this leaves the map untouched.
        return MD5Utils.getUrlFileMD5(jsPath);
    }

    /**
     * 从服务器获取MD5并且保存到map中
     */
    private String getFileMd5AndSave(String url) throws Exception {
        String jsPath = getJsPath(url);
        if (TextUtils.isEmpty(jsPath)) {
            return "";
        }
        String md5FromServer = MD5Utils.getUrlFileMD5(jsPath);

        // The map is written only for a non-empty MD5, which also keeps null out of the Hashtable,
        // where put would throw. On failure the old entry stays until saveJsFile's else branch
        // calls deleteJsFile.
        if (!TextUtils.isEmpty(md5FromServer)) {//删除map中以前的数据
            if (!TextUtils.isEmpty(mallWeexJsMd5Map.get(jsPath))) {
                mallWeexJsMd5Map.remove(jsPath);
            }
            mallWeexJsMd5Map.put(jsPath, md5FromServer);
        }
        return md5FromServer;
    }

    /**
     * 删除map中的MD5，返回js路径
     */
    private String getFilePathAndDeleteMd5(String url) {
        String jsPath = getJsPath(url);
        if (TextUtils.isEmpty(jsPath)) {
            return "";
        }
        // Hashtable.get returns null for a missing key, which isEmpty treats as empty, so removal
        // happens only for a stored value.
        if (!TextUtils.isEmpty(mallWeexJsMd5Map.get(jsPath))) {
            mallWeexJsMd5Map.remove(jsPath);
        }
        return jsPath;
    }

    /**
     * @param fileName 文件名，该文件存在data/data中
     * @return 文件内容，不可用或出错时为空串
     */
    public String readText(String fileName) {
        // Reads are gated by USE_CACHE_API_DATA (8) and writes by CACHE_API_DATA (4), so config 4
        // stores responses while readText still returns an empty string.
        if (!cacheConfig.isUseConfig(CacheConfig.USE_CACHE_API_DATA)) {
            DOFLogUtil.e(TAG, "can not readText：fileName=" + fileName);
            return "";
        }
        String content = "";
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            // A missing file throws, is logged, and leaves content empty.
            fis = mContext.openFileInput(fileName);
            bos = new ByteArrayOutputStream();
            int len = -1;
            byte[] buffer = new byte[1024];
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] cache = bos.toByteArray();
            content = new String(cache);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     *
     * @param name 文件名
     * @param text 需要保存在文件中的数据[文本]
     */
    public void writeText(String name, String text) {
        if (!cacheConfig.isUseConfig(CacheConfig.CACHE_API_DATA)) {
            DOFLogUtil.e(TAG, "can not writeText：fileName=" + name);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        try {
            // The file sits in the app's files directory, the same place openFileInput reads from
            // in readText.
            File file = new File(mContext.getFilesDir(), name);
            //先删除之前的文件
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            // Encodes with the platform default charset, the same one readText uses when decoding.
            osw = new OutputStreamWriter(fos);
            osw.write(text);
            // Flushing before the finally block closes fos pushes the writer's buffered characters
            // into the file.
            osw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
                if (osw != null)
                    osw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 读取本地缓存js之后的回调
     */
    public interface OnGetDataService {
        /**
         * @param url      网络链接
         * @param data     本地数据
         * @param fileMd5 该文件在服务器的MD5值
         */
        public void onData(String url, String data, String fileMd5);
    }

}
