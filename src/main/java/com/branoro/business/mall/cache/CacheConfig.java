/*
 * Holds an int of bit flags that switch caching of JS files and API data on or off, separately for
 * storing and for reading; it starts as CACHE_JS plus USE_CACHE_JS.
 */
package com.branoro.business.mall.cache;

public class CacheConfig {

  public static final int CACHE_JS = 0x1;

  public static final int USE_CACHE_JS = 0x2;

  public static final int CACHE_API_DATA = 0x4;

  // 是否在获取数据的api接口调用时，使用对应的缓存数据
  public static final int USE_CACHE_API_DATA = 0x8;

  // 默认缓存并使用js文件
  public static final int DEFAULT_CACHE_CONFIG = USE_CACHE_JS | CACHE_JS;

  public static final String PARAM_CACHE_CONFIG = "cacheConfig";

  private int config = DEFAULT_CACHE_CONFIG;

  public CacheConfig() {

  }

  public CacheConfig(int config) {
    this.config = config;
  }

  public void setConfig(int config) {
    this.config = config;
  }

  /**
   * True only when every bit of type is set: with the default 0x3, CACHE_JS gives true, while
   * CACHE_API_DATA gives 0x3 & 0x4 = 0 and so false.
   */
  public boolean isUseConfig(int type) {
    return (config & type) == type;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("CacheConfig{");
    sb.append("config=").append(config);
    sb.append('}');
    return sb.toString();
  }
}
