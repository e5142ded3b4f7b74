// Stand-in for the Baidu Map SDK tapped point of interest (com.baidu.mapapi.map.MapPoi).
package com.baidu.mapapi.map;

public class MapPoi {
}
