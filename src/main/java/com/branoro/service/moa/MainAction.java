package com.branoro.service.moa;

import java.util.Locale;

/**
 * The action types of MOP app events (action_type). The value sent is the name in lower case,
 * e.g. PLUGIN_CARD is sent as "plugin_card".
 */
public enum MainAction {
    COMMON, DEVICE, HEALTH, HELPCENTER, MESSAGE, PLUGIN_CARD, POPUP, RECIPE, SCENE, SMART, VIEW;

    public String getValue() {
        return name().toLowerCase(Locale.ROOT);
    }
}
