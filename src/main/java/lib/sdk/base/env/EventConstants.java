package lib.sdk.base.env;

/**
 * Paths of the event reports (on ApiConstants.EVENT_HOST).
 */
public class EventConstants {
    public static final String EVENT_NAME = "/api/event/log";
    public static final String SHARE_EVENT_NAME = "/api/event/share";
}
