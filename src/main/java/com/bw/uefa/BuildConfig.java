package com.bw.uefa;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bw.uefa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huibei";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "6.0.0";
  public static final String BASE_URL = "http://sports.example/sportslive";
  public static final boolean DEBUG_MODE = false;
  public static final String REQUEST_LABEL = "OUGUAN";
}
