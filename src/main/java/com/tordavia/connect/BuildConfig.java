package com.tordavia.connect;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tordavia.connect";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.62";
  public static final int VERSION_CODE = 12;
}
