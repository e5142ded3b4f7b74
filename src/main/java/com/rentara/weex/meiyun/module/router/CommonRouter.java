/*
 * Turns a routing JSON object with "type" and "param" into a RouterResultBean that says which Weex
 * page to open. Only the "jumpWeex" type fills in a page location; any other type returns a bean
 * that carries only viewTag, and a missing param object yields null.
 */
package com.rentara.weex.meiyun.module.router;

import com.rentara.weex.WeexDOFLog;
import com.branoro.base.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class CommonRouter
{


	public static RouterResultBean getRouterBean(JSONObject json){
    	RouterResultBean resultBean = new RouterResultBean();
		String type = json.optString("type");
		JSONObject param = json.optJSONObject("param");

		if (type == null || param == null){
			return null;
		}

		resultBean.setViewTag(param.optString("viewTag"));

		switch (type) {
			case "jumpWeex":
				WeexDOFLog.d("jumpWeex","jumpWeex");
				String pageName = param.optString("pageName");
				// A named page picks either a fixed bundle ("community") or a decoded mall remote
				// URL ("mall"); an unknown name leaves the bean with no location.
				if (!StringUtil.isEmpty(pageName)){
					switch (pageName) {
						case "community":
							resultBean.setJsPath("community/weex.js");
							break;
						case "mall":
							if (param.has("remoteUrl")){
								try {
									String url = URLDecoder.decode(param.optString("remoteUrl"), "utf-8");
									if (StringUtil.isEmpty(url))
										return null;
									resultBean.setRemoteUrl(url);
									resultBean.setMallUrl(true);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
									return null;
								}
							}

							break;
					}
				}else {

					// With no page name, "url" takes precedence over "remoteUrl" when both are
					// present. The first sets a JS bundle path, the second a remote address that
					// is not flagged as mall.
					if (param.has("url")){
						try {
							String url = URLDecoder.decode(param.optString("url"), "utf-8");
							if (StringUtil.isEmpty(url))
								return null;
							resultBean.setJsPath(url);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							return null;
						}
					}else if (param.has("remoteUrl")){
						try {
							String url = URLDecoder.decode(param.optString("remoteUrl"), "utf-8");
							if (StringUtil.isEmpty(url))
								return null;
							resultBean.setRemoteUrl(url);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							return null;
						}
					}

				}

				break;
		}
		return resultBean;
	}
	




}
