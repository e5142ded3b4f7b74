/*
 * Covers the startup ad in two ways: a full run through HTTP, the ad module, the router and the ad
 * screen, and the filter that chooses which ads to keep. In the full run, the first visit finds
 * nothing stored and closes while the ad list is fetched and its picture downloaded. Once the
 * picture is recorded in preferences, a second visit with the same intent shows it.
 */
package com.branoro.business.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.Utils;
import com.branoro.base.common.bean.AdvertisementInfo;
import com.branoro.base.common.service.ILogin;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.serviceloader.api.generated.service.ServiceInit_8c7bf7721d451e1dc8cebf334177ba78;
import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.branoro.base.http.DOFHttp;
import com.branoro.business.ad.ui.StartupAdActivity;
import com.branoro.iot_common.util.SharedPreferencesUtils;
import com.renvavex.mall_login.bean.DataUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * The plain Application class keeps the app's own start-up code from running, so the test performs
 * each needed set-up step itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    private static final long DAY = 86_400_000L;

    /**
     * Formats now plus the offset in milliseconds with the module's date format, so the ad windows
     * match what the code parses.
     */
    private static String time(long offset) {
        return UtilsKtKt.getDateFormat().format(new Date(System.currentTimeMillis() + offset));
    }

    @Test
    public void startupAdIsFetchedDownloadedAndShownOnItsScreen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Utils.init(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "8.0";
        MockWebServer server = new MockWebServer();
        // The first answer holds one ad, online since a day ago and offline in a day, whose
        // picture URL points back to this server.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"success\":true,\"isSuccess\":true,\"data\":{\"list\":[{"
                + "\"id\":\"a1\",\"promotePicUrl\":\"" + server.url("/a1.png") + "\",\"onlineTime\":\"" + time(-DAY)
                + "\",\"offlineTime\":\"" + time(DAY) + "\"}]}}"));
        Buffer png = new Buffer();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        // The second answer is the picture that the ad module downloads.
        server.enqueue(new MockResponse().setBody(png));
        DOFHttp.INSTANCE.init(server.url("/").toString(), server.url("/").toString(), "", "", false);
        // Registers Guest as the login service, so the code sees a logged-out user.
        ServiceLoader.put(ILogin.class, ServiceLoader.DEFAULT_KEY, Guest.class, true);
        ServiceInit_8c7bf7721d451e1dc8cebf334177ba78.init();
        new AdAppLike().onCreate(app);
        DOFRouter.init(app);

        DOFRouter.INSTANCE.create("/profile/advertisement").navigate();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // nothing downloaded yet: the screen closes while the ad is fetched and its picture kept
        assertTrue(Robolectric.buildActivity(StartupAdActivity.class, intent).setup().get().isFinishing());
        // Polls at most 500 times, idling the main looper and sleeping 20 ms each time (about ten
        // seconds), until the startup key holds a value.
        for (int i = 0; i < 500 && "".equals(SharedPreferencesUtils.getParam(app, "key-startup", "")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // takeRequest returns requests in order, so this is the ad list request, which must ask
        // for the startup position.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"adPosCode\":\"INI_PAGE_AD\""));

        StartupAdActivity screen = Robolectric.buildActivity(StartupAdActivity.class, intent).setup().get();
        assertFalse(screen.isFinishing());
        assertNotNull(((ImageView) screen.findViewById(R.id.startup_ad_image)).getDrawable());
        server.shutdown();
    }

    @Test
    public void onlyAdsInsideTheirTimeWindowWithAPictureAreKeptHeaviestFirst() {
        // Of the five ads, one ended yesterday, one starts tomorrow and one has no picture. Only
        // light (weight 1) and heavy (weight 9) stay, heavier first.
        AdvertisementInfo light = ad("p", 1, -DAY, DAY), heavy = ad("p", 9, -DAY, DAY);
        assertEquals(Arrays.asList(heavy, light), UtilsKtKt.optimize(Arrays.asList(light,
                ad("p", 5, -2 * DAY, -DAY), heavy, ad("p", 5, DAY, 2 * DAY), ad("", 5, -DAY, DAY))));
    }

    private static AdvertisementInfo ad(String picture, int weight, long from, long to) {
        return new AdvertisementInfo(null, null, null, null, null, picture, weight, time(from), time(to), false, null);
    }

    /**
     * A login service that reports no user: no token, no login and an empty logout.
     */
    public static class Guest implements ILogin {
        public boolean isLogin() { return false; }
        public void setLogin(boolean b) { }
        public void clearOnLoginCallback() { }
        public void setOnLoginCallback(OnLoginCallback c) { }
        public String getUserId() { return ""; }
        public void setToken(String t) { }
        public String getToken() { return ""; }
        public DataUser getDataUser() { return null; }
        public boolean checkMobileNumber(String m) { return false; }
        public Observable<Object> logout() { return Observable.empty(); }
        public void setUserAutoLogined(Context c) { }
        public void setUserLogined(Context c, String token, String tokenType, String refreshToken, String scope, String expiresIn, String jti) { }
        public String getNewUserInfo(Context c, String k) { return ""; }
        public void deleteNewUserInfo(Context c, String k) { }
        public void clearLoginAccountInfoInLocal() { }
    }
}
