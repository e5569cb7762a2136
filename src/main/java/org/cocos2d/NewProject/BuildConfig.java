package org.cocos2d.NewProject;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.tmgp.phoneu.jsxz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jsxzYYB";
  public static final int VERSION_CODE = 10020003;
  public static final String VERSION_NAME = "1.2.3";
}
