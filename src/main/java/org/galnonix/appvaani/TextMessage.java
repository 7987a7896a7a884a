package org.galnonix.appvaani;

/**
 * One line of the assistant chat: its text, "tx" for sent or "rx" for received, and its time.
 */
public class TextMessage {
    private final String message;
    private final String from;
    private final String time;

    public TextMessage(String message, String from, String time) {
        this.message = message;
        this.from = from;
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSent() {
        return "tx".equals(from);
    }

    public String getTime() {
        return time;
    }
}
