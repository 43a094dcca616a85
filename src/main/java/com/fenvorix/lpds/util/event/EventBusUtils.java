/*
 * Posts a push event to the default EventBus, which delivers it to registered subscribers.
 */
package com.fenvorix.lpds.util.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    public static void sendEvent(PushEvent<?> event) {
        EventBus.getDefault().post(event);
    }
}
