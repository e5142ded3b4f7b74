/*
 * Exposes native picker dialogs to Weex JavaScript: option wheels (pick), a cascading tree of
 * id/pId nodes (pickCascade), a date picker (pickDate) and an hour/minute/second picker
 * (pickTime). Each entry point reads text, colour and behaviour settings from the options map
 * through getOption, turns colour strings into Android ints with getColor, configures a picker
 * through its Builder and shows it. The user's choice comes back through the JSCallback as a map
 * whose "result" is success, cancel or error, with the picked value under "data" on success. The
 * isSinglePicker field is written while performOptionsPick reads the items and is read later by
 * that picker's confirm listener. Most failures are caught and only logged, and in those cases the
 * callback is not invoked.
 */
package com.branoro.service.weex.component;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branoro.base.ui.view.pickerview.CascadePickView;
import com.branoro.base.ui.view.pickerview.OptionsPickerView;
import com.branoro.base.ui.view.pickerview.TimePickerView;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.pickers.WXPickersModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXJsonUtils;
import com.taobao.weex.utils.WXResourceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickerModule extends WXPickersModule
{
    /**
     * Key under which every success callback places the picked value; RESULT carries one of
     * SUCCESS, CANCEL or ERROR.
     */
    private static final String DATA = "data";
    private static final String DATA1 = "data1";
    private static final String DATA2 = "data2";
    private static final String DATA3 = "data3";
    private static final String RESULT = "result";
    private static final String CANCEL = "cancel";
    private static final String SUCCESS = "success";
    private static final String ERROR = "error";
    /**
     * Options key for the wheel array read by pickCascade and performOptionsPick; its elements are
     * either objects, one per wheel, or plain strings forming a single wheel.
     */
    private static final String KEY_ITEMS = "items";
    private static final String KEY_ITEMS1 = "items1";
    private static final String KEY_ITEMS2 = "items2";
    private static final String KEY_ITEMS3 = "items3";
    /**
     * Read inside each wheel object as that wheel's starting position, and as a top-level option
     * when items is a plain string array.
     */
    private static final String KEY_INDEX = "index";
    private static final String KEY_INDEX1 = "index1";
    private static final String KEY_INDEX2 = "index2";
    private static final String KEY_INDEX3 = "index3";
    /**
     * Options key holding the flat node list that pickCascade turns into a tree.
     */
    private static final String KEY_ITEM_MAPS = "itemMaps";
    private static final String KEY_LABEL = "label";
    private static final String KEY_VALUE = "value";
    /**
     * KEY_MIN, KEY_MAX and KEY_FORMAT are read only by pickDate, and KEY_FORMAT also by pickTime.
     */
    private static final String KEY_MIN = "min";
    private static final String KEY_MAX = "max";
    private static final String KEY_FORMAT = "format";
    /**
     * Used by every picker for the centre item text colour.
     */
    private static final String KEY_TEXT_COLOR = "textColor";
    private View selectedView;
    private int selected;
    /**
     * Holds the mode chosen by the most recent performOptionsPick call; its confirm listener reads
     * it when the user confirms, not when the picker is built, so it reflects whichever call last
     * assigned it.
     */
    private boolean isSinglePicker;

    /**
     * Hands the work to performOptionsPick; the catch takes any Throwable, so an error is only
     * printed and the callback is never invoked from this method.
     */
    @JSMethod
    @Override
    public void pick(Map<String, Object> options, JSCallback callback)
    {
        // The returned key set is discarded; the call dereferences options, so a null map throws
        // NullPointerException here, before the try, and that exception leaves pick.
        options.keySet();
        try
        {
            performOptionsPick(options, callback);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a tree from the flat itemMaps list, measures its depth to size the wheel count and
     * shows a CascadePickView; on confirm the callback gets the chosen nodes. There is no try
     * block here, so an exception such as a ClassCastException from a wrongly typed option leaves
     * this method.
     */
    @JSMethod
    public void pickCascade(Map<String, Object> options, final JSCallback callback)
    {
        options.keySet();
        // Any value that is not a JSONArray throws ClassCastException; a missing key gives null,
        // which takes the early return below.
        JSONArray itemsMaps = (JSONArray) options.get(KEY_ITEM_MAPS);

        // getOption falls back only when the key is absent or null; a present value of another
        // type fails at this assignment.
        String title = getOption(options, "headTitle", "");

        String canceltxt = getOption(options, "cancelTxt", "取消");
        String confirmtxt = getOption(options, "confirmTxt", "确定");

        String cancelTxtColor = getOption(options, "cancelTxtColor", "#FF057dff");
        String confirmTxtColor = getOption(options, "confirmTxtColor", "#FF057dff");

        String titleColor = getOption(options, "titleColor", "#FF000000");
        String titleBg = getOption(options, "titleBgColor", "#FFf5f5f5");

        // The option must be a Boolean; a string such as "true" throws ClassCastException when the
        // result is unboxed here.
        boolean isLoop = getOption(options, "isLoop", false);
        //颜色
        int cancelColor = getColor(cancelTxtColor, "#FF057dff");
        // The four defaults are valid colour strings, so these four always produce a colour even
        // when the option is missing or malformed.
        int confirmColor = getColor(confirmTxtColor, "#FF057dff");
        int titleTxtColor = getColor(titleColor, "#FF000000");
        int titleBgColor = getColor(titleBg, "#FFf5f5f5");

        String pickBg = getOption(options, "pickerBgColor", "");
        String unitColor = getOption(options, "unitColor", "");
        String cBtnBg = getOption(options, "cancleBgColor", "");
        String sBtnBg = getOption(options, "confirmBgColor", "");
        String cBtnHigh = getOption(options, "cancleHightColor", "");
        String sBtnHigh = getOption(options, "confirmHightColor", "");
        String btnLine = getOption(options, "btnLineColor", "");
        String line = getOption(options, "lineColor", "");
        String itemTxt = getOption(options, KEY_TEXT_COLOR, "");
        String splitLine = getOption(options, "spaceColor", "");

        // With an empty default, getColor returns 0 for a missing or unparsable value, so every
        // one of these ten settings is 0 when not given.
        int pickBgColor = getColor(pickBg, "");
        int unitColors = getColor(unitColor, "");
        int cBtnBgColor = getColor(cBtnBg, "");
        int sBtnBgColor = getColor(sBtnBg, "");
        int cBtnHighColor = getColor(cBtnHigh, "");
        int sBtnHighColor = getColor(sBtnHigh, "");
        int btnLineColor = getColor(btnLine, "");
        int lineColor = getColor(line, "");
        int itemTxtColor = getColor(itemTxt, "");
        int splitLineColor = getColor(splitLine, "");

        // Nothing is shown and the callback is not invoked when there are no nodes.
        if(itemsMaps == null || itemsMaps.size() == 0)
        {
            return;
        }
        else
        {
            //算法是先构建出所有的节点，如果true则得出你所要的id和pid,依次类推
            if(itemsMaps.get(0) instanceof JSONArray)
            {
                // A nested array is unwrapped one level, so [[{...},{...}]] is read like
                // [{...},{...}]; only the first inner array is used.
                itemsMaps = itemsMaps.getJSONArray(0);
            }
            // parents collects the roots and childs all other nodes; cascadedMapBean then moves
            // nodes from childs into subItems of their parents.
            final List<CascadePickView.CascadedBean> parents = new ArrayList<>();
            final List<CascadePickView.CascadedBean> childs = new ArrayList<>();
            for(int i = 0; i < itemsMaps.size(); i++)
            {
                JSONObject data = itemsMaps.getJSONObject(i);
                CascadePickView.CascadedBean cascadedBean = new CascadePickView.CascadedBean();
                cascadedBean.id = data.getInteger("id");
                cascadedBean.pId = data.getInteger("pId");
                cascadedBean.name = data.getString("name");
                // A pId of 0 marks a root. For nodes 1 (pId 0), 2 (pId 1) and 3 (pId 2), parents
                // becomes [1] and childs [2, 3].
                if(cascadedBean.pId == 0)
                {
                    parents.add(cascadedBean);
                }
                else
                {
                    childs.add(cascadedBean);
                }
            }

            // The starting count of 1 stands for the root wheel; for the example above the call
            // returns 3. As a side effect it fills each node's subItems and removes placed nodes
            // from childs.
            int wheelCount = cascadedMapBean(parents, childs, 1);

            // In this method items only supplies per-wheel labels, starting indexes and loop
            // flags; the wheel contents come from the tree.
            final JSONArray items = (JSONArray) options.get(KEY_ITEMS);
            final Map<Integer, Integer> indexs = new HashMap<>();
            final List<String> labels = new ArrayList<>();
            final List<String> isLoops = new ArrayList<>();
            // The scan stops at the first string element; object entries before it are kept and
            // later ones are ignored.
            if(items != null && items.size() > 0)
            {
                for(int i = 0; i < items.size(); i++) {
                    Object item = items.get(i);
                    if (item instanceof JSONObject) {
                        JSONObject itemObject = (JSONObject) item;
                        //获取循环的值
                        try{
                            // getString gives the value's text or null for a missing key, and null
                            // is added as is; the catch adds an empty string so isLoops keeps one
                            // entry per wheel read.
                            String isLoop2 = itemObject.getString("isLoop");
                            isLoops.add(isLoop2);
                        }catch (Exception e){
                            isLoops.add("");
                        }
                        labels.add(itemObject.getString("label"));
                        // Keyed by wheel position i; a wheel object without index stores null for
                        // that position.
                        indexs.put(i, itemObject.getInteger(KEY_INDEX));
                    } else if (item instanceof String) {
                        break;
                    }
                }
            }

            // mWXSDKInstance is the Weex instance held by the module base class; its context is
            // the one the picker is built with.
            CascadePickView cascadePickView = new CascadePickView.Builder(mWXSDKInstance.getContext(), new CascadePickView.OnCascadePickSelectListener()
            {
                @Override
                public void onPickSelect(List<CascadePickView.CascadedBean> options, View v)
                {
                    // The listener's options parameter shadows the outer options map: it is the
                    // list of nodes the user chose, one per level.
                    Map<String, Object> result = new HashMap<>();
                    JSONArray array = new JSONArray();
                    for(CascadePickView.CascadedBean item : options)
                    {
                        JSONObject object = new JSONObject();
                        object.put("id", item.id);
                        object.put("pId", item.pId);
                        object.put("name", item.name);
                        array.add(object);
                    }
                    result.put(RESULT, SUCCESS);
                    // The data is JSON text such as
                    // [{"id":1,"pId":0,"name":"A"},{"id":2,"pId":1,"name":"B"}], so the JavaScript
                    // side has to parse it.
                    result.put(DATA, array.toString());
                    callback.invoke(result);
                }

                @Override
                public void onCancel()
                {
                    Map<String, Object> result = new HashMap<>(1);
                    result.put(RESULT, CANCEL);
                    callback.invoke(result);
                }

                @Override
                public void onError()
                {
                    Map<String, Object> result = new HashMap<>(1);
                    result.put(RESULT, ERROR);
                    callback.invoke(result);
                }
            })
                .setWheelCount(wheelCount)
                .setCancelText(canceltxt)
                .setCancelColor(cancelColor)
                .setSubmitText(confirmtxt)
                .setSubmitColor(confirmColor)
                .setTitleText(title)
                .setTitleColor(titleTxtColor)
                .setTitleBgColor(titleBgColor)
                .setOutSideCancelable(true)
                .isCyclic(isLoop)
                .isCyclic(isLoops)
                .setColorPickerBg(pickBgColor)
                .setColorUnit(unitColors)
                .setColorCancelBg(cBtnBgColor)
                .setColorConfirmBg(sBtnBgColor)
                .setColorCancelHeight(cBtnHighColor)
                .setColorConfirmHeight(sBtnHighColor)
                .setColorBtnLine(btnLineColor)
                .setColorLine(lineColor)
                .setTextColorCenter(itemTxtColor)
                .setColorSpace(splitLineColor)
                .setColorText(titleTxtColor)
                .setColorTitleBg(titleBgColor)
                .build();
            // Only the roots are passed; deeper levels are reached through the subItems filled by
            // cascadedMapBean, so that call must come before this one.
            cascadePickView.setPicker(parents, labels, indexs);
            cascadePickView.show();

        }
    }

    /**
     * Attaches each child to a parent whose id equals its pId, removes matched children from
     * childs, then recurses into each parent's new subItems and returns the deepest level reached.
     * childs is one list shared by the whole recursion and shrinks as nodes are placed; nodes
     * whose pId matches no placed node stay in it and add no depth. For parents [1], childs [2
     * (pId 1), 3 (pId 2)] and count 1: node 2 joins 1, count becomes 2; the call on [2] places 3,
     * count becomes 3; the call on [3] has no children left and returns 3.
     */
    private int cascadedMapBean(
            List<CascadePickView.CascadedBean> parents,
            List<CascadePickView.CascadedBean> childs,
            int count)
    {
        // A leaf's subItems is null, so reaching a leaf ends that branch at the current count.
        if(parents == null || parents.size() == 0)
        {
            return count;
        }
        else if(childs == null || childs.size() == 0)
        {
            return count;
        }

        boolean isFindParent = false;
        for(CascadePickView.CascadedBean parent : parents)
        {
            for(CascadePickView.CascadedBean child : childs)
            {
                // Matching is on id only, and the child stays in childs until this parent's inner
                // loop ends.
                if(child.pId == parent.id)
                {
                    // 给予找到父级的标识为true
                    isFindParent = true;
                    if(parent.subItems == null)
                    {
                        parent.subItems = new ArrayList<>();
                    }
                    // A child is attached to the first parent in list order whose id matches,
                    // because it is removed from childs before later parents are checked.
                    parent.subItems.add(child);
                }
            }
            if(parent.subItems != null)
            {
                // Removal happens after the inner loop, so childs is not changed while it is being
                // iterated.
                childs.removeAll(parent.subItems);
            }
        }

        // isFindParent is true when at least one parent at this level received a child; otherwise
        // this level is the deepest.
        if(!isFindParent)
        {
            return count;
        }
        else
        {
            // count rises once per level, however many parents gained children.
            count += 1;
        }

        // get max depth
        int maxCount = count;
        // Every parent is visited, including those without children; their call returns the count
        // passed in, so maxCount never drops below the current level.
        for(CascadePickView.CascadedBean pick : parents)
        {
            // 子级递归
            int cmpCount = cascadedMapBean(pick.subItems, childs, count);
            if(cmpCount > maxCount)
            {
                maxCount = cmpCount;
            }
        }
        return maxCount;
    }

    /**
     * Chooses the visible wheels from the letters in format, parses value, min and max into
     * Calendars and shows a TimePickerView; on confirm the chosen date is formatted back with the
     * same pattern.
     */
    @JSMethod
    @Override
    public void pickDate(Map<String, Object> options, final JSCallback callback)
    {
        options.keySet();
        try
        {
            String format = getOption(options, KEY_FORMAT, "yyyy-MM-dd");
            // The checks are case-sensitive: "MM" selects the month wheel and "mm" the minute
            // wheel. "yyyy-MM-dd HH:mm" gives {true, true, true, true, true, false}.
            boolean isYearDate = format.contains("yyyy");
            boolean isMonthDate = format.contains("MM");
            boolean isDay = format.contains("dd");
            boolean isHour = format.contains("HH");
            boolean isMin = format.contains("mm");
            boolean isSecond = format.contains("ss");
            // The order is year, month, day, hour, minute, second, the order setType receives.
            boolean[] isShows = {isYearDate, isMonthDate, isDay, isHour, isMin, isSecond};
            // An empty value fails to parse below and selects the current time.
            String value = getOption(options, KEY_VALUE, "");
            // The defaults are written in yyyy-MM-dd and parsed with that pattern. Given min and max
            // are parsed with the caller's pattern.
            String min = getOption(options, KEY_MIN, "1900-01-01");
            String max = getOption(options, KEY_MAX, "2100-12-31");
            String labels = getOption(options, KEY_LABEL, "年-月-日-时-分-秒");
            String title = getOption(options, "headTitle", "");

            String canceltxt = getOption(options, "cancelTxt", "取消");
            String confirmtxt = getOption(options, "confirmTxt", "确定");
            String cancelTxtColor = getOption(options, "cancelTxtColor", "#FF057dff");
            String confirmTxtColor = getOption(options, "confirmTxtColor", "#FF057dff");
            String titleColor = getOption(options, "titleColor", "#FF000000");
            String titleBg = getOption(options, "titleBgColor", "#FFf5f5f5");
            boolean isLoop = getOption(options, "isLoop", false);
            //颜色
            int cancelColor = getColor(cancelTxtColor, "#FF057dff");
            int confirmColor = getColor(confirmTxtColor, "#FF057dff");
            int titleTxtColor = getColor(titleColor, "#FF000000");
            int titleBgColor = getColor(titleBg, "#FFf5f5f5");

            // split drops trailing empty parts and any part past the sixth is ignored, so "年-月"
            // gives two labels and four empty ones; a label cannot itself contain "-".
            String[] labelTexts = labels.split("-");
            int labelCount = labelTexts.length <= 6 ? labelTexts.length : 6;
            String labelText1 = labelCount > 0 ? labelTexts[0] : "";
            String labelText2 = labelCount > 1 ? labelTexts[1] : "";
            String labelText3 = labelCount > 2 ? labelTexts[2] : "";
            String labelText4 = labelCount > 3 ? labelTexts[3] : "";
            String labelText5 = labelCount > 4 ? labelTexts[4] : "";
            String labelText6 = labelCount > 5 ? labelTexts[5] : "";

            // An invalid pattern throws IllegalArgumentException here, which the outer catch logs.
            // The same formatter is captured by the confirm listener, so the result uses exactly
            // this pattern.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date dateSelect, dateMin, dateMax;
            try
            {
                try
                {
                    // SimpleDateFormat is lenient by default, so an out-of-range field such as
                    // month 13 rolls forward into the next year instead of failing.
                    dateSelect = sdf.parse(value);
                }
                catch(Exception e)
                {
                    // Catching Exception makes any unparsable value fall back to the current time
                    // rather than aborting.
                    dateSelect = new Date();
                }
                Calendar selectCalendar = Calendar.getInstance();
                selectCalendar.setTime(dateSelect);

                SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar minCalendar = Calendar.getInstance();
                // Unlike value, a min or max that does not parse is not defaulted: the
                // ParseException skips the rest of the block, so no picker is shown and no
                // callback is made.
                dateMin = (options.get(KEY_MIN) == null ? defaultFormat : sdf).parse(min);
                minCalendar.setTime(dateMin);

                dateMax = (options.get(KEY_MAX) == null ? defaultFormat : sdf).parse(max);
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.setTime(dateMax);

                String pickBg = getOption(options, "pickerBgColor", "");
                String unitColor = getOption(options, "unitColor", "");
                String cBtnBg = getOption(options, "cancleBgColor", "");
                String sBtnBg = getOption(options, "confirmBgColor", "");
                String cBtnHigh = getOption(options, "cancleHightColor", "");
                String sBtnHigh = getOption(options, "confirmHightColor", "");
                String btnLine = getOption(options, "btnLineColor", "");
                String line = getOption(options, "lineColor", "");
                String itemTxt = getOption(options, KEY_TEXT_COLOR, "");
                String splitLine = getOption(options, "spaceColor", "");

                int pickBgColor = getColor(pickBg, "");
                int unitColors = getColor(unitColor, "");
                int cBtnBgColor = getColor(cBtnBg, "");
                int sBtnBgColor = getColor(sBtnBg, "");
                int cBtnHighColor = getColor(cBtnHigh, "");
                int sBtnHighColor = getColor(sBtnHigh, "");
                int btnLineColor = getColor(btnLine, "");
                int lineColor = getColor(line, "");
                int itemTxtColor = getColor(itemTxt, "");
                int splitLineColor = getColor(splitLine, "");

                // Picker contents are decided entirely by the settings below; the method returns
                // right after show and the outcome arrives later through the listener.
                TimePickerView pickerView = new TimePickerView.Builder(mWXSDKInstance.getContext(), new TimePickerView.OnTimeSelectListener()
                {
                    @Override
                    public void onTimeSelect(Date date, View v)
                    {
                        Map<String, Object> result = new HashMap<>(2);
                        result.put(RESULT, SUCCESS);
                        // The chosen date is written with the caller's pattern, so a pattern of
                        // only "yyyy-MM" returns just year and month.
                        result.put(DATA, sdf.format(date));
                        callback.invoke(result);
                    }

                    @Override
                    public void onCancel()
                    {
                        Map<String, Object> result = new HashMap<>(1);
                        result.put(RESULT, CANCEL);
                        callback.invoke(result);
                    }

                    @Override
                    public void onError()
                    {
                        Map<String, Object> result = new HashMap<>(1);
                        result.put(RESULT, ERROR);
                        callback.invoke(result);
                    }
                })
                    .setType(isShows)
                    .setLabel(labelText1, labelText2, labelText3, labelText4, labelText5, labelText6)
                    .isCenterLabel(true)
                    .setCancelText(canceltxt)
                    .setCancelColor(cancelColor)
                    .setSubmitText(confirmtxt)
                    .setSubmitColor(confirmColor)
                    .setTitleText(title)
                    .setTitleColor(titleTxtColor)
                    .setTitleBgColor(titleBgColor)
                    .setDate(selectCalendar)
                    .setRangDate(minCalendar, maxCalendar)
                    .setDecorView(null)
                    .isCyclic(isLoop)
                    .setColorPickerBg(pickBgColor)
                    .setColorUnit(unitColors)
                    .setColorCancelBg(cBtnBgColor)
                    .setColorConfirmBg(sBtnBgColor)
                    .setColorCancelHeight(cBtnHighColor)
                    .setColorConfirmHeight(sBtnHighColor)
                    .setColorBtnLine(btnLineColor)
                    .setColorLine(lineColor)
                    .setTextColorCenter(itemTxtColor)
                    .setColorSpace(splitLineColor)
                    .setColorText(titleTxtColor)
                    .setColorTitleBg(titleBgColor)
                    .build();
                pickerView.show();
            }
            catch(ParseException e)
            {
                // Reached when min or max cannot be parsed; the error is only printed.
                e.printStackTrace();
            }
        }
        catch(Exception e)
        {
            // Catches the remaining failures, such as a wrongly typed option or an invalid
            // pattern; the callback is not invoked.
            e.printStackTrace();
        }
    }

    /**
     * Builds up to three two-digit wheels for hours, minutes and seconds from the letters in
     * format, places their cursors from value or the current time and shows an OptionsPickerView;
     * the confirmed parts are joined into one string.
     */
    @JSMethod
    @Override
    public void pickTime(Map<String, Object> options, final JSCallback callback)
    {
        options.keySet();
        try
        {
            Object valueObj = getOption(options, KEY_VALUE, null);
            // Only a String value is used; a number or any other type becomes empty and the
            // current time is used instead.
            String value = valueObj != null && valueObj instanceof String ? ((String) valueObj) : "";
            String format = getOption(options, KEY_FORMAT, "HH:mm:ss");
            String title = getOption(options, "headTitle", "");

            String canceltxt = getOption(options, "cancelTxt", "取消");
            String confirmtxt = getOption(options, "confirmTxt", "确定");
            String cancelTxtColor = getOption(options, "cancelTxtColor", "#FF057dff");
            String confirmTxtColor = getOption(options, "confirmTxtColor", "#FF057dff");
            String titleColor = getOption(options, "titleColor", "#FF000000");
            String titleBg = getOption(options, "titleBgColor", "#FFf5f5f5");

            boolean isLoop = getOption(options, "isLoop", false);
            //颜色
            int cancelColor = getColor(cancelTxtColor, "#FF057dff");
            int confirmColor = getColor(confirmTxtColor, "#FF057dff");
            int titleTxtColor = getColor(titleColor, "#FF000000");
            int titleBgColor = getColor(titleBg, "#FFf5f5f5");
            String pickBg = getOption(options, "pickerBgColor", "");
            String unitColor = getOption(options, "unitColor", "");
            String cBtnBg = getOption(options, "cancleBgColor", "");
            String sBtnBg = getOption(options, "confirmBgColor", "");
            String cBtnHigh = getOption(options, "cancleHightColor", "");
            String sBtnHigh = getOption(options, "confirmHightColor", "");
            String btnLine = getOption(options, "btnLineColor", "");
            String line = getOption(options, "lineColor", "");
            String itemTxt = getOption(options, KEY_TEXT_COLOR, "");
            String splitLine = getOption(options, "spaceColor", "");

            int pickBgColor = getColor(pickBg, "");
            int unitColors = getColor(unitColor, "");
            int cBtnBgColor = getColor(cBtnBg, "");
            int sBtnBgColor = getColor(sBtnBg, "");
            int cBtnHighColor = getColor(cBtnHigh, "");
            int sBtnHighColor = getColor(sBtnHigh, "");
            int btnLineColor = getColor(btnLine, "");
            int lineColor = getColor(line, "");
            int itemTxtColor = getColor(itemTxt, "");
            int splitLineColor = getColor(splitLine, "");

            // Labels are split on "-" and cut to three, one per wheel; fewer parts leave the rest
            // empty.
            String labels = getOption(options, KEY_LABEL, "时-分-秒");
            String[] labelTexts = labels.split("-");
            int labelCount = labelTexts.length <= 3 ? labelTexts.length : 3;
            String labelText1 = labelCount > 0 ? labelTexts[0] : "";
            String labelText2 = labelCount > 1 ? labelTexts[1] : "";
            String labelText3 = labelCount > 2 ? labelTexts[2] : "";

            List<String> labelList = new ArrayList<>();
            labelList.add(labelText1);
            labelList.add(labelText2);
            labelList.add(labelText3);

            List<String> items1 = null, items2 = null, items3 = null;

            // Formatting the current time with the same pattern gives a value that the split below
            // can take apart the same way.
            if(TextUtils.isEmpty(value))
            {
                value = new SimpleDateFormat(format).format(new Date());
            }

            // Hours run "00" to "23"; zero-padding lets indexOf match the padded parts that the
            // pattern produces.
            if(format.contains("HH"))
            {
                items1 = new ArrayList<>();
                for(int i = 0; i < 24; i++)
                {
                    if(i < 10)
                    {
                        items1.add("0" + i);
                    }
                    else
                    {
                        items1.add(i + "");
                    }
                }
            }
            // Minutes run "00" to "59" and exist only when the pattern contains lowercase "mm".
            if(format.contains("mm"))
            {
                items2 = new ArrayList<>();
                for(int i = 0; i < 60; i++)
                {
                    if(i < 10)
                    {
                        items2.add("0" + i);
                    }
                    else
                    {
                        items2.add(i + "");
                    }
                }
            }

            // The second wheel exists only when the pattern contains "ss". It holds 60 entries,
            // "00" to "59".
            if(format.contains("ss"))
            {
                items3 = new ArrayList<>();
                for(int i = 0; i < 60; i++)
                {
                    items3.add(i < 10 ? "0" + i : i + "");
                }
            }

            // The separator is the pattern's third character, so "HH:mm:ss" gives ":"; a pattern
            // shorter than three characters makes substring throw, and the outer catch logs it.
            String split1 = format.substring(2, 3);
            // With value "08:05:30" and ":", this yields ["08", "05", "30"].
            String[] valueSplit1 = value.split(split1);
            int itemCursor1 = 0, itemCursor2 = 0, itemCursor3 = 0;
            if(valueSplit1.length > 0 && items1 != null)
            {
                // A part not in the list, such as an unpadded "8", gives -1, which is passed on as
                // the cursor unchanged.
                itemCursor1 = items1.indexOf(valueSplit1[0]);
            }
            if(valueSplit1.length > 1 && items2 != null)
            {
                itemCursor2 = items2.indexOf(valueSplit1[1]);
            }
            if(valueSplit1.length > 2 && items3 != null)
            {
                itemCursor3 = items3.indexOf(valueSplit1[2]);
            }
            int size = valueSplit1.length;

            List<List<String>> pickerList = new ArrayList<>();
            // items1 and items2 are added whether or not they were built, so the list holds 2
            // entries, or 3 when the pattern has "ss", and that size is the wheel count.
            pickerList.add(items1);
            pickerList.add(items2);
            if(items3 != null)
            {
                pickerList.add(items3);
            }
            // Three cursors are passed, while pickerList holds the second list only when the
            // pattern contains "ss".
            List<Integer> cursorList = new ArrayList<>();
            cursorList.add(itemCursor1);
            cursorList.add(itemCursor2);
            cursorList.add(itemCursor3);
            // The anonymous listener can only capture effectively final locals, so the lists are
            // copied into final variables.
            final List<String> finalItems1 = items1;
            final List<String> finalItems2 = items2;
            final List<String> finalItems3 = items3;
            OptionsPickerView pickerView = new OptionsPickerView.Builder<>(mWXSDKInstance.getContext(), new OptionsPickerView.OnOptionsSelectListener()
            {
                @Override
                public void onOptionsSelect(int[] options, View v)
                {
                    try
                    {
                        Map<String, Object> result = new HashMap<>();
                        // The parts are joined with ":" whatever separator the pattern uses.
                        // Without "ss" in the pattern there is no second list, so picking 9 and
                        // 30 gives "09:30".
                        String dataResult = (finalItems1 != null ? finalItems1.get(options[0]) : "") +
                            (finalItems2 != null ? (":" + finalItems2.get(options[1])) : "") +
                            (finalItems3 != null ? (":" + finalItems3.get(options[2])) : "");
                        result.put(DATA, dataResult);
                        result.put(RESULT, SUCCESS);
                        callback.invoke(result);
                    }
                    catch(Throwable e)
                    {
                        // Any failure while building the string, such as an index outside a list,
                        // is reported as an error instead of a success.
                        onError();
                    }
                }

                @Override
                public void onCancel()
                {
                    Map<String, Object> result = new HashMap<>(1);
                    result.put(RESULT, CANCEL);
                    callback.invoke(result);
                }

                @Override
                public void onError()
                {
                    Map<String, Object> result = new HashMap<>(1);
                    result.put(RESULT, ERROR);
                    callback.invoke(result);
                }
            })
                .setSelectOptions(cursorList)
                .isCenterLabel(true)
                .setWheelCount(pickerList.size())
                .setLabels(labelList)
                .setCancelText(canceltxt)
                .setCancelColor(cancelColor)
                .setSubmitText(confirmtxt)
                .setSubmitColor(confirmColor)
                .setTitleText(title)
                .setTitleColor(titleTxtColor)
                .setTitleBgColor(titleBgColor)
                .isCyclic(isLoop)
                .setColorPickerBg(pickBgColor)
                .setColorUnit(unitColors)
                .setColorCancelBg(cBtnBgColor)
                .setColorConfirmBg(sBtnBgColor)
                .setColorCancelHeight(cBtnHighColor)
                .setColorConfirmHeight(sBtnHighColor)
                .setColorBtnLine(btnLineColor)
                .setColorLine(lineColor)
                .setTextColorCenter(itemTxtColor)
                .setColorSpace(splitLineColor)
                .setColorText(titleTxtColor)
                .setColorTitleBg(titleBgColor)
                .build();
            // The lists are set after build and before show; show without them leaves the wheels
            // without items.
            pickerView.setPickerList(pickerList);
            pickerView.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Accepts two shapes for items: an array of objects, each giving one wheel through its item,
     * label, index and isLoop fields, or a plain array of strings forming one wheel whose start
     * comes from the top-level index option. On confirm the single-wheel form returns the bare
     * index and the other form a JSON array string of all indexes.
     */
    private void performOptionsPick(final Map<String, Object> options, final JSCallback callback)
    {
        options.keySet();
        try
        {
            String title = getOption(options, "headTitle", "");

            String canceltxt = getOption(options, "cancelTxt", "取消");
            String confirmtxt = getOption(options, "confirmTxt", "确定");
            String cancelTxtColor = getOption(options, "cancelTxtColor", "#FF057dff");
            String confirmTxtColor = getOption(options, "confirmTxtColor", "#FF057dff");
            // Unlike the other pickers, the title colours default to empty here, so leaving them
            // out gives 0.
            String titleColor = getOption(options, "titleColor", "");
            String titleBg = getOption(options, "titleBgColor", "");
            // Must be a JSONArray; any other type throws ClassCastException at this assignment,
            // which the catch below logs.
            JSONArray columnRatios = getOption(options, "columnRatios", null);
            boolean isLoop = getOption(options, "isLoop", false);
            //颜色
            int cancelColor = getColor(cancelTxtColor, "#FF057dff");
            int confirmColor = getColor(confirmTxtColor, "#FF057dff");
            int titleTxtColor = getColor(titleColor, "");
            int titleBgColor = getColor(titleBg, "");

            String pickBg = getOption(options, "pickerBgColor", "");
            String unitColor = getOption(options, "unitColor", "");
            String cBtnBg = getOption(options, "cancleBgColor", "");
            String sBtnBg = getOption(options, "confirmBgColor", "");
            String cBtnHigh = getOption(options, "cancleHightColor", "");
            String sBtnHigh = getOption(options, "confirmHightColor", "");
            String btnLine = getOption(options, "btnLineColor", "");
            String line = getOption(options, "lineColor", "");
            String itemTxt = getOption(options, KEY_TEXT_COLOR, "");
            String splitLine = getOption(options, "spaceColor", "");

            int pickBgColor = getColor(pickBg, "");
            int unitColors = getColor(unitColor, "");
            int cBtnBgColor = getColor(cBtnBg, "");
            int sBtnBgColor = getColor(sBtnBg, "");
            int cBtnHighColor = getColor(cBtnHigh, "");
            int sBtnHighColor = getColor(sBtnHigh, "");
            int btnLineColor = getColor(btnLine, "");
            int lineColor = getColor(line, "");
            int itemTxtColor = getColor(itemTxt, "");
            int splitLineColor = getColor(splitLine, "");

            List<Integer> weights = new ArrayList<>();
            if(columnRatios != null)
            {
                for(int i = 0; i < columnRatios.size(); i++)
                {
                    // A ratio list [1, 2] yields weights [1, 2]; a null entry throws
                    // NullPointerException on intValue, caught below, and no picker is shown.
                    weights.add(columnRatios.getInteger(i).intValue());
                }
            }

            final JSONArray items = (JSONArray) options.get(KEY_ITEMS);
            List<Integer> indexs = new ArrayList<>();
            final List<String> labels = new ArrayList<>();
            final List<String> isLoops = new ArrayList<>();
            // With no items nothing is shown and the callback is not invoked.
            if(items != null && items.size() > 0)
            {
                List<List<String>> itemLists = new ArrayList<>();
                for(int i = 0; i < items.size(); i++)
                {
                    Object item = items.get(i);
                    if(item instanceof JSONObject)
                    {
                        JSONObject itemObject = (JSONObject) item;
                        // A wheel object without index adds null to the starting positions.
                        indexs.add(itemObject.getInteger(KEY_INDEX));
                        // The item field is read as text and parsed back as a list of strings, so
                        // a nested array ["a","b"] becomes a two-entry wheel.
                        itemLists.add(WXJsonUtils.getList(itemObject.getString("item"), String.class));
                        labels.add(itemObject.getString("label"));
                        //获取循环的值
                        try{
                            String isLoop2 = itemObject.getString("isLoop");
                            isLoops.add(isLoop2);
                        }catch (Exception e){
                            isLoops.add("");
                        }
                        // Set for every object wheel, so the confirm listener returns the index
                        // array.
                        isSinglePicker = false;
                    }
                    else if(item instanceof String)
                    {
                        // 如果是字符串,那么仅仅一个滚轴,只允许出现一个
                        indexs.add(getOption(options, KEY_INDEX, 0));
                        // The whole items array becomes the single wheel, so ["a","b","c"] gives
                        // one wheel a, b, c; the break stops further scanning.
                        itemLists.add(WXJsonUtils.getList(items.toString(), String.class));
                        labels.add("");
                        isSinglePicker = true;
                        break;
                    }
                }

                OptionsPickerView pickerView = new OptionsPickerView.Builder<>(mWXSDKInstance.getContext(), new OptionsPickerView.OnOptionsSelectListener()
                {
                    @Override
                    public void onOptionsSelect(int[] options, View v)
                    {
                    	// An empty selection is reported as an error rather than a success.
                    	if(options == null || options.length == 0) {
                            onError();
                            return;
                        }
                        try
                        {
                            Map<String, Object> result = new HashMap<>();
                            if(isSinglePicker)
                            {
                                // Single mode returns the Integer index itself, for example 2, not
                                // text.
                                result.put(DATA, options[0]);
                            }
                            else
                            {
                                List<Integer> optionList = new ArrayList<>();
                                for(int i : options)
                                {
                                    optionList.add(i);
                                }
                                // The indexes are sent as JSON text, for example "[0,3]" for two
                                // wheels.
                                result.put(DATA, WXJsonUtils.fromObjectToJSONString(optionList));
                            }
                            result.put(RESULT, SUCCESS);
                            callback.invoke(result);
                        }
                        catch(Exception e)
                        {
                            onError();
                        }
                    }

                    @Override
                    public void onCancel()
                    {
                        Map<String, Object> result = new HashMap<>(1);
                        result.put(RESULT, CANCEL);
                        callback.invoke(result);
                    }

                    @Override
                    public void onError()
                    {
                        Map<String, Object> result = new HashMap<>(1);
                        result.put(RESULT, ERROR);
                        callback.invoke(result);
                    }
                })
                    .setSelectOptions(indexs)
                    .setWheelCount(itemLists.size())
                    .isCenterLabel(true)
                    .setCancelText(canceltxt)
                    .setCancelColor(cancelColor)
                    .setSubmitText(confirmtxt)
                    .setSubmitColor(confirmColor)
                    .setTitleText(title)
                    .setTitleColor(titleTxtColor)
                    .setTitleBgColor(titleBgColor)
                    .setWeightList(weights)
                    .isCyclic(isLoop)
                    .isCyclic(isLoops)
                    .setColorPickerBg(pickBgColor)
                    .setColorUnit(unitColors)
                    .setColorCancelBg(cBtnBgColor)
                    .setColorConfirmBg(sBtnBgColor)
                    .setColorCancelHeight(cBtnHighColor)
                    .setColorConfirmHeight(sBtnHighColor)
                    .setColorBtnLine(btnLineColor)
                    .setColorLine(lineColor)
                    .setTextColorCenter(itemTxtColor)
                    .setColorSpace(splitLineColor)
                    .setColorText(titleTxtColor)
                    .setColorTitleBg(titleBgColor)
                    .setLabels(labels)
                    .build();
                // As in pickTime, the lists must be set before show is called.
                pickerView.setPickerList(itemLists);
                pickerView.show();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows a year-month-day picker from yyyy-MM-dd strings, with labels given as a JSON array
     * string; any unparsable date ends the method without a picker or a callback.
     */
    @SuppressWarnings("all")
    private void performPickDate(Map<String, Object> options, final JSCallback callback)
    {
        String value = getOption(options, KEY_VALUE, "2017-12-07");
        String min = getOption(options, KEY_MIN, "2013-00-01");
        String max = getOption(options, KEY_MAX, "2019-11-28");

        // The label option must be JSON array text such as ["Y","M","D"]; the default "[]" gives
        // no labels.
        List<String> labels = WXJsonUtils.getList(getOption(options, KEY_LABEL, "[]"), String.class);

        int labelCount = labels.size() <= 6 ? labels.size() : 6;
        String labelText1 = labelCount > 0 ? labels.get(0) : "";
        String labelText2 = labelCount > 1 ? labels.get(1) : "";
        String labelText3 = labelCount > 2 ? labels.get(2) : "";
        String labelText4 = labelCount > 3 ? labels.get(3) : "";
        String labelText5 = labelCount > 4 ? labels.get(4) : "";
        String labelText6 = labelCount > 5 ? labels.get(5) : "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Date dateSelect = sdf.parse(value);
            Calendar selectCalendar = Calendar.getInstance();
            selectCalendar.setTime(dateSelect);

            Calendar minCalendar = Calendar.getInstance();
            Date dateMin = sdf.parse(min);
            minCalendar.setTime(dateMin);

            Date dateMax = sdf.parse(max);
            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.setTime(dateMax);

            TimePickerView pickerView = new TimePickerView.Builder(mWXSDKInstance.getContext(), new TimePickerView.OnTimeSelectListener()
            {
                @Override
                public void onTimeSelect(Date date, View v)
                {
                    Map<String, Object> result = new HashMap<>(2);
                    result.put(RESULT, SUCCESS);
                    // The result always uses yyyy-MM-dd, whatever the input looked like.
                    result.put(DATA, sdf.format(date));
                    callback.invoke(result);
                }

                @Override
                public void onCancel()
                {
                    Map<String, Object> result = new HashMap<>(1);
                    result.put(RESULT, CANCEL);
                    callback.invoke(result);
                }

                @Override
                public void onError()
                {
                    Map<String, Object> result = new HashMap<>(1);
                    result.put(RESULT, ERROR);
                    callback.invoke(result);
                }
            })
                .setType(new boolean[] {true, true, true, false, false, false})
                .setLabel(labelText1, labelText2, labelText3, labelText4, labelText5, labelText6)
                .isCenterLabel(true)
                .setDate(selectCalendar)
                .setRangDate(minCalendar, maxCalendar)
                .setDecorView(null)
                .build();
            pickerView.show();
        }
        catch(ParseException e)
        {
            // unparsable dates: no picker is shown
        }
    }

    /**
     * Converts a colour string to an Android colour int. Empty input uses defaultColor, or 0 when
     * that is empty too; a four-character #rgb form is widened by doubling each digit, so "#f0a"
     * becomes "#ff00aa"; anything Color.parseColor rejects falls back to defaultColor, and then to
     * 0.
     */
    private int getColor(String strColor, String defaultColor) {
        try {
            if (TextUtils.isEmpty(strColor)) {
                if (TextUtils.isEmpty(defaultColor)) {
                    return 0;
                } else {
                    return Color.parseColor(defaultColor);
                }
            }
            // Trimming first lets " #f0a " still match the short-form check.
            strColor = strColor.trim();
            if (strColor.length() == 4 && strColor.startsWith("#")) {
                String r = strColor.substring(1, 2);
                String g = strColor.substring(2, 3);
                String b = strColor.substring(3, 4);
                return Color.parseColor("#" + r + r + g + g + b + b);
            } else {
                return Color.parseColor(strColor);
            }
        } catch (Exception e) {
        }
        // Reached after a parse failure of strColor; an empty or invalid default throws here too
        // and ends at 0.
        try {
            return Color.parseColor(defaultColor);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Copies String.valueOf of each element into a new list, so a null element becomes "null"; a
     * null list throws.
     */
    private List<String> safeConvert(List list) {
        List<String> stringList = new ArrayList<String>(list.size());
        for (Object value : list) {
            stringList.add(String.valueOf(value));
        }
        return stringList;
    }

    /**
     * The (T) cast is unchecked and does nothing at runtime, so a value of the wrong type is not
     * caught here but throws ClassCastException at the caller's assignment. Only a missing key or
     * a null value returns defaultValue.
     */
    private <T> T getOption(Map<String, Object> options, String key, T defaultValue) {
        try {
            Object value = options.get(key);
            if (value == null) {
                return defaultValue;
            }
            return (T) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Hands the option's text to WXResourceUtils.getColor with defaultColor as fallback; an absent
     * or null option returns defaultColor without parsing.
     */
    private int getColor(Map<String, Object> options, String key, int defaultColor) {
        Object value = getOption(options, key, null);
        if (value == null) {
            return defaultColor;
        }
        return WXResourceUtils.getColor(value.toString(), defaultColor);
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
