// Stand-in for the old support library's ContextThemeWrapper (com.android.support:appcompat-v7,
// served only outside Maven Central), named by cn.jzvd:jiaozivideoplayer 7.1.0's JZUtils; see
// android.support.v7.app.AppCompatActivity.
package android.support.v7.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
