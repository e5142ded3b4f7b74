package com.branoro.base.core.dofrouter.api.interfaces;

import com.branoro.base.core.dofrouter.annotation.data.RouteMetaData;

import java.util.Map;

/**
 * Puts a module's routes into the router's table, keyed by path.
 */
public interface IRouteLoader {
    void loadInto(Map<String, RouteMetaData> routes);
}
