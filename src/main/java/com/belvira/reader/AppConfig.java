/*
 * Build-time constants for the app: its identity, version code and name, distribution channel,
 * local database name and schema version, the static and apps host URLs, the log tag, and the
 * debug switch.
 */
package com.belvira.reader;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.belvira.reader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.1.13";
  public static final String APPLICATION_SUFFIX = "";
  public static final int PATCH_VERSION = 0;
  /**
   * 渠道
   */
  public static final String CHANNEL = "5";
  /**
   * 数据库配置
   */
  public static final String DATABASE_NAME = "YUYUE.DATABASE";
  public static final int DATABASE_VERSION = 2;
  /**
   * 静态资源域名
   */
  public static final String STATIC_HOST = "http://static.reader.example";
  public static final String APPS_HOST = "http://apps.reader.example";
  /**
   * log日志tag
   */
  public static final String LOG_TAG = "READER_LOG";
  /**
   * 开发环境
   */
  public static final boolean DEBUG = false;
}
