// Stand-in for the Easemob chat SDK (not served by any registry): the listener the chat manager
// calls with its events. Written from the app's callers only.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
