// Stand-in for the TalkingData analytics SDK (not served by any registry): records each event and logs it.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {

    /** The events recorded so far, as "id/label". */
    public static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId + "/" + label);
        Log.i("TCAgent", eventId + "/" + label);
    }
}
