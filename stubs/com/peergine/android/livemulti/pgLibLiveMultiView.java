// Stand-in for the Peergine live video SDK view pool (com.peergine.android.livemulti.pgLibLiveMultiView):
// hands out plain SurfaceViews by name; nothing is ever drawn into them.
package com.peergine.android.livemulti;

import android.content.Context;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class pgLibLiveMultiView {

    /** Set by pgLibLiveMultiRender.Initialize. */
    static Context sAppContext;

    private static final Map<String, SurfaceView> VIEWS = new HashMap<>();

    /**
     * The view of that name, made on first use; null before any Initialize.
     */
    public static synchronized SurfaceView Get(String name) {
        SurfaceView view = VIEWS.get(name);
        if (view == null && sAppContext != null) {
            view = new SurfaceView(sAppContext);
            VIEWS.put(name, view);
        }
        return view;
    }

    public static synchronized void Release(SurfaceView view) {
        VIEWS.values().remove(view);
    }
}
