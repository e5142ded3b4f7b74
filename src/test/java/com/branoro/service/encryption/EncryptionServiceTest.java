/*
 * Tests the encryption service end to end: register the nested Config as IGlobalConfig, run the
 * generated ServiceInit class, then start AppLifeCycleManager so main-process initialisers run.
 * IEncryption is then taken from ServiceLoaderHelper. The test checks that encode changes the text
 * and decode restores it, and that getClientData reports no root and no hookAttack entry while
 * isIJiaMi is false.
 */
package com.branoro.service.encryption;

import static org.junit.Assert.*;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.Utils;
import com.branoro.base.core.lifecycle.api.AppLifeCycleManager;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.core.serviceloader.api.generated.service.ServiceInit_702c043c7b0baaf1dc41e5e42175fd7a;
import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.taldaren.base.service.IEncryption;
import com.taldaren.base.service.IGlobalConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptionServiceTest {

    @Test
    public void registeredServiceRoundTripsAndReportsNoProtectionFindings() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Utils.init(app);
        // Config.class here is the nested class below, which shadows the imported Robolectric
        // annotation inside this class body. It is registered before the generated init and the
        // lifecycle calls, so those calls see protection switched off.
        ServiceLoader.put(IGlobalConfig.class, ServiceLoader.DEFAULT_KEY, Config.class, true);
        ServiceInit_702c043c7b0baaf1dc41e5e42175fd7a.init();
        // EncryptionAppLike (priority 5) runs IjiamiUtil.init through its lifecycle proxy
        AppLifeCycleManager.init(app);
        AppLifeCycleManager.onCreate(app, AppLifeCycleManager.INIT_MAIN);

        // Fetched only after the main-process init, so the service the test receives has already
        // been through its lifecycle setup.
        IEncryption encryption = ServiceLoaderHelper.getService(IEncryption.class);
        // Mixes ASCII, CJK characters and digits, so the round trip also covers multi-byte UTF-8
        // text.
        String secret = "iot secret 密钥 42";
        String encoded = encryption.encode(secret);
        // Checks that encoding changes the input rather than passing it through.
        assertNotEquals(secret, encoded);
        assertEquals(secret, encryption.decode(encoded));

        // protection is off in this configuration (isIJiaMi false): no native check ran
        JSONObject clientData = encryption.getClientData();
        assertFalse(clientData.getBoolean("isRoot"));
        assertFalse(clientData.has("hookAttack"));
    }

    /** The app's setting as GlobalConfigService gives it: protection (isIJiaMi) off. */
    public static class Config implements IGlobalConfig {
        public String getDomain() { return null; }
        public String getHttpServer(String key) { return ""; }
        public String getEnv() { return ""; }
        public String getChannel() { return ""; }
        public int getPort() { return 0; }
        public boolean isPublicServer() { return false; }
        public boolean isEnableLog() { return false; }
        public boolean isPluginDebug() { return false; }
        public boolean isIJiaMi() { return false; }
        public String getMopCountlyName() { return ""; }
    }
}
