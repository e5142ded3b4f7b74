/*
 * Turns mall URLs and page names into native screens. A white list of WhitePath rules, filled
 * through addPathToList, is consulted first. It maps a URL path plus required query values onto a
 * target page URL and copies parameters across. Otherwise fixed paths such as product details,
 * cart, category and search map to built-in page templates, and the mall index switches to the
 * main tab. Page URLs open through openNativePage, which launches the page activity by intent
 * action and records the source H5 URL. The rule list and that URL are static, so all callers
 * share them.
 */
package com.branoro.business.mall.mallUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taldaren.base.service.IMall;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.branoro.base.core.serviceloader.api.ServiceLoaderHelper;
import com.branoro.base.log.DOFLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MallNavigator {
    private static final String TAG = "MallWeex";
    public static String currOpenPageH5Url = "";//当前打开weex页面的h5对应地址

    /**
     * Order matters: lookups scan from the front, so in openWhiteListPage the earliest matching
     * rule wins.
     */
    private static List<WhitePath> mallWebJumpNativePathList = new ArrayList<>();

    /**
     * Empties the rule list in place and recreates it only if it is null, so later addPathToList
     * calls always have a list.
     */
    public static void clearPathConfig() {
        if (mallWebJumpNativePathList == null) {
            mallWebJumpNativePathList = new ArrayList<>();
        }
        mallWebJumpNativePathList.clear();
    }

    public synchronized static void addPathToList(WhitePath path) {
        if (path == null) {
            return;
        }
        // Duplicates are found by comparing path and weexUrl, ignoring case. A rule with an empty
        // path or an empty weexUrl is never seen as a duplicate and is always appended.
        if (!containsPath(path.path, path.weexUrl)) {
            mallWebJumpNativePathList.add(path);
        }
    }

    private static boolean containsPath(String realPath, String weexUrl) {
        boolean bRet = false;
        if (!TextUtils.isEmpty(realPath) && !TextUtils.isEmpty(weexUrl)) {
            for (WhitePath tPath : mallWebJumpNativePathList) {
                if (tPath != null
                        && realPath.equalsIgnoreCase(tPath.path)
                        && weexUrl.equalsIgnoreCase(tPath.weexUrl)) {
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    /**
     * Returns the last entry whose path matches, ignoring case. An empty weexUrl acts as a
     * wildcard that matches any target. Returns null when realPath is empty or nothing matches.
     */
    private static WhitePath getWhitePath(String realPath, String weexUrl) {
        WhitePath bRet = null;
        if(TextUtils.isEmpty(realPath)) {
            return null;
        }
        for (WhitePath tPath : mallWebJumpNativePathList) {
            if (tPath != null
                    && realPath.equalsIgnoreCase(tPath.path)
                    && (TextUtils.isEmpty(weexUrl) || weexUrl.equalsIgnoreCase(tPath.weexUrl))) {
                bRet = tPath;
            }
        }
        return bRet;
    }

    /**
     * Removes a single entry: the last one with this path, whatever its weexUrl. Other rules with
     * the same path stay in the list.
     */
    public static void deletePathFromList(String realPath){
        WhitePath wPath = getWhitePath(realPath,"");
        if(wPath != null){
            mallWebJumpNativePathList.remove(wPath);
        }
    }


    public static void deletePathFromList(String realPath,String weexUrl){
       WhitePath wPath = getWhitePath(realPath,weexUrl);
        if(wPath != null){
            mallWebJumpNativePathList.remove(wPath);
        }
    }




    public static boolean openMallNativeView(Context context, String url) {
        return openMallNativeView(context, url, null);
    }


    /**
     * Returns true when the URL was handled, meaning a page was opened or a login request was
     * passed on. Web URLs go to openTaldaRenView only when the IMall service accepts their host.
     */
    public static boolean openMallNativeView(Context context, String url, ILoginCallable iLoginCallable) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && ServiceLoaderHelper.getService(IMall.class).isTaldaRenUrl(host)) {
            return openTaldaRenView(context, uri, url);
        } else if ("mj".equalsIgnoreCase(scheme) && "midea_home".equalsIgnoreCase(host)) {
            String action = uri.getQueryParameter("action");
            String callBackUrl = uri.getQueryParameter("callbackurl");
            if ("login".equalsIgnoreCase(action)) {
                if (iLoginCallable != null) {
                    iLoginCallable.startLogin(callBackUrl);
                }
                return true;
            }
        }
        return false;
    }



    public interface ILoginCallable {
        public void startLogin(String callbackUrl);
    }


    /**
     * The currOpenPageH5Url parameter is the full incoming URL and hides the static field of the
     * same name; this is the value openNativePage records. White-list rules are tried before the
     * built-in paths, so a rule can override any of them.
     */
    private static boolean openTaldaRenView(Context context, Uri uri, String currOpenPageH5Url) {
        String path = uri.getPath();
        String host = uri.getHost();

        if(openWhiteListPage(context,uri,currOpenPageH5Url)){
            DOFLogUtil.e(TAG, "openWhiteListPage true");
            return true;
        }

        // The three detail paths differ only in the type passed on: 0 for /detail/index, 1 for
        // /sale and 2 for /miao.
        if ("/detail/index".equalsIgnoreCase(path)) {
            return openProductDetails(context, uri.getQueryParameter("itemid"), 0, currOpenPageH5Url);
        } else if ("/detail/index/sale".equalsIgnoreCase(path)) {
            return openProductDetails(context, uri.getQueryParameter("itemid"), 1, currOpenPageH5Url);
        } else if ("/detail/index/miao".equalsIgnoreCase(path)) {
            return openProductDetails(context, uri.getQueryParameter("itemid"), 2, currOpenPageH5Url);
        } else if ("/cart".equalsIgnoreCase(path)) {
            return openNativePage(context, MallUtils.MallWeexUrl.SHOPPING_CART, currOpenPageH5Url);
        } else if ("/my/score_welfare/index".equalsIgnoreCase(path)) {
            return openNativePage(context, MallUtils.MallWeexUrl.MEMBERSHIP_CLUB, currOpenPageH5Url);
        } else if ("/pro/pro_beta".equalsIgnoreCase(path)) {
            return openNativePage(context, MallUtils.MallWeexUrl.PRO_MEMBER, currOpenPageH5Url);
        } else if ("/category".equalsIgnoreCase(path)) {
            String category = "";
            if(currOpenPageH5Url.contains("#")){
                category = currOpenPageH5Url.substring(currOpenPageH5Url.indexOf("#")+1);
            }
           return openNativePage(context, String.format(MallUtils.MallWeexUrl.CATEGORY,category), currOpenPageH5Url);
        } else if ("/index".equalsIgnoreCase(path)
                || (("/".equalsIgnoreCase(path) || "".equalsIgnoreCase(path)) && "m.shop.example".equalsIgnoreCase(host))) {
            // Reached for /index, or for an empty or root path on the one host named above only;
            // both cases switch to the main tab rather than opening a page.
            openMallTabPage();
            return true;
        } else if ("/my/index".equalsIgnoreCase(path)) {
            return openNativePage(context, MallData.MALL_WEEX_MY_MALL_URL, currOpenPageH5Url);
        } else if ("/search/search_index".equalsIgnoreCase(path)
                ||"/search".equalsIgnoreCase(path)) {
            String categoryId = uri.getQueryParameter("category_id");
            String keyword = uri.getQueryParameter("keyword");
            // Missing query values become empty strings, so the search template gets an empty slot
            // rather than the text null.
            if (categoryId == null) categoryId = "";
            if (keyword == null) keyword = "";
            return openNativePage(context, String.format(MallUtils.MallWeexUrl.SEARCH, categoryId, keyword), currOpenPageH5Url);
        }
        return false;
    }

    /**
     * Each rule must have the same path (ignoring case) and a non-empty weexUrl. Every non-empty
     * filterMap value must then exactly equal the URI's query value of that name; empty filter
     * values are ignored. The first rule that passes all filters is opened and its result
     * returned, while a failing rule moves the scan on.
     */
    private static boolean openWhiteListPage(Context context, Uri uri, String currOpenPageH5Url) {
        String path = uri.getPath();
        if(TextUtils.isEmpty(path)){
            return false;
        }
        for (WhitePath wPath : mallWebJumpNativePathList) {//过滤url
            if (wPath == null) {
                continue;
            }
            if (!path.equalsIgnoreCase(wPath.path)) {
                continue;
            }
            if(TextUtils.isEmpty(wPath.weexUrl)){
                continue;
            }
            boolean bIsFindAll = true;
            if (wPath.filterMap != null && !wPath.filterMap.isEmpty()) {
                for (String key : wPath.filterMap.keySet()) {
                    String value = wPath.filterMap.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        String filterParam = uri.getQueryParameter(key);
                        if (!value.equals(filterParam)) {//filter to judge and find all map loop
                            bIsFindAll = false;
                        }
                    }
                }
            }
            if (bIsFindAll) {
                String url = wPath.weexUrl;
                UrlBuilder urlBuilder = UrlBuilder.parseUrl(url);
                if (urlBuilder != null && wPath.paramMap != null && !wPath.paramMap.isEmpty()) {
                    for (String key : wPath.paramMap.keySet()) {
                        // paramMap maps a parameter name of the target URL to the name of the
                        // incoming query parameter whose value it takes. For {id=itemid} and
                        // ?itemid=7, the target gets id=7. An absent query parameter passes null
                        // to setParam.
                        String value = uri.getQueryParameter(wPath.paramMap.get(key));
                        urlBuilder.setParam(key, value);//replace params
                    }
                }

                if(urlBuilder != null){
                    url = urlBuilder.toFullUrl();
                }
                // Relative targets are made absolute by prefixing MallData.BASE_URL. This is a
                // plain prefix test, so https URLs also pass through untouched.
                if(url != null && !url.startsWith("http")){
                    url = MallData.BASE_URL+url;
                }
                return openNativePage(context, url, currOpenPageH5Url);
            }
        }
        return false;
    }

    /**
     * Routes to the main screen, storing the tab name under selectTabName in a bundle named
     * bundle; this overload always picks tabHome.
     */
    public static void openMallTabPage() {
        Bundle bundle = new Bundle();
        bundle.putString("selectTabName","tabHome");
        DOFRouter.INSTANCE
                .create("/common/main")
                .withBundle("bundle",bundle)
                .navigate();
    }

    public static void openMallTabPage(String selectTabName) {
        Bundle bundle = new Bundle();
        bundle.putString("selectTabName",selectTabName);
        DOFRouter.INSTANCE
                .create("/common/main")
                .withBundle("bundle",bundle)
                .navigate();
    }



    /**
     * Opens the web container rather than the native one. Unlike openNativePage, it does not
     * update currOpenPageH5Url, and the title extra is added only when it is non-empty.
     */
    public static void openMallWebPage(Context context,String filePath, String title){
        if(context == null){
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.renvavex.mall.action.mallweb");
        intent.addCategory("com.renvavex.mall.action.category");
        intent.putExtra("URL",filePath);
        if(!TextUtils.isEmpty(title)){
            intent.putExtra("title",title);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean openMallWeexPage(Context context,String filePath){
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        // The scheme check is case-sensitive, so anything without a lowercase http or https
        // scheme, relative paths included, gets MallData.BASE_URL prepended. The recorded H5 URL
        // is cleared to empty.
        String scheme = Uri.parse(filePath).getScheme();
        if(!"http".equals(scheme) && !"https".equals(scheme)){
            filePath = MallData.BASE_URL +filePath;
        }
        return openNativePage(context, filePath, "" );
    }

    /**
     * Records the source H5 URL in the static field before starting the activity, so the opened
     * page can read it. FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
     * Returns false only for a null context.
     */
    private static boolean openNativePage(Context context, String url, String currOpenPageH5Url) {
        if (context == null) {
            return false;
        }
        MallNavigator.currOpenPageH5Url = currOpenPageH5Url;
        Intent intent = new Intent();
        intent.setAction("com.renvavex.mall.action.mallweex");
        intent.addCategory("com.renvavex.mall.action.category");
        intent.putExtra("URL", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }


    /**
     * 根据页面名称打开对应页面
     * @param context
     * @param pageTag 页面名称
     * @param stringMap 页面参数
     * @param pagingIndex 多层级分页
     */
    public static void openNativePageByPageName(Context context, String pageTag, Map<String, String> stringMap, int pagingIndex){
        // pageTag must not be null, since switching on a null String throws NullPointerException.
        // Unlike URL handling, parameters come from stringMap and no white-list rule is consulted.
        // Every page here is opened with an empty source URL.
        switch (pageTag) {
            case "/detail/index" :
                if (stringMap != null) {
                    openProductDetails(context, stringMap.get("itemid"), 0, "");
                }
                break;
            case "/detail/index/sale" :
                if (stringMap != null) {
                    openProductDetails(context, stringMap.get("itemid"), 1, "");
                }
                break;
            case "/detail/index/miao" :
                if (stringMap != null) {
                    openProductDetails(context, stringMap.get("itemid"), 2, "");
                }
                break;
            case "/cart" :
                openNativePage(context, MallUtils.MallWeexUrl.SHOPPING_CART, "");
                break;
            case "/my/score_welfare/index" :
                openNativePage(context, MallUtils.MallWeexUrl.MEMBERSHIP_CLUB, "");
                break;
            case "/pro/pro_beta" :
                openNativePage(context, MallUtils.MallWeexUrl.PRO_MEMBER, "");
                break;
            case "/index" :
                // A pagingIndex of 1 switches to the main tab; any other value opens the index
                // page as a separate native page.
                if (pagingIndex == 1) {
                    openMallTabPage();
                } else {
                    openNativePage(context, MallData.MALL_WEEX_INDEX_URL, "");
                }
                break;
            case "/category" :
                if (stringMap != null) {
                    // Here the category id is read from the map, whereas URL navigation takes it
                    // from the fragment.
                    String categoryId = stringMap.get("category_id");
                    if (categoryId == null) {
                        categoryId = "";
                    }
                    openNativePage(context, String.format(MallUtils.MallWeexUrl.CATEGORY, categoryId), "");
                }
                break;
            case "/search/search_index" :
            case "/search" :
                if (stringMap != null) {
                    String categoryId = stringMap.get("category_id");
                    String keyword = stringMap.get("keyword");
                    if (categoryId == null) {
                        categoryId = "";
                    }
                    if (keyword == null) {
                        keyword = "";
                    }
                    openNativePage(context, String.format(MallUtils.MallWeexUrl.SEARCH, categoryId, keyword), "");
                }

                break;
            case "/my/index" :
                openNativePage(context, MallData.MALL_WEEX_MY_MALL_URL, "");
                break;
            case "/other_weex" :
                openDefaultPage(context, stringMap);
                break;
            default:
                //donothing
                break;
        }
    }

    /**
     * Appends each map entry as &key=value in the map's iteration order, without encoding; a null
     * value becomes the text null. For {a=1}, the result is OTHER_PAGE followed by &a=1.
     */
    private static void openDefaultPage(Context context, Map<String, String> stringMap) {
        String baseUrl = MallUtils.MallWeexUrl.OTHER_PAGE;
        StringBuilder stringBuilder = new StringBuilder();
        if (stringMap != null) {
            Set<String> keySet = stringMap.keySet();
            for (String key : keySet) {
                stringBuilder.append("&");
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(stringMap.get(key));
            }
        }
        openNativePage(context, baseUrl + stringBuilder.toString(), "");
    }

    /**
     * Returns false without opening anything when context is null or itemId is null or empty.
     * Otherwise itemId and type fill the detail template.
     */
    private static boolean openProductDetails(Context context, String itemId, int type, String currOpenPageH5Url) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(itemId)) {
            return false;
        }
        return openNativePage(context, String.format(MallUtils.MallWeexUrl.PRODUCT_DETAIL, itemId, type), currOpenPageH5Url);
    }

    /**
     * One white-list rule: path is compared with the incoming URI path, ignoring case, and weexUrl
     * is the page to open (rules with an empty weexUrl never match). filterMap holds query values
     * that must all be present, and paramMap copies query values into the target.
     */
    public static class WhitePath {
        public String path;
        public String weexUrl;
        public Map<String, String> filterMap;
        public Map<String, String> paramMap;

        public WhitePath(String urlPath) {
            this.path = urlPath;
        }
    }
}
