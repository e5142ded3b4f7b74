package com.renvavex.mall.tmf;

/**
 * The TMF console's ids and keys for this app: placeholders, as the other app ids in the project
 * are; the real values are set per build.
 */
public interface TMFConfigurations {

    /** Shark gateway key id. */
    String TMF_APP_KEY = "YOUR_TMF_APP_KEY";

    /** Shark gateway product id. */
    int TMF_PID = 0;

    /** Shark gateway public key. */
    String TMF_GW_SKEY = "YOUR_TMF_GW_SKEY";

    /** QAPM app key. */
    String TMF_QAPM_KEY = "YOUR_TMF_QAPM_KEY";
}
