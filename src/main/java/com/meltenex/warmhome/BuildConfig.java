package com.meltenex.warmhome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.redcloud";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "";
  public static final String IP = "";
  public static final String llgIp = "";
}
