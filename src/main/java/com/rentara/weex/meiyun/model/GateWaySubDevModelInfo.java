/*
 * Plain data holder for a gateway sub-device model with public mutable string fields; toString
 * prints every field quoted, for logging.
 */
package com.rentara.weex.meiyun.model;

public class GateWaySubDevModelInfo {
    public String productCode;
    public String modelNum;
    public String modelId;
    public String name;
    public String linkType;

    @Override
    public String toString() {
        return "GateWaySubDevModelInfo{" +
                "productCode='" + productCode + '\'' +
                ", modelNum='" + modelNum + '\'' +
                ", modelId='" + modelId + '\'' +
                ", name='" + name + '\'' +
                ", linkType='" + linkType + '\'' +
                '}';
    }
}
