package com.alvalix.royalprotectors.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.SnapshotArray;

/**
 * Horizontal strip of equal panels that, after a drag or fling, settles with the panel nearest
 * the centre in the middle.
 */
public class PickScrollPane extends ScrollPane {

    private final Group panels;
    private boolean moving;

    /**
     * The interval between panels is already part of their laid-out positions.
     */
    public PickScrollPane(Actor content, float interval) {
        super(content, new ScrollPaneStyle());
        this.panels = (Group) content;
        setScrollingDisabled(false, true);
        setOverscroll(false, false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isPanning() || isFlinging()) {
            moving = true;
        } else if (moving) {
            moving = false;
            scrollToPicked();
        }
    }

    /**
     * Centres the panel nearest the middle of the current scroll target.
     */
    public void scrollToPicked() {
        pick(nearest(getScrollX() + getWidth() / 2));
    }

    /**
     * Index of the panel whose centre is nearest x.
     */
    private int nearest(float x) {
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        SnapshotArray<Actor> children = panels.getChildren();
        for (int i = 0; i < children.size; i++) {
            Actor a = children.get(i);
            float d = Math.abs(a.getX() + a.getWidth() / 2 - x);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /**
     * Centres the panel with this index.
     */
    public void pick(int index) {
        Actor a = panels.getChildren().get(index);
        setScrollX(a.getX() + a.getWidth() / 2 - getWidth() / 2);
    }
}
