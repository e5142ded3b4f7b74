// Stand-in for the old support library's AppCompatActivity (com.android.support:appcompat-v7, served
// only outside Maven Central), as cn.jzvd:jiaozivideoplayer 7.1.0 names it in JZUtils: an Android
// build's Jetifier maps that name to androidx. The app's activities are androidx ones, so JZUtils'
// instanceof test is false for them and it takes the activity from the context instead, which
// gives the same window and orientation.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
