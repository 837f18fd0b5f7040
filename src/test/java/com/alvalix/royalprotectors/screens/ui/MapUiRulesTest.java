package com.alvalix.royalprotectors.screens.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.action;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvalix.royalprotectors.screens.actions.ShowHelpAction;
import com.alvalix.royalprotectors.screens.ui.actions.ClearChildrenAction;
import com.alvalix.royalprotectors.screens.ui.actions.ShowWindowAction;
import com.alvalix.royalprotectors.screens.windows.Window;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import org.junit.Test;

public class MapUiRulesTest {

    static class Page implements Window {
        final Actor content = new Actor();
        int helps;

        @Override
        public void embedInto(Group group) {
            group.clearChildren();
            group.addActor(content);
        }

        @Override
        public void showHelp() {
            helps++;
        }
    }

    private static void run(Group g, int frames) {
        for (int i = 0; i < frames; i++) g.act(0.05f);
    }

    /** The window switch MapScreen.showWindow queues: slide the old one down, clear, embed the new one back at y, help. */
    @Test
    public void switchingWindowsSlidesOldAwayAndBringsNewBack() {
        Group middle = new Group();
        middle.setBounds(0, 80, 1280, 600);
        Page first = new Page(), second = new Page();
        middle.addAction(sequence(action(ShowWindowAction.class).setWindow(first).setGroup(middle).setY(80),
                action(ShowHelpAction.class).setWindow(first)));
        run(middle, 3);
        assertSame(first.content, middle.getChildren().first());
        assertEquals(1, first.helps);

        middle.addAction(sequence(moveTo(0, -600, 0.1f), action(ClearChildrenAction.class).setGroup(middle),
                action(ShowWindowAction.class).setWindow(second).setGroup(middle).setY(80),
                action(ShowHelpAction.class).setWindow(second)));
        middle.act(0.05f);
        assertTrue(middle.getY() < 80);
        assertSame(first.content, middle.getChildren().first());
        run(middle, 6);
        assertEquals(1, middle.getChildren().size);
        assertSame(second.content, middle.getChildren().first());
        assertEquals(80, middle.getY(), 0.001f);
        assertEquals(1, second.helps);
        assertEquals(1, first.helps);

        // Closing only: the group ends empty and out of sight.
        middle.addAction(sequence(moveTo(0, -600, 0.1f), action(ClearChildrenAction.class).setGroup(middle)));
        run(middle, 5);
        assertEquals(0, middle.getChildren().size);
        assertEquals(-600, middle.getY(), 0.001f);
    }

    /** Panels 300 wide, 20 apart, padded like the windows: panel i is centred at scroll i * 320. */
    @Test
    public void pickScrollPaneSettlesOnTheNearestPanel() {
        Table table = new Table();
        table.padLeft(640 - 150).padRight(640 - 150);
        for (int i = 0; i < 4; i++) {
            Actor a = new Actor();
            a.setSize(300, 200);
            table.add(a).spaceLeft(20).spaceRight(20);
        }
        PickScrollPane pane = new PickScrollPane(table, 20);
        pane.setSize(1280, 400);
        pane.layout();

        pane.setScrollX(2 * 320 + 150);
        pane.scrollToPicked();
        assertEquals(640, pane.getScrollX(), 0.5f);
        pane.setScrollX(2 * 320 + 170);
        pane.scrollToPicked();
        assertEquals(960, pane.getScrollX(), 0.5f);

        pane.pick(0);
        assertEquals(0, pane.getScrollX(), 0.5f);
        pane.pick(7);
        assertEquals(0, pane.getScrollX(), 0.5f);
    }
}
