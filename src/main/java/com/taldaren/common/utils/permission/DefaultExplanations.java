/*
 * Supplies fixed Chinese dialog texts for five permissions, keyed by permission string.
 * PermissionExplanation checks this map before falling back to system labels.
 */
package com.taldaren.common.utils.permission;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

public class DefaultExplanations {

    /**
     * Has one %s slot, filled with the permission group label when the map holds no entry.
     */
    public final static String DEFAULT_TITLE_STR = "“优享生活”想获取您的%s权限";
    public final static Map<String , Explanation> sMallExplanations = new HashMap<>();

    static {
        initMall();
    }

    /**
     * Runs once from the static initializer. Both location permissions share one text, as do both
     * storage permissions, and every entry has needModule false.
     */
    private static void initMall() {
        sMallExplanations.put(Manifest.permission.CAMERA, new Explanation("权限申请", "“优享生活”想要使用您的相机权限，用于评价、客诉反馈商品拍摄、图片存取、报装维修扫码机身条码及故障图片与视频。", false));
        sMallExplanations.put(Manifest.permission.READ_EXTERNAL_STORAGE, new Explanation("权限申请", "“优享生活”想要使用您的存储权限，用于APP升级更新、日志和缓存，以及获取图片用于回复客服、评价和编写测评。", false));
        sMallExplanations.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, new Explanation("权限申请", "“优享生活”想要使用您的存储权限，用于APP升级更新、日志和缓存，以及获取图片用于回复客服、评价和编写测评。", false));
        sMallExplanations.put(Manifest.permission.ACCESS_FINE_LOCATION, new Explanation("权限申请", "“优享生活”想要使用您的位置权限，用于获取商品库存、价格、服务及定位附近门店信息。", false));
        sMallExplanations.put(Manifest.permission.ACCESS_COARSE_LOCATION, new Explanation("权限申请", "“优享生活”想要使用您的位置权限，用于获取商品库存、价格、服务及定位附近门店信息。", false));
    }
}
