/*
 * Adds three activity routes for mall screens to the shared route map. Only /mall/mallWebView has
 * a leading slash, while mallLoginWeexView and mallweexView are stored bare. A lookup that goes
 * straight to the map must therefore use these exact strings. MallWebActivity and
 * MallWeexLoginActivity are reachable both here and under the /common keys of
 * DOFRouter_RouteLoader_app.
 */
package com.branoro.base.core.dofrouter;

import com.branoro.base.core.dofrouter.annotation.RouteType;
import com.branoro.base.core.dofrouter.annotation.data.RouteMetaData;
import com.branoro.base.core.dofrouter.api.interfaces.IRouteLoader;
import com.branoro.business.mall.weex.MallWebActivity;
import com.branoro.business.mall.weex.MallWeexActivity;
import com.branoro.business.mall.weex.MallWeexLoginActivity;

import java.util.Map;

public class DOFRouter_RouteLoader_mall implements IRouteLoader {
    @Override
    public void loadInto(Map<String, RouteMetaData> allRoutes) {
        allRoutes.put("/mall/mallWebView", new RouteMetaData(RouteType.ACTIVITY,-1, "unknown", "/mall/mallWebView", "", "", MallWebActivity.class));
        allRoutes.put("mallLoginWeexView", new RouteMetaData(RouteType.ACTIVITY,-1, "unknown", "mallLoginWeexView", "", "", MallWeexLoginActivity.class));
        allRoutes.put("mallweexView", new RouteMetaData(RouteType.ACTIVITY,-1, "unknown", "mallweexView", "", "", MallWeexActivity.class));
    }
}
