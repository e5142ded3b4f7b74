/*
 * Caches mall JS page files and API response strings on disk, with each step gated by the flags of
 * one CacheConfig owned by a lazily created singleton. API data goes under API_CACHE_DIR, named by
 * the MD5 hex of the api string. JS files go under CommonUtils.BASE_PATH, named by
 * getCacheFileName. Server loads run through JSFileLoader and write the file from the success
 * callback, while local reads go ahead only when USE_CACHE_JS is set. saveCacheConfig replaces the
 * whole flag set, so every later call sees the new flags.
 */
package com.branoro.business.mall.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.branoro.base.log.DOFLogUtil;
import com.branoro.business.mall.mallUtils.MallData;
import com.taldaren.common.utils.CommonUtils;
import com.taldaren.common.utils.KVUtil;

import java.util.List;

/**
 * 商城数据缓存
 */
public class CacheManager {

  private CacheManager() {

  }

  private static CacheManager instance = null;

  public static final String API_CACHE_DIR = CommonUtils.BASE_PATH + "ApiCache/";

  private final CacheConfig cacheConfig = new CacheConfig();

  /**
   * Double-checked locking: the lock is taken only while instance is still null, and the second
   * check keeps two threads from both creating an instance.
   */
  public static CacheManager get() {
    if (instance == null) {
      synchronized (CacheManager.class) {
        if (instance == null) {
          instance = new CacheManager();
        }
      }
    }
    return instance;
  }

  public boolean isConfigEnable(int type) {
    return cacheConfig.isUseConfig(type);
  }

  public void saveCacheConfig(int cacheConfig) {
    this.cacheConfig.setConfig(cacheConfig);
  }

  public void cacheApiData(String api, String data) {
    if (isConfigEnable(CacheConfig.CACHE_API_DATA)) {
      // The same api string always maps to the same file, so a new write replaces the earlier
      // data.
      FileIOUtils.writeFileFromString(API_CACHE_DIR + EncryptUtils.encryptMD5ToString(api), data);
    }
  }

  public String getApiCacheData(String api) {
    if (isConfigEnable(CacheConfig.USE_CACHE_API_DATA)) {
      return FileIOUtils.readFile2String(API_CACHE_DIR + EncryptUtils.encryptMD5ToString(api));
    }
    // An empty string comes back when reading is switched off, the same as a cached empty response
    // would look.
    return "";
  }

  /**
   * 缓存js文件
   *
   * @param jsUrl
   */
  public void cacheJSFile(String jsUrl) {
    if (!isConfigEnable(CacheConfig.CACHE_JS)) {
      return;
    }
    // A relative path is resolved against MallData.BASE_URL before the download, and the cache
    // file name is built from the resolved URL.
    String url = getFullUrl(jsUrl);
    JSFileLoader.loadJSFileFromServer(url, new LoadCallback() {
      @Override
      public void onSuccess(String content) {
        FileIOUtils.writeFileFromString(CommonUtils.BASE_PATH + getCacheFileName(url), content);
      }

      @Override
      public void onError(String msg) {
        DOFLogUtil.e(msg);
      }
    });
  }

  public void deleteJSFile(String jsUrl) {
    String fullUrl = getFullUrl(jsUrl);
    String cacheFileName = getCacheFileName(jsUrl);
    FileUtils.delete(CommonUtils.BASE_PATH + cacheFileName);
    KVUtil.removeETag(fullUrl);
  }

  /**
   * 从本地获取js缓存
   *
   * @param jsUrl
   * @param loadCallback
   */
  public void getJSFileFromLocal(String jsUrl, LoadCallback loadCallback) {
    // The caller learns that the cache is disabled through onError, so its error path runs instead
    // of success.
    if (!isConfigEnable(CacheConfig.USE_CACHE_JS)) {
      loadCallback.onError("JS cache is off");
      return;
    }
    JSFileLoader.loadJSFileFromLocal(getCacheFileName(jsUrl), loadCallback);
  }

  /**
   * 获取最新的js缓存并保存在本地
   *
   * @param jsUrl
   * @param loadCallback
   */
  public void getJSFileFromServer(String jsUrl, LoadCallback loadCallback) {
    JSFileLoader.loadJSFileFromServer(jsUrl, new LoadCallback() {
      @Override
      public void onSuccess(String content) {
        if (isConfigEnable(CacheConfig.CACHE_JS)) {
          FileIOUtils.writeFileFromString(CommonUtils.BASE_PATH + getCacheFileName(jsUrl), content);
        }

        loadCallback.onSuccess(content);
      }

      @Override
      public void onError(String msg) {
        loadCallback.onError(msg);
      }
    });
  }

  /**
   * 补全url
   *
   * @param url
   * @return
   */
  private String getFullUrl(String url) {
    return url == null || url.startsWith("http") ? url : (MallData.BASE_URL + url);
  }

  /**
   * 用url第一段之后的路径生成SHA1缓存文件名
   *
   * @param url
   * @return
   */
  private String getCacheFileName(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    // Example: a path of /dist/pages/a.js gives the segments dist, pages and a.js; the loop skips
    // the first and hashes "/pages/a.js". The query is ignored, so a.js?main_page=1 and a.js share
    // one file, and all URLs with at most one segment share one name.
    Uri uri = Uri.parse(url);
    StringBuilder sb = new StringBuilder();
    List<String> pathSegments = uri.getPathSegments();
    for (int i = 1; i < pathSegments.size(); i++) {
      sb.append("/" + pathSegments.get(i));
    }

    return EncryptUtils.encryptSHA1ToString(sb.toString());
  }
}
