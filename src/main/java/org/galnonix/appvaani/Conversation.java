/*
 * Holds the chat's messages in one static, process-wide list; history() returns that live list, so
 * an adapter built on it sees every add and clear.
 */
package org.galnonix.appvaani;

import java.util.ArrayList;
import java.util.List;

/**
 * The assistant chat's history, oldest first.
 */
public class Conversation {
    private static final List<TextMessage> messages = new ArrayList<>();

    public static void add(TextMessage message) {
        messages.add(message);
    }

    public static void clear() {
        messages.clear();
    }

    public static List<TextMessage> history() {
        return messages;
    }
}
