package com.ev279008.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ev279008.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 202207162;
  public static final String VERSION_NAME = "10.2.1";
}
