package com.cyrilix;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "alfa.car";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "afV4Google";
  public static final int VERSION_CODE = 138;
  public static final String VERSION_NAME = "2.4.1afv4GMS";
  // Field from product flavor: af
  public static final String FLAVOR_language = "af";
  // Field from product flavor: google
  public static final String FLAVOR_provider = "google";
  // Field from product flavor: v4
  public static final String FLAVOR_host = "v4";
  public static final boolean ISORREPLACE = false;
}
