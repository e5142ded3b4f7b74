/*
 * Holds the mutable fields of one share request: title, description, image URLs, link and extra
 * lists.
 */
package com.branoro.business.mall.bean

data class ShareInfo(var types: MutableList<String>?, var title: String, var desc: String
                     , var imgUrl: String, var link: String, var imgPopupUrl: String, var extendList: MutableList<String>?, var isShareMeiJu: Int)
