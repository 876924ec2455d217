package com.owen;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.newowen.rolypolyuniverse";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Final";
  public static final int VERSION_CODE = 72;
  public static final String VERSION_NAME = "1.11";
  public static final String HOST_URL = "https://api.example/index.php/";
  public static final String UPDATE_URL = "https://oss.example/app/update.json";
}
