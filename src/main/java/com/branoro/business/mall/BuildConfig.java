package com.branoro.business.mall;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.branoro.business.mall";
  public static final String BUILD_TYPE = "release";
  public static final int PORT = 10050;
  public static final String DOMAIN = "api.example";
  public static final int TOKEN_PORT = 8090;
  public static final String ENVIRONMENT = "PROD";
}
