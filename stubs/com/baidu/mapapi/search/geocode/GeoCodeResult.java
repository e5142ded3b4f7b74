// Stand-in for the Baidu Map SDK geocoding answer (com.baidu.mapapi.search.geocode.GeoCodeResult).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
