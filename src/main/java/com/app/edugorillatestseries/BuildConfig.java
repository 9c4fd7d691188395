package com.app.edugorillatestseries;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.testseries.globalagricultureacademy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "globalagricultureacademy";
  public static final int VERSION_CODE = 141;
  public static final String VERSION_NAME = "01.01.141";
}
