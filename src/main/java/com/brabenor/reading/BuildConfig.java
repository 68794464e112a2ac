package com.brabenor.reading;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.reading";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "0.4.19";
  public static final boolean LEGACY_TRANSFER = true;
  public static final String UPDATE_CHANNEL = "stable";
}
