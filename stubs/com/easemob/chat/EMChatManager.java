// Stand-in for the Easemob chat SDK (not served by any registry): the chat manager. It keeps the
// logged-in user, the conversations and their messages in the process. sendMessage joins a
// message to its conversation; receiveMessage lets a message from another user arrive: it is
// added to its conversation and EventNewMessage is raised to the registered listeners, both on
// the main looper.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private String currentUser;
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final List<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
    /** Events each listener asked for; a listener without an entry gets every event. */
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> filters = new HashMap<EMEventListener, List<EMNotifierEvent.Event>>();

    public static EMChatManager getInstance() {
        return instance;
    }

    /** Logs in at once; empty credentials are refused. */
    public synchronized void login(String userName, String password) throws EaseMobException {
        if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
            throw new EaseMobException("invalid user name or password");
        }
        if (!userName.equals(currentUser)) {
            conversations.clear();
        }
        currentUser = userName;
    }

    public synchronized void logout() {
        currentUser = null;
        conversations.clear();
    }

    public synchronized boolean isLoggedIn() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** The conversation with userName, created empty when there is none yet. */
    public synchronized EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** Sends as the logged-in user to the message's receipt and joins it to that conversation. */
    public void sendMessage(EMMessage message) throws EaseMobException {
        String user = getCurrentUser();
        if (user == null) {
            throw new EaseMobException("not logged in");
        }
        if (message.getTo() == null) {
            throw new EaseMobException("no receipt");
        }
        message.setFrom(user);
        message.direct = EMMessage.Direct.SEND;
        message.msgTime = System.currentTimeMillis();
        getConversation(message.getTo()).addMessage(message);
    }

    /** Lets a message from message.getFrom() arrive for the logged-in user. */
    public void receiveMessage(final EMMessage message) {
        message.direct = EMMessage.Direct.RECEIVE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String user = getCurrentUser();
                if (user == null) {
                    return;
                }
                message.setReceipt(user);
                getConversation(message.getFrom()).addMessage(message);
                EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
                for (EMEventListener listener : listeners) {
                    List<EMNotifierEvent.Event> events;
                    synchronized (EMChatManager.this) {
                        events = filters.get(listener);
                    }
                    if (events == null || events.contains(event.getEvent())) {
                        listener.onEvent(event);
                    }
                }
            }
        });
    }

    public synchronized void registerEventListener(EMEventListener listener) {
        filters.remove(listener);
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        registerEventListener(listener);
        filters.put(listener, Arrays.asList(events));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
        filters.remove(listener);
    }
}
