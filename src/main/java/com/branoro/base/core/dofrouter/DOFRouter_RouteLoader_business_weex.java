/*
 * Puts two activity routes into the map passed to loadInto: "/common/weex/offline" to
 * OffLineActivity and "/common/weex" to IndexActivity.
 */
package com.branoro.base.core.dofrouter;

import com.rentara.weex.meiyun.IndexActivity;
import com.rentara.weex.meiyun.OffLineActivity;
import com.branoro.base.core.dofrouter.annotation.RouteType;
import com.branoro.base.core.dofrouter.annotation.data.RouteMetaData;
import com.branoro.base.core.dofrouter.api.interfaces.IRouteLoader;

import java.util.Map;

public class DOFRouter_RouteLoader_business_weex implements IRouteLoader {
    @Override
    public void loadInto(Map<String, RouteMetaData> maps) {
				// Each path is both the map key and the stored metadata path; a later put with an
				// equal key would replace the earlier entry, as Map.put does.
				maps.put("/common/weex/offline",new RouteMetaData(RouteType.ACTIVITY,-1,"unknown","/common/weex/offline","","", OffLineActivity.class));
				maps.put("/common/weex",new RouteMetaData(RouteType.ACTIVITY,-1,"unknown","/common/weex","","", IndexActivity.class));
			}
}
