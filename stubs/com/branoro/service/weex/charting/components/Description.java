/*
 * Stand-in for the chart library's description label (the app's charting package, not served by
 * any registry). The app only switches it off, and it has no text, so nothing is drawn for it.
 */
package com.branoro.service.weex.charting.components;

public class Description extends ComponentBase {
}
