/*
 * Declares an empty class with no fields or behaviour.
 */
package com.branoro.service.weex.component.wxSubView;

public class WeexFragment {
}
