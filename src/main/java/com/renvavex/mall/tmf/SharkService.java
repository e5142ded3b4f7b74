/*
 * Builds, starts and holds one process-wide Shark client configured for the app's gateway. init
 * assembles a package name, a gateway config, an outlet reporting version, build number and
 * channel, and a service factory supplying a thread pool and an SM4/SM2 cryptor. It then starts
 * the client and stores it in static fields that are guarded by the class lock. getSharkWithInit
 * starts the client lazily with the default config. If sApplication is set before init, every
 * activity start also asks the client to start its TCP channel.
 */
package com.renvavex.mall.tmf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tmf.gm.SmCryptor;
import com.tencent.tmf.shark.api.IServiceFactory;
import com.tencent.tmf.shark.api.IShark;
import com.tencent.tmf.shark.api.ISharkCryptor;
import com.tencent.tmf.shark.api.ISharkThreadPool;
import com.tencent.tmf.shark.api.Shark;
import com.tencent.tmf.shark.api.SharkConfig;
import com.tencent.tmf.shark.api.SharkFactory;
import com.tencent.tmf.shark.api.wrapper.AbsSharkConfig;
import com.tencent.tmf.shark.api.wrapper.AbsSharkOutlet;
import com.tencent.tmf.shark.api.wrapper.SharkConfigInfo;
import com.tencent.tmf.shark.api.wrapper.SimpleThreadPool;

/**
 * Description: App相关配置
 */
public class SharkService {

    /**
     * The build number, version name and channel are reported to the library through
     * SharkOutletWrapper's overrides.
     */
    private static final int BUILD_NO = 100;
    private static final String VERSION_NAME = "1.0.2";// App本身的版本号
    private static final String CHANNEL = ""; // App渠道号

    private static final boolean IS_LOG_ENABLE = true; // 开启日志

    public static final int SERVER_TYPE = 1;

    /**
     * Set only after the client is built and started; once it is true, later init calls return at
     * once and any config they pass is ignored.
     */
    private static boolean sInited;
    private static IShark sShark;
    private static String INSTANCE_NAME = "TMF";
    public static String PKG_SUFFIX = "_TMF";
    /**
     * Read only inside init, so it must be assigned before the first init call for activity
     * monitoring to be registered.
     */
    public static Application sApplication;

    /**
     * 默认网关配置
     */
    public static SharkConfigInfo getSharkConfigInfo() {
        // Returns a new object on each call; the default AbsSharkConfig created in init calls this
        // from its getConfig.
        SharkConfigInfo sharkConfigInfo = new SharkConfigInfo();
        sharkConfigInfo.keyId = TMFConfigurations.TMF_APP_KEY;
        sharkConfigInfo.productId = TMFConfigurations.TMF_PID;
        sharkConfigInfo.customId = "YOUR_CUSTOM_ID";  //网关sn
        sharkConfigInfo.pubKey = TMFConfigurations.TMF_GW_SKEY;
        sharkConfigInfo.tcpHost = "203.0.113.1";
        sharkConfigInfo.tcpPort = 30014;
        sharkConfigInfo.httpUrl = "http://203.0.113.1:30013";
        return sharkConfigInfo;
    }

    /**
     * Returns the stored client, running init with the default config when none exists yet;
     * sharing the class lock with init keeps two threads from both building a client.
     */
    public synchronized static IShark getSharkWithInit() {
        IShark shark = getShark();
        if (shark == null) {
            init(null);
            shark = getShark();
        }
        return shark;
    }

    public synchronized static IShark getShark() {
        return sShark;
    }

    public synchronized static void init(SharkConfig sharkConfig) {
        if (sInited) {
            return;
        }

        // The context comes from the Shark library, not from sApplication, so init works even when
        // sApplication is null.
        Context context = Shark.getAppContext();

        // 准备好包名
        String sharkPkg = getSharkPkg(context);

        // 准备实例名称
        String instanceName = INSTANCE_NAME;

        // 配置
        if (sharkConfig == null) {
            // Used only when the caller passes null, as getSharkWithInit does; the config info is
            // then fetched through getSharkConfigInfo.
            sharkConfig = new AbsSharkConfig() {
                @Override
                protected SharkConfigInfo getConfig() {
                    return getSharkConfigInfo();
                }
            };
        }

        // 外连对象
        SharkOutletWrapper outlet = new SharkOutletWrapper(sharkPkg, sharkConfig, SERVER_TYPE);

        // 服务对象
        IServiceFactory serviceFactory = new ServiceFactoryWrapper();

        // 启动
        final Shark shark = SharkFactory.builder(context)
                .logEnable(IS_LOG_ENABLE)
                .serverType(SERVER_TYPE)
                .sharkPkg(sharkPkg)
                .instanceName(instanceName)
                .sharkOutlet(outlet)
                .serviceFactory(serviceFactory)
                .withTcpChannel( true )
                .build();
        shark.start(true);

        // This runs before sShark and sInited are assigned; if build or start throws, neither
        // field is set and a later call tries again.
        if (sApplication != null) {
            monitorActivity(sApplication, shark);
        }

        sShark = shark;
        sInited = true;
    }

    /**
     * Appends the suffix to the app's package name; for example, "com.example.app" becomes
     * "com.example.app_TMF".
     */
    public static String getSharkPkg(Context context) {
        return context.getPackageName() + PKG_SUFFIX;
    }

    private static class SharkOutletWrapper extends AbsSharkOutlet {

        public SharkOutletWrapper(String pkg, SharkConfig Config, int serverMode) {
            super(pkg, Config, serverMode);
        }

        @Override
        public String onGetVersionName() {
            return VERSION_NAME;
        }

        @Override
        public int onGetBuildNo() {
            return BUILD_NO;
        }

        @Override
        public String onGetChannel() {
            return CHANNEL;
        }
    }

    private static class ServiceFactoryWrapper implements IServiceFactory {

        @Override
        public ISharkThreadPool getSharkThreadPool() {
            // Creates a new pool object each time the library calls this method.
            return new SimpleThreadPool();
        }

        @Override
        public ISharkCryptor getSharkCryptor() {
            // Symmetric calls map to SM4 in ECB mode and asymmetric calls map to SM2; each one
            // passes the given data and key straight to SmCryptor.
            return new ISharkCryptor() {
                @Override
                public byte[] encrypt(byte[] data, byte[] key) {
                    return SmCryptor.sm4EncryptECB(data, key);
                }

                @Override
                public byte[] decrypt(byte[] data, byte[] key) {
                    return SmCryptor.sm4DecryptECB(data, key);
                }

                @Override
                public byte[] asymmetricEncrypt(byte[] data, byte[] key) {
                    return SmCryptor.sm2Encrypt(data, key);
                }

                @Override
                public byte[] asymmetricDecrypt(byte[] data, byte[] key) {
                    return SmCryptor.sm2Decrypt(data, key);
                }
            };
        }
    }

    /**
     * Does nothing when the application or the client is null. Otherwise only onActivityStarted
     * acts: each time any activity starts, it logs and calls startTcpChannel. The other callbacks
     * are empty.
     */
    private static void monitorActivity(Application application, final IShark shark) {
        if (application == null) {
            return;
        }
        if (shark == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.i("SharkService", "[shark_tcp_status]onActivityStarted, startTcpChannel, " + activity);
                shark.startTcpChannel();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
