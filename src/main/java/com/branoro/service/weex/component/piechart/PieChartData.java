/*
 * Holds the pie chart payload as nested beans, going from data to piechartdata to the datalist
 * entries. Every leaf value, numbers and colours included, is kept as a String, so anything that
 * draws the chart must convert it and handle text that does not parse. Nothing here checks or
 * defaults a field, and each one stays null until a setter fills it.
 */
package com.branoro.service.weex.component.piechart;

import java.util.List;

/**
 * Data of the pie chart component, as the page sends it:
 * {"data":{"piechartdata":{"piename":..,"totalnumber":..,"unit":..,
 * "datalist":[{"eachname":..,"numdata":..,"colorvalue":"#rrggbb"}]}}}.
 */
public class PieChartData {

    /**
     * Null until set, so every read down the chain has to check each level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private PiechartdataBean piechartdata;

        public PiechartdataBean getPiechartdata() {
            return piechartdata;
        }

        public void setPiechartdata(PiechartdataBean piechartdata) {
            this.piechartdata = piechartdata;
        }

        public static class PiechartdataBean {
            private String piename;
            /**
             * The total is kept as text and is not compared with the sum of the numdata values.
             */
            private String totalnumber;
            private String unit;
            /**
             * May be null or empty; its order is the order the entries were set in.
             */
            private List<DatalistBean> datalist;

            public String getPiename() {
                return piename;
            }

            public void setPiename(String piename) {
                this.piename = piename;
            }

            public String getTotalnumber() {
                return totalnumber;
            }

            public void setTotalnumber(String totalnumber) {
                this.totalnumber = totalnumber;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public List<DatalistBean> getDatalist() {
                return datalist;
            }

            public void setDatalist(List<DatalistBean> datalist) {
                this.datalist = datalist;
            }

            public static class DatalistBean {
                private String eachname;
                /**
                 * The slice's size as text; it needs parsing before it can be used as a number.
                 */
                private String numdata;
                /**
                 * Kept as a plain string; no format check is made here.
                 */
                private String colorvalue;

                public String getEachname() {
                    return eachname;
                }

                public void setEachname(String eachname) {
                    this.eachname = eachname;
                }

                public String getNumdata() {
                    return numdata;
                }

                public void setNumdata(String numdata) {
                    this.numdata = numdata;
                }

                public String getColorvalue() {
                    return colorvalue;
                }

                public void setColorvalue(String colorvalue) {
                    this.colorvalue = colorvalue;
                }
            }
        }
    }
}
