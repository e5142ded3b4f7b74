/*
 * Checks that media components apply their attributes. The video player is walked through its
 * states by calling the ijkplayer wrapper's surface and info callbacks by hand, while the lottie,
 * web and map views are only made and read back.
 */
package com.branoro.service.weex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;

import com.baidu.mapapi.map.MapView;
import com.branoro.service.video.base.JZMediaIjk;
import com.branoro.service.weex.component.lottie.WxLottieAnimationView;
import com.branoro.service.weex.component.video.JZVideoPlayer;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MediaComponentsTest {

    @Test
    public void videoPlaysALocalUrlAndReportsStart() throws Exception {
        WeexHost host = new WeexHost();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("src", "file:///sdcard/clip.mp4");
        attrs.put("videoTitle", "clip");
        WXComponent<LinearLayout> video = host.make("midea-video", MSmartWxMideaVideo.class, attrs);
        // Registers start as an event the page listens for; the last assert looks for it in
        // host.events.
        video.addEvent("start");
        // Autoplay set after creation goes through the property update path and puts the player
        // into PREPARING.
        video.updateProperties(new HashMap<>(Collections.singletonMap("autoplay", "true")));
        JZVideoPlayer player = (JZVideoPlayer) video.getHostView().getChildAt(0);
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        // the texture view's surface arrives: ijkplayer prepares and the player starts
        ((JZMediaIjk) player.mediaInterface).onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
        // Up to 50 passes of 20 ms, about one second, wait for the media interface to report
        // playing.
        for (int i = 0; i < 50 && !player.mediaInterface.isPlaying(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Jzvd.STATE_PREPARED, player.state);
        // the first frame is drawn
        ((JZMediaIjk) player.mediaInterface).onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Idling lets any main-looper work from the callback run before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        assertTrue(host.events.contains("start"));
        Jzvd.releaseAllVideos();
    }

    @Test
    public void webLottieAndMapTakeTheirProps() throws Exception {
        WeexHost host = new WeexHost();
        assertEquals(2, host.<WxLottieAnimationView>make("midea-lottie-view", MSmartWXLottieView.class,
                Collections.singletonMap("repeatCount", "3")).getHostView().getRepeatCount());
        WebView web = host.<WebView>make("web", MSmartWXWeb.class, Collections.singletonMap("src", "file:///android_asset/a.html")).getHostView();
        assertEquals("file:///android_asset/a.html", shadowOf(web).getLastLoadedUrl());
        MapView map = host.<MapView>make("midea-map-view", MSmartWxMap.class, Collections.singletonMap("data",
                "{\"center\":{\"latitude\":30.5,\"longitude\":114.3,\"zoom\":15},\"markers\":[]}")).getHostView();
        // The zoom comes from center.zoom in the data JSON, and the delta allows for float
        // rounding.
        assertEquals(15f, map.getMap().getMapStatus().zoom, 0.01f);
    }
}
