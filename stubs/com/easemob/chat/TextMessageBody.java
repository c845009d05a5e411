// Stand-in for the Easemob chat SDK (not served by any registry): the body of a text message. Like
// the SDK's, it prints as txt:"<text>".
package com.easemob.chat;

public class TextMessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
