package com.cyrilix.coreviewmodel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cyrilix.coreviewmodel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "v4Af";
  public static final String versionProject = "2.4.1";
  public static final String versionCode = "138";
  // Field from product flavor: v4
  public static final String FLAVOR_host = "v4";
  // Field from product flavor: af
  public static final String FLAVOR_language = "af";
}
