/*
 * A static single-instance queue of 32 reusable Message slots that senders post to and the screen
 * drains. sendMessage moves tail forward and overwrites that slot. getMessage moves head forward
 * and returns that slot. hasMessages compares the two indices, and clear resets both.
 */
package com.alvalix.royalprotectors.screens;

/**
 * Fixed-size ring queue of game screen messages, like MapMessages.
 */
public class GameMessages {
    private static final GameMessages instance = new GameMessages();

    private final int size;
    private final Message[] queue;
    private int head;
    private int tail;

    private GameMessages() {
        size = 32;
        queue = new Message[size];
        for (int i = 0; i < queue.length; ++i)
            queue[i] = new Message();
    }

    public static void clear() {
        instance.head = 0;
        instance.tail = 0;
    }

    public static void sendMessage(Type type, Object data, Object data2) {
        GameMessages q = instance;
        // tail moves before writing, so the first message after clear goes to slot 1. With 32
        // slots, only up to 31 unread messages can be told apart from an empty queue.
        q.tail += 1;
        if (q.tail == q.size)
            q.tail = 0;
        Message message = q.queue[q.tail];
        message.type = type;
        message.object1 = data;
        message.object2 = data2;
    }

    public static boolean hasMessages() {
        return instance.tail != instance.head;
    }

    public static Message getMessage() {
        GameMessages q = instance;
        q.head += 1;
        if (q.head == q.size)
            q.head = 0;
        // The returned Message is the queue's own slot, so read it before later sends wrap around
        // to it.
        return q.queue[q.head];
    }

    public enum Type {
        OPEN_UNIT_MENU, CLOSE_UNIT_MENU, CLOSE_DIALOG, PAUSE_DIALOG, LOSS_DIALOG, WIN_DIALOG, FINAL_VICTORY_DIALOG,
        HELP_DIALOG, ENEMY_DIALOG, UNIT_DIALOG
    }

    public static class Message {
        public Type type;
        public Object object1;
        public Object object2;
    }
}
