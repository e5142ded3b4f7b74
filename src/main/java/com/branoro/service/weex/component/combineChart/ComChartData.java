/*
 * Mirrors the combined chart's JSON as nested beans: a root holding data, which holds
 * compositestacking, which holds the x labels, the line and bar groups and the two axis ranges.
 * The types only store what they are given: the x labels, each series' values and each total stay
 * single strings, so splitting and number conversion are left to the code that reads them. Absent
 * objects stay null, and absent numbers and flags keep the Java defaults 0 and false. Line and bar
 * entries, and the left and right axes, are separate classes even where their fields match.
 */
package com.branoro.service.weex.component.combineChart;

import java.util.List;

/**
 * Data of the combined chart component, as the page sends it: {"data":{"compositestacking":{
 * "xnumber":"label1, label2, ..", "brokenline":{"total":..,"datalist":[{"eachname","ydata":"1, 2, ..",
 * "colorvalue","display"}]}, "histogram":{"total":..,"datalist":[{"eachname","ydata","colorvalue",
 * "startcolor","endcolor"}]}, "yleftxis":{"axisLabel","min","max"}, "yrightxis":{..}}}}.
 * Line series are drawn against the right axis, the stacked bars against the left one.
 */
public class ComChartData {
    /**
     * Null when the JSON has no data key; each level below can be null in the same way, so every
     * step of the chain needs a check before descending.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private CompositestackingBean compositestacking;

        public CompositestackingBean getCompositestacking() {
            return compositestacking;
        }

        public void setCompositestacking(CompositestackingBean compositestacking) {
            this.compositestacking = compositestacking;
        }

        public static class CompositestackingBean {
            /**
             * One string for all x labels; nothing here counts them or checks that each ydata has
             * as many parts.
             */
            private String xnumber;
            private BrokenlineBean brokenline;
            private HistogramBean histogram;
            private YrightxisBean yrightxis;
            private YleftxisBean yleftxis;

            public String getXnumber() {
                return xnumber;
            }

            public void setXnumber(String xnumber) {
                this.xnumber = xnumber;
            }

            public BrokenlineBean getBrokenline() {
                return brokenline;
            }

            public void setBrokenline(BrokenlineBean brokenline) {
                this.brokenline = brokenline;
            }

            public HistogramBean getHistogram() {
                return histogram;
            }

            public void setHistogram(HistogramBean histogram) {
                this.histogram = histogram;
            }

            public YrightxisBean getYrightxis() {
                return yrightxis;
            }

            public void setYrightxis(YrightxisBean yrightxis) {
                this.yrightxis = yrightxis;
            }

            public YleftxisBean getYleftxis() {
                return yleftxis;
            }

            public void setYleftxis(YleftxisBean yleftxis) {
                this.yleftxis = yleftxis;
            }

            public static class BrokenlineBean {
                /**
                 * total is text, not a number, in both the line and the bar group.
                 */
                private String total;
                private List<DatalistBean> datalist;

                public String getTotal() {
                    return total;
                }

                public void setTotal(String total) {
                    this.total = total;
                }

                public List<DatalistBean> getDatalist() {
                    return datalist;
                }

                public void setDatalist(List<DatalistBean> datalist) {
                    this.datalist = datalist;
                }

                public static class DatalistBean {
                    /**
                     * Each line entry keeps its name, values and colour as separate strings; ydata
                     * is one string holding all values of the series.
                     */
                    private String eachname;
                    private String ydata;
                    private String colorvalue;
                    /**
                     * Starts false, so a line entry that omits display reads as false.
                     */
                    private boolean display;

                    public String getEachname() {
                        return eachname;
                    }

                    public void setEachname(String eachname) {
                        this.eachname = eachname;
                    }

                    public String getYdata() {
                        return ydata;
                    }

                    public void setYdata(String ydata) {
                        this.ydata = ydata;
                    }

                    public String getColorvalue() {
                        return colorvalue;
                    }

                    public void setColorvalue(String colorvalue) {
                        this.colorvalue = colorvalue;
                    }

                    public boolean isDisplay() {
                        return display;
                    }

                    public void setDisplay(boolean display) {
                        this.display = display;
                    }
                }
            }

            public static class HistogramBean {
                private String total;
                private List<DatalistBeanXX> datalist;

                public String getTotal() {
                    return total;
                }

                public void setTotal(String total) {
                    this.total = total;
                }

                public List<DatalistBeanXX> getDatalist() {
                    return datalist;
                }

                public void setDatalist(List<DatalistBeanXX> datalist) {
                    this.datalist = datalist;
                }

                /**
                 * Bar entries carry startcolor and endcolor on top of the fields a line entry has,
                 * but have no display flag.
                 */
                public static class DatalistBeanXX {
                    private String eachname;
                    /**
                     * Like a line entry, the values of a bar series arrive as a single string.
                     */
                    private String ydata;
                    private String colorvalue;
                    private String startcolor;
                    private String endcolor;

                    public String getEachname() {
                        return eachname;
                    }

                    public void setEachname(String eachname) {
                        this.eachname = eachname;
                    }

                    public String getYdata() {
                        return ydata;
                    }

                    public void setYdata(String ydata) {
                        this.ydata = ydata;
                    }

                    public String getColorvalue() {
                        return colorvalue;
                    }

                    public void setColorvalue(String colorvalue) {
                        this.colorvalue = colorvalue;
                    }

                    public String getStartcolor() {
                        return startcolor;
                    }

                    public void setStartcolor(String startcolor) {
                        this.startcolor = startcolor;
                    }

                    public String getEndcolor() {
                        return endcolor;
                    }

                    public void setEndcolor(String endcolor) {
                        this.endcolor = endcolor;
                    }
                }
            }

            public static class YrightxisBean {
                private String axisLabel;
                /**
                 * min and max are floats defaulting to 0: an axis object without them reads as the
                 * range 0 to 0, and nothing here checks that min is below max.
                 */
                private float min;
                private float max;

                public String getAxisLabel() {
                    return axisLabel;
                }

                public void setAxisLabel(String axisLabel) {
                    this.axisLabel = axisLabel;
                }

                public float getMin() {
                    return min;
                }

                public void setMin(float min) {
                    this.min = min;
                }

                public float getMax() {
                    return max;
                }

                public void setMax(float max) {
                    this.max = max;
                }
            }

            /**
             * Same fields as YrightxisBean, but a separate type, so a change to one does not reach
             * the other.
             */
            public static class YleftxisBean {
                private String axisLabel;
                /**
                 * Also 0 when omitted, so left and right axes share the same empty-range case.
                 */
                private float min;
                private float max;

                public String getAxisLabel() {
                    return axisLabel;
                }

                public void setAxisLabel(String axisLabel) {
                    this.axisLabel = axisLabel;
                }

                public float getMin() {
                    return min;
                }

                public void setMin(float min) {
                    this.min = min;
                }

                public float getMax() {
                    return max;
                }

                public void setMax(float max) {
                    this.max = max;
                }
            }
        }
    }
}
