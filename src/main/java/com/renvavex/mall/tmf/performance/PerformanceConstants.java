/*
 * Fixed settings for performance reporting: the report server address, a whitelisted user ID, and
 * the app key taken from TMFConfigurations.
 */
package com.renvavex.mall.tmf.performance;

import com.renvavex.mall.tmf.TMFConfigurations;

public interface PerformanceConstants {
    String REPORT_URL = "http://qapm.tmf.example:30025";

    String WHITE_LIST_USER_ID = "TMF_Test";

    String APP_KEY = TMFConfigurations.TMF_QAPM_KEY;

}
