package shared.sdk.stats;

import com.renlemex.ad.QqjAdSdk;
import com.renlemex.common.utils.EventHelper;

/**
 * Reports an ad event of a slot (request, show, click, error) with the book place it came from.
 */
public class AdEventTracker {

    private static final AdEventTracker instance = new AdEventTracker();

    public static AdEventTracker getInstance() {
        return instance;
    }

    public void track(String position, String bookId, String chapterNo, String percent, String flag) {
        if (QqjAdSdk.getContext() == null) {
            return;
        }
        EventHelper.EventParam param = new EventHelper.EventParam();
        param.event_key = "ad_event";
        param.position = position;
        param.position2 = chapterNo + "_" + percent + "_" + flag;
        param.id = bookId;
        EventHelper.post(QqjAdSdk.getContext(), param, lib.sdk.base.env.EventConstants.EVENT_NAME);
    }
}
