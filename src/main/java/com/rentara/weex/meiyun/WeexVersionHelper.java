/*
 * Chooses which copy of a Weex module to load: the copy under FileUtils.CUSPATH on storage or the
 * copy bundled under assetsWeex in the APK assets. getWeexFunctionPath builds both locations and
 * passes them to judgeRootPath. judgeRootPath looks for a profile.json beside each copy, reads
 * versionCode from each through getVersion, and returns the location that should win. Storage
 * lookups climb to the module folder directly under CUSPATH, while asset lookups list one level of
 * the asset tree through the Context's AssetManager. All methods are static and no state is kept
 * between calls.
 */
package com.rentara.weex.meiyun;

import android.content.Context;
import android.text.TextUtils;

import com.rentara.weex.WeexDOFLog;
import com.branoro.iot_common.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexVersionHelper {
    private static final String TAG = "WeexVersionHelper";
    private static final String WEEX_ASSERT_PATH = "assetsWeex";
    private static final String WEEX_VERSION_FILE = "profile.json";
    /**
     * Integer key read from profile.json; a missing key, empty file or unreadable file all count
     * as version 0.
     */
    private static final String WEEX_VERSION_KEY = "versionCode";
    /**
     * 获取原生功能模块Weex代码路径，分为SD卡里面的和asset里面的
     * 如果SD卡里面也有资源则比较SD卡和asset里面的版本，取其中大的
     * @param resourceProName 具体的功能模块，如打印机：printer_service
     * @param context 不能为null，这个方法用来读asset文件夹
     * @return 转化好的weex资源地址，可以传给sdk，前面不带file:///的为SD卡地址，带的为asset里面的地址
     */
    public static String getWeexFunctionPath(String resourceProName, Context context) {
        if (TextUtils.isEmpty(resourceProName)) {
            return "";
        }
        // CUSPATH is concatenated without a separator, so it must already end with one;
        // getPluginRootFile compares against the same trailing-separator form.
        String rootFilePath = FileUtils.CUSPATH + resourceProName;
        String rootAssertPath = "file:///android_asset/" + WEEX_ASSERT_PATH + File.separator + resourceProName;
        // Passing true makes the asset side look for profile.json in the module folder itself
        // rather than trimming the path to its first segment.
        return judgeRootPath(rootFilePath, rootAssertPath, true, context);
    }

    /**
     *
     * @param rootFilePath SD读卡的地址，必须包含profile.json文件
     * @param rootAssertPath asset里面的地址，如果有多个profile.json，可以指定到指定的文件夹
     * @param isFullPath 为true如果有多个profile取用传过来的rootAssertPath，否则取rootAssertPath的下一级
     * @param context context
     * @return 如果SD卡路径不存在则原样返回rootAssertPath，如果SD卡profile版本大于等于asset版本，取SD卡路径，缺少SD卡版本文件，取asset路径，缺少asset版本文件，取SD卡路径
     */
    public static String judgeRootPath(String rootFilePath, String rootAssertPath, boolean isFullPath, Context context) {

        if (TextUtils.isEmpty(rootFilePath)) {
            return rootAssertPath;
        }
        File rootFile = new File(rootFilePath);
        // With no module folder on storage there is nothing to compare, so the bundled URL is
        // returned without reading any version.
        if (!rootFile.exists()) {
            return rootAssertPath;
        }
        //先判断sd卡上的资源是否存在
        File sdCardVersionFile = getSdCardVersionFile(rootFilePath);
        boolean sdVersionFileExist = sdCardVersionFile != null && sdCardVersionFile.exists();
        //再判断asset里面的资源是否存在
        String assertWeexVersionFile = getAssertWeexVersionFile(rootAssertPath, isFullPath, context);
        boolean assertVersionFileExist = !TextUtils.isEmpty(assertWeexVersionFile);
        WeexDOFLog.i(TAG, "judgeRootPath sdVersionFileExist:" + sdVersionFileExist + ",assertVersionFileExist:" + assertVersionFileExist);
        if (sdVersionFileExist && !assertVersionFileExist) {
            return rootFilePath;
        }
        if (!sdVersionFileExist && assertVersionFileExist) {
            return rootAssertPath;
        }
        // Reached only when neither profile.json was found, and the storage path is still
        // returned.
        if (!sdVersionFileExist) {
            return rootFilePath;
        } else {
            //都存在，则比较版本
            int sdVersion = getSdCardVersion(sdCardVersionFile);
            int assertVersion = getAssertWeexVersion(assertWeexVersionFile, context);
            WeexDOFLog.i(TAG, "judgeRootPath sdVersion:" + sdVersion + ",assertVersion:" + assertVersion);
            // Ties favour storage: storage 5 against asset 5 returns rootFilePath, while asset 6
            // against storage 5 returns rootAssertPath. A version that fails to read counts as 0,
            // so the other side wins unless it is 0 too.
            if (assertVersion > sdVersion) {
                return rootAssertPath;
            } else {
                return rootFilePath;
            }
        }
    }

    /**
     * 从file开始向上查找，返回父目录绝对路径等于rootPath的那一级，如果找不到返回null
     */
    private static File getPluginRootFile(File file, String rootPath) {
        if (file != null && !TextUtils.isEmpty(rootPath)) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                // Example: with rootPath R and file R/printer_service/dist/index.js, the recursion
                // climbs one parent at a time until the parent's path plus a separator equals R,
                // and then returns R/printer_service.
                if (rootPath.equals(parentFile.getAbsolutePath() + File.separator)) {
                    return file;
                } else {
                    return getPluginRootFile(parentFile, rootPath);
                }
            }
        }
        return null;
    }

    /**
     * 获取rootFilePath所在插件目录下的weex版本配置文件profile.json，找不到则返回null
     * @param rootFilePath rootFilePath included profile.json
     * @return profile.json file or null
     */
    private static File getSdCardVersionFile(String rootFilePath){
        File pluginRootFile = getPluginRootFile(new File(rootFilePath), FileUtils.CUSPATH);
        // A directory is searched in its own listing, while a plain file is searched in its
        // parent's listing; only that one folder is scanned, not its subfolders.
        File[] files = pluginRootFile.isDirectory() ? pluginRootFile.listFiles() : pluginRootFile.getParentFile().listFiles();
        for (File file : files) {
            if (WEEX_VERSION_FILE.equals(file.getName())) {
                return file;
            }
        }
        return null;
    }

    private static String getAssertWeexVersionFile(String rootAssertPath, boolean isFullPath, Context context) {
        String relativePath = "";
        if (rootAssertPath.startsWith("file:///android_asset/" + WEEX_ASSERT_PATH + "/")) {
            relativePath = rootAssertPath.replace("file:///android_asset/" + WEEX_ASSERT_PATH + "/", "");
            if (!isFullPath) {
                // Example: a URL ending in assetsWeex/printer_service/dist with isFullPath false
                // gives printer_service/dist, which is cut at the first separator to
                // printer_service.
                relativePath = relativePath.substring(0, relativePath.indexOf(File.separator));
            }
        }
        try {
            //只会查一层
            String[] names = context.getAssets().list(WEEX_ASSERT_PATH + File.separator + relativePath);
            if (names == null) {
                return null;
            }
            for (String name : names) {
                if (WEEX_VERSION_FILE.equals(name)) {
                    // The path is relative to the assets root, such as
                    // assetsWeex/printer_service/profile.json, so getAssertWeexVersion can pass it
                    // straight to AssetManager.open.
                    return WEEX_ASSERT_PATH + File.separator + relativePath + File.separator + name;
                }
            }
        } catch (IOException e) {
            WeexDOFLog.i(TAG, "getAssertWeexVersionFile error:" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    private static int getAssertWeexVersion(String assertWeexVersionFile, Context context) {
        int versionCode = 0;
        try {
            InputStream inputStream = context.getAssets().open(assertWeexVersionFile);
            // getVersion takes over the stream and closes it in its finally block.
            versionCode = getVersion(inputStream);
        } catch (IOException e) {
            WeexDOFLog.i(TAG, "getAssertWeexVersion error:" + e.getMessage());
            e.printStackTrace();
        }
        return versionCode;
    }

    private static int getSdCardVersion(File sdCardVersionFile) {
        int versionCode = 0;
        try {
            FileInputStream fileInputStream = new FileInputStream(sdCardVersionFile);
            // As with the asset stream, getVersion closes this stream.
            versionCode = getVersion(fileInputStream);
        } catch (FileNotFoundException e) {
            WeexDOFLog.i(TAG, "getSdCardVersion error:" + e.getMessage());
            e.printStackTrace();
        }
        return versionCode;
    }

    private static int getVersion(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        try {
            // Decodes with the platform default charset.
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line = "";
            // Lines are joined without separators, which leaves JSON content parseable.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            String jsonContent = sb.toString();
            int localVersion = 0;
            if (!TextUtils.isEmpty(jsonContent)) {
                JSONObject jsonObject = new JSONObject(jsonContent);
                // optInt falls back to 0 when the key is missing or not convertible to an int.
                localVersion = jsonObject.optInt(WEEX_VERSION_KEY, 0);
            }
            return localVersion;
        } catch (IOException e) {
            WeexDOFLog.i(TAG, "getVersion error:" + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            WeexDOFLog.i(TAG, "getVersion error:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Every layer is closed in the finally block whether parsing succeeded or not, and a
            // failure while closing is only printed.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IO or JSON exception, so any failure reads as version 0.
        return 0;
    }

}
