/*
 * Checks the application start and the service loader's rules. Starting the app must register
 * every listed service and make one object serve both IGlobalConfig interfaces. Running the
 * delayed main pass must also give AdAppLike the application. Separate tests pin the loader's
 * lookup rules and the production hosts of the config. They also check that changeEnv disables
 * WelcomeActivity and enables the SIT launcher alias, including under a Turkish default locale.
 */
package com.renvavex.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.test.core.app.ApplicationProvider;

import com.branoro.base.common.service.IDeviceOpen;
import com.branoro.base.common.service.ILogin;
import com.branoro.base.common.service.ad.IAdService;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.branoro.business.ad.AdAppLike;
import com.renvavex.mall.welcome.WelcomeActivity;
import com.taldaren.base.service.IEncryption;
import com.taldaren.base.service.IGlobalConfig;
import com.taldaren.base.service.IMain;
import com.taldaren.base.service.IMall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

/** The start registers and runs everything, the environment switch and the service loader's rules. */
@RunWith(RobolectricTestRunner.class)
public class MallApplicationTest {

    @Test
    public void startRegistersServicesAndRunsEveryModule() {
        MallApplication app = ApplicationProvider.getApplicationContext();
        for (Class<?> service : new Class<?>[]{IGlobalConfig.class, com.branoro.base.common.service.IGlobalConfig.class,
                IMain.class, IMall.class, IEncryption.class, IAdService.class, ILogin.class, IDeviceOpen.class}) {
            // The service's simple name is the assertion message, so a failure names the service
            // that is missing.
            assertNotNull(service.getSimpleName(), ServiceLoaderHelper.getService(service));
        }
        // one singleton serves both copies of IGlobalConfig
        assertSame(ServiceLoaderHelper.getService(IGlobalConfig.class),
                ServiceLoaderHelper.getService(com.branoro.base.common.service.IGlobalConfig.class));
        // a module with no proxy was registered and run in the delayed main-thread group
        ShadowLooper.idleMainLooper();
        assertSame(app, AdAppLike.Companion.getApplicationContext());
    }

    @Test
    public void serviceLoaderPrefersTheDefaultKeyAndKeepsSingletonsOnly() {
        // Runnable gets a keyed non-singleton and a default-key singleton. A lookup without a key
        // must return the default one, and the same instance each time.
        ServiceLoader.put(Runnable.class, "a", NamedTask.class, false);
        ServiceLoader.put(Runnable.class, ServiceLoader.DEFAULT_KEY, DefaultTask.class, true);
        assertTrue(ServiceLoaderHelper.getService(Runnable.class) instanceof DefaultTask);
        assertSame(ServiceLoaderHelper.getService(Runnable.class), ServiceLoaderHelper.getService(Runnable.class));
        // With only a keyed non-singleton registered, each Comparable lookup returns a distinct
        // object. Cloneable was never registered, so it gives null.
        ServiceLoader.put(Comparable.class, "only", NamedTask.class, false);
        assertFalse(ServiceLoaderHelper.getService(Comparable.class) == ServiceLoaderHelper.getService(Comparable.class));
        assertNull(ServiceLoaderHelper.getService(Cloneable.class));
    }

    @Test
    public void environmentHostsAndSwitch() {
        MallApplication app = ApplicationProvider.getApplicationContext();
        IGlobalConfig config = ServiceLoaderHelper.getService(IGlobalConfig.class);
        assertEquals("prod", config.getEnv());
        assertEquals("https://mall.mall.example", config.getHttpServer("HTTP_SERVER_MALL_WEEX"));
        // An unknown server key yields an empty string rather than null.
        assertEquals("", config.getHttpServer("NO_SUCH_SERVER"));

        // Switching to SIT must flip the launcher: the WelcomeActivity component becomes disabled
        // and the SIT alias enabled.
        ServiceLoaderHelper.getService(IMain.class).changeEnv("SIT");
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, WelcomeActivity.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, "com.renvavex.mall.Launcher.SIT")));
    }

    @Test
    public void switchUnderTurkishLocaleEnablesTheNewLauncher() {
        MallApplication app = ApplicationProvider.getApplicationContext();
        Locale locale = Locale.getDefault();
        // The original default locale is restored in finally, so later tests in the same process
        // do not run under Turkish.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ServiceLoaderHelper.getService(IMain.class).changeEnv("SIT");
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, "com.renvavex.mall.Launcher.SIT")));
    }

    /**
     * DefaultTask serves as the default-key singleton, and NamedTask as the keyed non-singleton
     * that also stands in for Comparable.
     */
    public static class DefaultTask implements Runnable {
        @Override
        public void run() {
        }
    }

    public static class NamedTask implements Runnable, Comparable<Object> {
        @Override
        public void run() {
        }

        @Override
        public int compareTo(Object o) {
            return 0;
        }
    }
}
