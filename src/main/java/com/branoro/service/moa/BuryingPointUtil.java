package com.branoro.service.moa;

import com.branoro.service.moa.entity.MopEvent;

import java.util.UUID;

/**
 * Entry point for MOP tracking: the session id that app events carry as page_id, one-call app
 * events, and the event builder of TrackUtil.
 */
public class BuryingPointUtil {

    private static final BuryingPointUtil INSTANCE = new BuryingPointUtil();

    /**
     * Made once per process.
     */
    private final String sessionId = UUID.randomUUID().toString();

    private BuryingPointUtil() {
    }

    public static BuryingPointUtil getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Sends an app action with the page name, cached for the next batch upload.
     */
    public void buryingPoint(MainAction mainAction, SubAction subAction, String pageName) {
        MopEvent event = new MopEvent(mainAction, subAction, "", "", pageName, "", "");
        MopCountly.sharedInstance().appAction(event, false);
    }

    public static TrackUtil.Builder builder() {
        return TrackUtil.builder();
    }
}
