package com.alvalix.royalprotectors.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameMessagesTest {

    @Before
    public void empty() {
        GameMessages.clear();
    }

    @Test
    public void messagesComeOutInSendingOrderWithTheirPayload() {
        GameMessages.sendMessage(GameMessages.Type.WIN_DIALOG, 3, 120);
        GameMessages.sendMessage(GameMessages.Type.CLOSE_DIALOG, null, null);
        assertTrue(GameMessages.hasMessages());
        GameMessages.Message m = GameMessages.getMessage();
        assertEquals(GameMessages.Type.WIN_DIALOG, m.type);
        assertEquals(3, m.object1);
        assertEquals(120, m.object2);
        assertEquals(GameMessages.Type.CLOSE_DIALOG, GameMessages.getMessage().type);
        assertFalse(GameMessages.hasMessages());
    }

    @Test
    public void clearDropsEverythingQueued() {
        GameMessages.sendMessage(GameMessages.Type.PAUSE_DIALOG, null, null);
        GameMessages.sendMessage(GameMessages.Type.HELP_DIALOG, null, null);
        GameMessages.clear();
        assertFalse(GameMessages.hasMessages());
        GameMessages.sendMessage(GameMessages.Type.PAUSE_DIALOG, null, null);
        assertEquals(GameMessages.Type.PAUSE_DIALOG, GameMessages.getMessage().type);
    }

    @Test
    public void orderHoldsAcrossTheEndOfTheRing() {
        for (int round = 0; round < 3; round++) {
            for (int i = 0; i < 31; i++)
                GameMessages.sendMessage(GameMessages.Type.LOSS_DIALOG, i, null);
            for (int i = 0; i < 31; i++)
                assertEquals(i, GameMessages.getMessage().object1);
            assertFalse(GameMessages.hasMessages());
        }
    }
}
