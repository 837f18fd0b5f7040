/*
 * A fixed ring of 32 reusable Message slots serves as a static queue for menu-screen messages,
 * reached only through one private instance. Senders advance tail and overwrite that slot; the
 * reader checks hasMessages and then takes slots in order by advancing head. The queue is empty
 * when the two indices are equal.
 */
package com.alvalix.royalprotectors.screens;

public class MapMessages {
    private static final MapMessages instance = new MapMessages();

    private final int size;
    private final Message[] queue;
    private int head;
    private int tail;

    private MapMessages() {
        size = 32;
        queue = new Message[size];
        for (int i = 0; i < queue.length; ++i)
            queue[i] = new Message(null, null, null);
        head = 0;
        tail = 0;
    }

    public static void clear() {
        instance.clear0();
    }

    private void clear0() {
        tail = 0;
        head = 0;
    }

    public static void sendMessage(Type type, Object data, Object data2) {
        instance.sendMessage0(type, data, data2);
    }

    public static void sendMessage(Type type) {
        instance.sendMessage0(type, null, null);
    }

    /**
     * The index moves before the write, so from a cleared queue the first message goes to slot 1.
     * After tail 31 it wraps to slot 0.
     */
    private void sendMessage0(Type type, Object data, Object data2) {
        tail += 1;
        if (tail == size)
            tail = 0;

        Message message = queue[tail];
        message.type = type;
        message.object1 = data;
        message.object2 = data2;
    }

    public static boolean hasMessages() {
        return instance.hasMessages0();
    }

    private boolean hasMessages0() {
        return tail != head;
    }

    public static Message getMessage() {
        return instance.getMessage0();
    }

    /**
     * Returns the slot itself rather than a copy, so its fields change once a later send reaches
     * that slot again.
     */
    private Message getMessage0() {
        head += 1;
        if (head == size)
            head = 0;
        return queue[head];
    }

    public enum Type {
        CLOSE, FAST_CLOSE, REWARDS, SKILLS, SETTINGS, SHOP, HELP, ENEMIES, UNITS, TUTORIAL, SPELLS, FREE_GEMS, INTRO,
        RATE_ME, INSUFFICIENT_CRYSTALS, INCOMPLETE, PLAY_DIALOG, EXIT_DIALOG, PURCHASE, SHOP_ERROR, PURCHASE_SUCCESS,
        TAP_JOY_POINTS
    }

    public static class Message {
        public Type type;
        public Object object1;
        public Object object2;

        private Message(Type type, Object object1, Object object2) {
            this.type = type;
            this.object1 = object1;
            this.object2 = object2;
        }
    }
}
