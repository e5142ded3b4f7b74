// Stand-in for the app protection SDK's licence check answer (com.bridalix.drisk.LicenseKeyResult):
// the stand-in only ever makes refusals.
package com.bridalix.drisk;

public class LicenseKeyResult {

    /** The key was not accepted. */
    public static final int STATUS_REFUSED = -1;

    private final int status;
    private final String statusDescribe;
    private final String expiredDate;

    private LicenseKeyResult(int status, String statusDescribe, String expiredDate) {
        this.status = status;
        this.statusDescribe = statusDescribe;
        this.expiredDate = expiredDate;
    }

    static LicenseKeyResult refused(String why) {
        return new LicenseKeyResult(STATUS_REFUSED, why, "");
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDescribe() {
        return statusDescribe;
    }

    /** Empty: a refused key has no expiry date. */
    public String getExpiredDate() {
        return expiredDate;
    }
}
