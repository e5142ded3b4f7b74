/*
 * Provides string helpers that turn a page URL into a base directory and join relative load paths
 * onto it. removeRootUrlParams cuts off the query, getRootPath drops a trailing file name, and
 * getRealPath strips each leading "../", "./" or "/" by recursing.
 */
package com.branoro.service.weex.util;

import android.text.TextUtils;

public class PathUtils {

    /**
     * 去除URL 后面的参数
     */
    public static String removeRootUrlParams(String rootPath){
        if (TextUtils.isEmpty(rootPath)) {
            return rootPath;
        }
        if (rootPath.contains("?")) {
            rootPath = rootPath.substring(0, rootPath.indexOf("?"));
        }
        return rootPath;
    }

    /**
     * 将url 根路径
     */
    public static String getRootPath(String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            return rootPath;
        }
        int index = rootPath.lastIndexOf("/");
        // Cuts only when the last segment has a dot, taken as a file name. For example,
        // "a/b/index.js" becomes "a/b/", while "a/b/c" stays unchanged.
        if(index >= 0 && index <= rootPath.length() && rootPath.substring(index).contains(".")){
            rootPath = rootPath.substring(0,index+1);
        }
        return rootPath;
    }
    /**
     * 文件路径字符串替换：例如：
     * rootPath = "dir1/dir2/dir3"
     * loadPath = "../dir4"
     * < 得到 "dir1/dir2/dir4" >
     */
    public static String getRealPath(String rootPath, String loadPath) {
        if (loadPath.startsWith("../")) {
            // Each "../" drops the last segment. For example, with "dir1/dir2/dir3" and "../dir4",
            // the root becomes "dir1/dir2/" and the recursion returns "dir1/dir2/dir4".
            String tmps[] = rootPath.split("/");
            if (tmps.length > 1) {
                rootPath = rootPath.substring(0, rootPath.lastIndexOf(tmps[tmps.length - 1]));
            }
            if (loadPath.startsWith("../")) {
                loadPath = loadPath.replaceFirst("../", "");
            }
            return getRealPath(rootPath, loadPath);
        }
        if (loadPath.startsWith("./")) {
            return getRealPath(rootPath, loadPath.replaceFirst("./", ""));
        }
        if (loadPath.startsWith("/")) {
            return getRealPath(rootPath, loadPath.replaceFirst("/", ""));
        }
        return (rootPath.endsWith("/")? rootPath : rootPath + "/") + loadPath;
    }
}
