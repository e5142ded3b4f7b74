/*
 * Builds a row of wheels inside a LinearLayout and links them into a cascade in which each wheel
 * lists the children of the item chosen in the wheel before it. Every wheel except the last gets a
 * listener. When it is called, that listener loads the selected bean's subItems into the next
 * wheel and selects the child whose id matches the index map. It then calls the next wheel's
 * listener, so one selection ripples down the chain. setPicker fills the wheels and starts this
 * ripple from the first wheel. getCurrentItems reads back one selected bean per level, and the
 * style setters push one value to every wheel.
 */
package com.branoro.base.ui.view.pickerview.view;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branoro.base.log.DOFLogUtil;
import com.branoro.base.ui.view.pickerview.CascadePickView;
import com.branoro.base.ui.view.pickerview.adapter.ArrayWheelAdapter;
import com.branoro.base.ui.view.pickerview.lib.WheelView;
import com.branoro.base.ui.view.pickerview.listener.OnItemSelectedListener;
import com.branoro.base.ui.view.pickerview.listener.OnItemSelectedWithIndexMapListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WheelCascade {
    private static final String TAG = "WheelCascade";
    private View view;
    private List<WheelView> mWheelViewList; //存储Wheel View
    private float lineSpacingMultiplier = 1.8F; //间距倍数
    private int textColorOut; //分割线以外的文字颜色
    private int dividerColor; //分割线的颜色
    private WheelView.DividerType dividerType; //分割线的类型
    private int textColorCenter; //分割线之间的文字颜色
    private List<OnItemSelectedListener> mWheelListenerList;

    /**
     * @param rootView 总布局
     * @param num      级联选择器的级联层数
     */
    public WheelCascade(LinearLayout rootView, int num) {
        // The root layout is kept only so getView can hand it back; the wheels are added to it
        // here.
        this.view = rootView;
        this.mWheelViewList = new ArrayList<>();
        this.mWheelListenerList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            WheelView wheelView = new WheelView(rootView.getContext());
            // Each wheel gets weight 1, so wheels placed side by side share the spare space
            // equally.
            wheelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            rootView.addView(wheelView);
            mWheelViewList.add(wheelView);
        }
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * 设置级联数据及选中项
     *
     * @param list     级联的数据列表 如：List<CascadedBean>
     * @param labels   级联的数据标签 如：{"区","市","省"}
     * @param indexMap <轮子索引, 数据id> 如<0,4>, 这是为了解决级联选中某项时，需要多个索引查询，而要实现又只关联一个id，
     *                 这种情况很合适使用这种方式去初始化数据
     */
    public void setPicker(List<CascadePickView.CascadedBean> list, List<String> labels, Map<Integer, Integer> indexMap) {
        // With no data the call returns at once, and the wheels keep whatever adapters and
        // selection they had.
        if (list == null || list.isEmpty())
            return;

        int i = 0;
        // A raw List is used because each level holds beans whose lists are typed differently.
        List lastList = list;
        for (WheelView wheelView : mWheelViewList) {
            //需要判空：假设10级联数，但是第三级联又没有数据源
            if (lastList != null) {
                wheelView.setVisibility(View.VISIBLE);
                wheelView.setAdapter(new ArrayWheelAdapter(lastList));
            } else {
                wheelView.setVisibility(View.INVISIBLE);
            }

            wheelView.setIsOptions(true);
            // Every wheel after the first starts with the first top-level bean's subItems; the
            // ripple started at the end of this method replaces them with the children of the real
            // selection.
            lastList = ((CascadePickView.CascadedBean) list.get(0)).subItems;

            // Binding skips the last wheel, so the ripple stops there.
            bindCascadePickListener(i, wheelView);
            //设置label数据
            if (labels.size() > 0 && i < labels.size()) {
                wheelView.setLabel(labels.get(i));
                wheelView.isCenterLabel(true);
            }
            i++;
        }

        //只设置第一个级联选择器的选择项，其余的由此自动回调
        WheelView cascadeFirst = null;
        if (mWheelViewList.size() > 0)
            cascadeFirst = mWheelViewList.get(0);
        if (cascadeFirst != null) {
            // The ripple starts only if the first wheel has a plain listener;
            // bindCascadePickListener installs none when there is a single wheel.
            OnItemSelectedListener selectListener = cascadeFirst.getOnItemSelectedListener();
            if (selectListener != null) {
                int selectItem = 0;
                // Finds the top-level bean whose id matches indexMap[0]. For example, ids [2, 4,
                // 7] with indexMap {0: 4} give selectItem 1. With no entry or no match, the first
                // item is used.
                if (indexMap != null && indexMap.containsKey(0)) {
                    int defaultID = indexMap.get(0);
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        if (((CascadePickView.CascadedBean) list.get(i1)).id == defaultID) {
                            selectItem = i1;
                            break;
                        }
                    }
                }
                // The wheel is positioned first, then its index-map listener fills the levels
                // below it with the same map.
                cascadeFirst.setCurrentItem(selectItem);
                if (cascadeFirst.getOnItemSelectedWithIndexMapListener() != null) {
                    cascadeFirst.getOnItemSelectedWithIndexMapListener().onItemSelected(selectItem, indexMap);
                }
            }
        }
    }

    /**
     * 绑定级联的选择监听
     *
     * @param wheelViewIndex 加到父布局的索引，第一个索引为0
     * @param wheelView      本体
     */
    public void bindCascadePickListener(int wheelViewIndex, WheelView wheelView) {
        //最后一个不需要做逻辑
        if (wheelViewIndex == mWheelViewList.size() - 1)
            return;
        //带Index索引的selection
        wheelView.setOnItemSelectedWithIndexMapListener(new OnItemSelectedWithIndexMapListener() {
            // Handles one link of the chain: a selection at index on this wheel fills wheel
            // wheelViewIndex + 1. That wheel's own listener is then called, so the calls recurse
            // until the last wheel or a bean without subItems.
            @Override
            public void onItemSelected(int index, Map<Integer, Integer> indexMap) {
                int onItemsChangedIndex = wheelViewIndex + 1;
                if (onItemsChangedIndex >= mWheelViewList.size())
                    return;

                ArrayWheelAdapter adapter = wheelView.getAdapter();
                // The raw list lets the same code read adapters whose generic types differ between
                // levels.
                List datas = adapter.getItemBeans(); //所以使用的都是泛型，所有adapter的List<T> itemBeans其实都是List<T>，虽然类型一致，但是adapter的泛型不一致
                if (datas == null) {
                    return;
                }
                // An out-of-range index is logged and ignored. An empty list gives size - 1 = -1,
                // so it rejects every index.
                if (index < 0 || index > datas.size() - 1) {
                    DOFLogUtil.e(TAG, "onItemSelected index is " + index);
                    return;
                }

                // A bean without children hides every later wheel. INVISIBLE keeps their layout
                // space, so the widths of the remaining wheels do not shift. Their adapters keep
                // the old data.
                if (((CascadePickView.CascadedBean) datas.get(index)).subItems == null) {
                    //如有数据，却无下一级联数据，将剩下滚轮隐藏
                    for (int i = onItemsChangedIndex; i < mWheelViewList.size(); i++) {
                        mWheelViewList.get(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    WheelView nextWheelView = mWheelViewList.get(onItemsChangedIndex);
                    nextWheelView.setVisibility(View.VISIBLE);
                    ArrayWheelAdapter nextAdapter = nextWheelView.getAdapter();
                    //初始化下一级联的选择器的item值，以及在回调之前调整，如果回调改变adapter的数据源
                    int selectItem = 0;
                    // Looks up the child whose id matches indexMap for the next level. If there is
                    // no entry or no match, the next wheel starts at its first item.
                    if (indexMap != null && indexMap.containsKey(onItemsChangedIndex)
                            && ((CascadePickView.CascadedBean) datas.get(index)).subItems != null) {
                        int defaultID = indexMap.get(onItemsChangedIndex);
                        List listItem = ((CascadePickView.CascadedBean) datas.get(index)).subItems;
                        for (int i1 = 0; i1 < listItem.size(); i1++) {
                            if (((CascadePickView.CascadedBean) listItem.get(i1)).id == defaultID) {
                                selectItem = i1;
                                break;
                            }
                        }
                    }
                    nextWheelView.setCurrentItem(selectItem);
                    // The existing adapter is reused and given the new children; a new one is
                    // built only if the wheel has none yet.
                    if (nextAdapter == null) {
                        nextAdapter = new ArrayWheelAdapter(((CascadePickView.CascadedBean) datas.get(index)).subItems);
                    } else {
                        nextAdapter.updateItemBeans(((CascadePickView.CascadedBean) datas.get(index)).subItems);
                    }
                    nextWheelView.setAdapter(nextAdapter);
                    // Passing indexMap on lets every deeper level pick its default id too. A
                    // selection made by scrolling arrives with a null map, so lower wheels reset
                    // to their first item.
                    if (nextWheelView.getOnItemSelectedWithIndexMapListener() != null) {
                        nextWheelView.getOnItemSelectedWithIndexMapListener().onItemSelected(selectItem, indexMap);
                    }
                }
            }
        });
        //普通的监听不进行逻辑操作
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            // A scroll on this wheel is forwarded to the cascade listener with a null map, which
            // refills every lower wheel and sets it back to its first item.
            @Override
            public void onItemSelected(int index) {
                if (wheelView.getOnItemSelectedWithIndexMapListener() != null) {
                    wheelView.getOnItemSelectedWithIndexMapListener().onItemSelected(index, null);
                }
            }
        });
    }

    /**
     * 设置选项的字体大小
     *
     * @param textSize
     */
    public void setTextContentSize(int textSize) {
        // The same size is applied to every wheel.
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setTextSize(textSize);
        }
    }

    /**
     * 设置分割线以外文字的颜色
     */
    private void setTextColorOut() {
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setTextColorOut(textColorOut);
        }
    }

    /**
     * 设置分割线之间的文字的颜色
     */
    private void setTextColorCenter() {
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setTextColorCenter(textColorCenter);
        }
    }

    /**
     * 设置分割线的颜色
     */
    private void setDividerColor() {
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setDividerColor(dividerColor);
        }
    }

    /**
     * 设置分割线的类型
     */
    private void setDividerType() {
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setDividerType(dividerType);
        }
    }

    /**
     * 设置是否循环滚动
     *
     * @param cyclic 是否循环
     */
    public void setCyclic(boolean cyclic) {
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setCyclic(cyclic);
        }
    }

    /**
     * 设置是否循环滚动
     *
     * @param list 是否循环列表
     */
    public void setCyclic(List<String> list) {
        // Entry i sets wheel i only when it is exactly "true" or "false"; any other value or a
        // missing entry leaves that wheel unchanged. For example, ["true", "x"] makes wheel 0
        // cyclic and leaves wheel 1 as it was.
        if (list == null) return;
        for (int i = 0; i < mWheelViewList.size(); i++) {
            WheelView wheelView = mWheelViewList.get(i);
            if (i < list.size()) {
                if ("true".equals(list.get(i))) {
                    wheelView.setCyclic(true);
                } else if ("false".equals(list.get(i))) {
                    wheelView.setCyclic(false);
                }
            }
        }
    }

    /**
     * 设置字体样式
     *
     * @param font 系统提供的几种样式
     */
    public void setTypeface(Typeface font) {
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setTypeface(font);
        }
    }

    /**
     * @return 获得选中项内容
     */
    public List<CascadePickView.CascadedBean> getCurrentItems() {
        // The beans come back top level first, one per wheel. The list is empty when the first
        // wheel has no adapter. Wheels hidden by the cascade keep their adapters, so their items
        // are still collected.
        List<CascadePickView.CascadedBean> currentItems = new ArrayList<>();
        for (WheelView wheelView : mWheelViewList) {
            // Collection stops at a wheel without an adapter or at the first item that is not a
            // CascadedBean. The result can therefore be shorter than the number of wheels.
            if (wheelView.getAdapter() == null)
                break;
            Object cascadeBeanItem = wheelView.getAdapter().getItem(wheelView.getCurrentItem());
            if (cascadeBeanItem instanceof CascadePickView.CascadedBean) {
                currentItems.add((CascadePickView.CascadedBean) cascadeBeanItem);
            } else {
                break;//wheelView 可以写多个范型类型，可能不满足CascadedBean就没必要后面执行
            }
        }
        return currentItems;
    }

    /**
     * 设置间距倍数
     *
     * @param lineSpacingMultiplier
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        setLineSpacingMultiplier();
    }

    /**
     * 设置分割线的颜色
     *
     * @param dividerColor
     */
    public void setDividerColor(int dividerColor) {
        // The color is stored and pushed to every wheel at once; wheels keep their own default
        // until this is called.
        this.dividerColor = dividerColor;
        setDividerColor();
    }

    /**
     * 设置分割线的类型
     *
     * @param dividerType
     */
    public void setDividerType(WheelView.DividerType dividerType) {
        // The type is stored and pushed to every wheel at once.
        this.dividerType = dividerType;
        setDividerType();
    }

    /**
     * 设置分割线之间的文字的颜色
     *
     * @param textColorCenter
     */
    public void setTextColorCenter(int textColorCenter) {
        // The color is stored and pushed to every wheel at once.
        this.textColorCenter = textColorCenter;
        setTextColorCenter();
    }

    /**
     * 设置分割线以外文字的颜色
     *
     * @param textColorOut
     */
    public void setTextColorOut(int textColorOut) {
        // The color is stored and pushed to every wheel at once.
        this.textColorOut = textColorOut;
        setTextColorOut();
    }

    /**
     * 设置item顶部边距
     *
     * @param paddingTop item顶部边距
     */
    public void setPaddingTop(float paddingTop) {
        // The padding is applied to every wheel.
        for (WheelView wheelView : mWheelViewList) {
            wheelView.setTopPadding(paddingTop);
        }
    }

    /**
     * 间距倍数暂不应用到滚轮
     */
    private void setLineSpacingMultiplier() {
    }

}
