package com.taldaren.base.router;

/**
 * Bottom-tab host that switches pages by router tag.
 */
public interface ITabTag {

    /**
     * 切換到tag標識的頁面
     */
    public boolean showPageByTagName(String routerTag);

    /**
     * 設置底部導航欄當前Fragment的RouterTag
     */
    public void setRouterTagName(String routerTagName);

    public String getRouterTagName();

    /**
     * Opens the page that the JSON parameter's "url" names; a tab that opens none answers false.
     */
    default boolean push(String url) {
        return false;
    }

}
