// Stand-in for the Easemob chat SDK (not served by any registry): one event raised by the chat
// manager, with its kind and its payload (the EMMessage for EventNewMessage).
package com.easemob;

public class EMNotifierEvent {
    public enum Event {
        EventNewMessage, EventNewCMDMessage, EventReadAck, EventDeliveryAck, EventOfflineMessage,
        EventConversationListChanged, EventMessageChanged
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
