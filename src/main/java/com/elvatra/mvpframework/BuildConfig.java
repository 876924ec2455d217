package com.elvatra.mvpframework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.elvatra.mvpframework";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Final";
  public static final String BASE_URL = "https://app.example/";
  public static final String HOST_URL = "https://api.example/index.php/";
}
