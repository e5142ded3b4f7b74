/*
 * Puts one activity route into the map passed to loadInto, binding the path
 * "/profile/advertisement" to StartupAdActivity.
 */
package com.branoro.base.core.dofrouter;

import com.branoro.base.core.dofrouter.annotation.RouteType;
import com.branoro.base.core.dofrouter.annotation.data.RouteMetaData;
import com.branoro.base.core.dofrouter.api.interfaces.IRouteLoader;
import com.branoro.business.ad.ui.StartupAdActivity;

import java.util.Map;

public class DOFRouter_RouteLoader_ad implements IRouteLoader {
    @Override
    public void loadInto(Map<String, RouteMetaData> maps) {
				// The same path string is both the map key and the path stored in the metadata, so
				// both must change together.
				maps.put("/profile/advertisement",new RouteMetaData(RouteType.ACTIVITY,-1,"unknown","/profile/advertisement","","", StartupAdActivity.class));
			}
}
