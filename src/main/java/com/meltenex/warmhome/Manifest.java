package com.meltenex.warmhome;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.redcloud.permission.JPUSH_MESSAGE";
  }
}
