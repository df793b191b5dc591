package com.welvavik.mobile.remote;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welvavik.mobile.remotephone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "phone";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "@string/str_remoteapp_version_name_id";
}
