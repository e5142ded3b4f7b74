/*
 * Fills a caller-supplied map with four activity routes. Each is keyed by its path string, which
 * is repeated as the path field of its RouteMetaData. /common/web and /common/login resolve to the
 * same activities that DOFRouter_RouteLoader_mall registers under other keys. Because put
 * overwrites, a later loader writing the same path would replace the class stored here.
 */
package com.branoro.base.core.dofrouter;

import com.branoro.base.core.dofrouter.annotation.RouteType;
import com.branoro.base.core.dofrouter.annotation.data.RouteMetaData;
import com.branoro.base.core.dofrouter.api.interfaces.IRouteLoader;
import com.branoro.business.mall.weex.MallWebActivity;
import com.branoro.business.mall.weex.MallWeexLoginActivity;
import com.renvavex.mall.main.MainActivity;
import com.renvavex.mall.welcome.WelcomeActivity;

import java.util.Map;

public class DOFRouter_RouteLoader_app implements IRouteLoader {
    @Override
    public void loadInto(Map<String, RouteMetaData> allRoutes) {
        // All four entries use the same type, -1 and "unknown" values, and empty strings, and
        // differ only in path and activity class.
        allRoutes.put("/common/welcome", new RouteMetaData(RouteType.ACTIVITY,-1, "unknown", "/common/welcome", "", "", WelcomeActivity.class));
        allRoutes.put("/common/main", new RouteMetaData(RouteType.ACTIVITY,-1, "unknown", "/common/main", "", "", MainActivity.class));
        allRoutes.put("/common/web", new RouteMetaData(RouteType.ACTIVITY,-1, "unknown", "/common/web", "", "", MallWebActivity.class));
        allRoutes.put("/common/login", new RouteMetaData(RouteType.ACTIVITY,-1, "unknown", "/common/login", "", "", MallWeexLoginActivity.class));
    }
}
