package com.branoro.iot_common.content;

import android.net.Uri;

public interface MideaContent {
  String PORT = null;
  String SCHEME = "content";
  String SCHEME_FULL = SCHEME + "://";
  String SEPARATOR = "://";
  String SLASH = "/";
  String CONTENT_HASH = "/#";
  String ITEMS = "items";
  String AUTHORITY = "com.branoro.ai.appliances";
  Uri CONTENT_URI = Uri.parse(SCHEME_FULL + AUTHORITY);

}
