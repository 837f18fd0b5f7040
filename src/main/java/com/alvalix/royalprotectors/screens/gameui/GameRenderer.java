/*
 * Converts between stage pixels and map tiles, draws the world each frame in tile coordinates, and
 * turns touches on the battlefield into game actions. A tap goes through tap, which selects the
 * unit on that tile and opens its menu, or else moves the world target and clears any selection.
 * Menu icons get a listener from createDragListener. That listener records the dragged object,
 * tracks its position in tiles, and on release calls drop, which buys a unit or casts a spell.
 * Input and drawing share dragObject, dragX/dragY and selectedUnit, and draw uses them for the
 * drag preview and the selection marker.
 */
package com.alvalix.royalprotectors.screens.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.assets.Assets;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.game.units.UnitData;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.game.spells.Spell;
import com.alvalix.royalprotectors.game.spells.SpellData;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.screens.GameMessages;
import com.alvalix.royalprotectors.screens.GameScreen;

/**
 * Draws the battlefield in tile units and turns taps and drops on it into game actions. The
 * mission map covers tiles 1..24 x 1..16, fitted and centred on the stage.
 */
public class GameRenderer extends Actor {
    /**
     * Translucent tints: green for a selected unit or a placement that can be paid and built, red
     * for one that can't, and faint white for range circles.
     */
    private static final Color ALLOWED = new Color(0.3f, 1, 0.3f, 0.6f);
    private static final Color DENIED = new Color(1, 0.2f, 0.2f, 0.6f);
    private static final Color RANGE = new Color(1, 1, 1, 0.25f);

    /**
     * projection maps tile coordinates to the screen; stageProjection holds the batch's own matrix
     * during draw so it can be put back afterwards.
     */
    private final Matrix4 projection = new Matrix4();
    private final Matrix4 stageProjection = new Matrix4();
    /**
     * scale is stage pixels per tile; originX and originY are the tile coordinates found at stage
     * position (0, 0).
     */
    private final float scale, originX, originY;
    private final TextureRegion markerTile, markerCircle;
    /**
     * dragObject is the UnitId or Spell being dragged, or null; dragX and dragY are its pointer
     * position in fractional tiles.
     */
    private Object dragObject;
    private float dragX, dragY;
    private Unit selectedUnit;

    public GameRenderer(GameScreen screen) {
        setBounds(0, 0, TDGame.SCREEN_RESOLUTION_X, TDGame.SCREEN_RESOLUTION_Y);
        // The smaller factor fits the whole 24 x 16 map: on a 1280 x 720 stage, scale = min(53.33,
        // 45) = 45, so the rows fill the height and the columns take 1080 pixels.
        scale = Math.min(getWidth() / 24f, getHeight() / 16f);
        // Shifts the origin so the map is centred: with the numbers above, originX = 1 - 200 / 2 /
        // 45 = -1.22, and stage x 100 becomes tile 1.0, the map's left edge.
        originX = 1 - (getWidth() - 24 * scale) / 2 / scale;
        originY = 1 - (getHeight() - 16 * scale) / 2 / scale;
        // Because the view spans the stage's size in tiles from the origin, everything can then be
        // drawn in tile units, and the map drawn at (1, 1) with size 24 x 16 lands centred.
        projection.setToOrtho2D(originX, originY, getWidth() / scale, getHeight() / scale);
        markerTile = Assets.getGameRegion("marker-tile");
        markerCircle = Assets.getGameRegion("marker-circle");
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The actor sits at the stage origin with the stage's size, so the local x, y are
                // already stage coordinates.
                tap(toTileX(x), toTileY(y));
            }
        });
    }

    /**
     * Inverse of the projection: a stage pixel becomes a fractional tile, so stage x 145 gives
     * -1.22 + 145 / 45 = 2.0 in the example above.
     */
    public float toTileX(float stageX) {
        return originX + stageX / scale;
    }

    public float toTileY(float stageY) {
        return originY + stageY / scale;
    }

    private void tap(float x, float y) {
        World world = World.i();
        // Math.floor rather than an int cast, so a point at -0.5 maps to tile -1 instead of being
        // truncated into tile 0.
        Unit unit = unitAt(world, (int) Math.floor(x), (int) Math.floor(y));
        if (unit != null) {
            setSelectedUnit(unit);
            GameMessages.sendMessage(GameMessages.Type.OPEN_UNIT_MENU, unit, null);
            return;
        }
        // Reached only when no unit stands on the tile, so tapping a unit never moves the target.
        if (world.isTargetEnable)
            world.setTarget(x, y);
        if (selectedUnit != null) {
            setSelectedUnit(null);
            GameMessages.sendMessage(GameMessages.Type.CLOSE_UNIT_MENU, null, null);
        }
    }

    /**
     * Linear scan for a live unit on exactly this tile, falling back to the archmage, whose alive
     * state is not checked; returns null when neither matches.
     */
    private static Unit unitAt(World world, int tx, int ty) {
        for (int i = 0; i < world.units.size; i++) {
            Unit u = world.units.get(i);
            if (u.position.x == tx && u.position.y == ty && u.isAlive())
                return u;
        }
        if (world.archmage.position.x == tx && world.archmage.position.y == ty)
            return world.archmage;
        return null;
    }

    public void setDragObject(Object o) {
        dragObject = o;
    }

    public void setSelectedUnit(Unit u) {
        selectedUnit = u;
    }

    /**
     * Listener for a menu icon: dragging it drags o (a UnitId or a Spell) over the map; it is used
     * where it is released, unless released on the cancel box.
     */
    public InputListener createDragListener(final Object o, final CancelBox cancelBox) {
        return new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false for a second finger or a spell still reloading declines the
                // touch, so this listener gets no drag or release events for it.
                if (pointer != 0 || (o instanceof Spell && !((Spell) o).isReady()))
                    return false;
                setDragObject(o);
                // Sets the position at once so the preview appears under the finger before the
                // first drag event.
                moveDrag(event.getStageX(), event.getStageY());
                cancelBox.show();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                moveDrag(event.getStageX(), event.getStageY());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                cancelBox.hide();
                // Drops only if this listener's object is still the one being dragged, and not
                // when released over the cancel box.
                if (dragObject == o && !cancelBox.contains(event.getStageX(), event.getStageY()))
                    drop(toTileX(event.getStageX()), toTileY(event.getStageY()));
                // Always cleared, so drawDrag stops drawing the preview whether or not anything
                // was dropped.
                setDragObject(null);
            }
        };
    }

    private void moveDrag(float stageX, float stageY) {
        dragX = toTileX(stageX);
        dragY = toTileY(stageY);
    }

    /**
     * Whole-tile indices of the mission map, inclusive at both ends.
     */
    private static boolean onMap(int tx, int ty) {
        return tx >= 1 && tx <= 24 && ty >= 1 && ty <= 16;
    }

    /**
     * Units need a whole tile on the map. Spells take the unrounded point, limited to [1, 25) x
     * [1, 17), which is the same area as a continuous range: x = 24.9 passes both checks. Any
     * other dragged object does nothing.
     */
    private void drop(float x, float y) {
        int tx = (int) Math.floor(x), ty = (int) Math.floor(y);
        if (dragObject == UnitId.Archer && onMap(tx, ty)) {
            World.i().builder.buyArcherUnit(tx, ty);
        } else if (dragObject == UnitId.Mage && onMap(tx, ty)) {
            World.i().builder.buyMageUnit(tx, ty);
        } else if (dragObject instanceof Spell && x >= 1 && x < 25 && y >= 1 && y < 17) {
            ((Spell) dragObject).cast(x, y);
        }
    }

    /**
     * Draws back to front, so each layer covers the ones before it. The map, ground effects, den
     * and corpses come first, then the selection marker, trenches, units, enemies and the
     * archmage, then shots, effects, target, spells and finally the drag preview.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        World world = World.i();
        // Saved here and restored at the end, because the actors drawn after this one expect the
        // stage's matrix.
        stageProjection.set(batch.getProjectionMatrix());
        batch.setProjectionMatrix(projection);
        batch.setColor(Color.WHITE);
        batch.draw(Assets.getMissionMap(), 1, 1, 24, 16);
        for (int i = 0; i < world.bottomEffects.size; i++)
            world.bottomEffects.get(i).draw(batch);
        if (world.den != null)
            world.den.draw(batch);
        world.archmage.drawBottomLevel(batch);
        for (int i = 0; i < world.deadEnemies.size; i++)
            world.deadEnemies.get(i).draw(batch);
        for (int i = 0; i < world.dyingEnemies.size; i++)
            world.dyingEnemies.get(i).draw(batch);
        // A dead selection is re-resolved to whatever live unit or archmage now stands on its
        // tile, or null, so the marker follows a replacement and disappears otherwise.
        if (selectedUnit != null && !selectedUnit.isAlive())
            selectedUnit = unitAt(world, selectedUnit.position.x, selectedUnit.position.y);
        if (selectedUnit != null)
            drawSelection(batch, selectedUnit.position.x, selectedUnit.position.y, selectedUnit.range / 100f, true);
        for (int i = 0; i < world.units.size; i++)
            world.units.get(i).drawTrench(batch);
        for (int i = 0; i < world.units.size; i++)
            world.units.get(i).draw(batch);
        for (int i = 0; i < world.enemies.size; i++)
            world.enemies.get(i).draw(batch);
        world.archmage.draw(batch);
        for (int i = 0; i < world.shots.size; i++)
            world.shots.get(i).draw(batch);
        for (int i = 0; i < world.effects.size; i++)
            world.effects.get(i).draw(batch);
        for (int i = 0; i < world.funnels.size; i++)
            world.funnels.get(i).draw(batch);
        world.target.draw(batch);
        for (Spell spell : world.spells)
            spell.draw(batch);
        drawDrag(batch, world);
        batch.setColor(Color.WHITE);
        batch.setProjectionMatrix(stageProjection);
    }

    /**
     * Tints the tile and draws a circle centred on the tile's middle: tile 5 with radius 2.5 spans
     * x from 3.0 to 8.0.
     */
    private void drawSelection(Batch batch, int tx, int ty, float range, boolean allowed) {
        batch.setColor(allowed ? ALLOWED : DENIED);
        batch.draw(markerTile, tx, ty, 1, 1);
        batch.setColor(RANGE);
        batch.draw(markerCircle, tx + 0.5f - range, ty + 0.5f - range, range * 2, range * 2);
        batch.setColor(Color.WHITE);
    }

    /**
     * A unit preview snaps to a tile and is skipped off the map. It is green only when the gold
     * covers the price and the builder allows that tile. A spell preview follows the pointer
     * unsnapped, with its splash radius in hundredths of a tile.
     */
    private void drawDrag(Batch batch, World world) {
        if (dragObject instanceof UnitId) {
            int tx = (int) Math.floor(dragX), ty = (int) Math.floor(dragY);
            if (!onMap(tx, ty))
                return;
            // Any UnitId other than Archer is priced as a mage.
            int price = dragObject == UnitId.Archer ? world.getArcherPrice() : world.getMagePrice();
            UnitData data = UnitData.getData((UnitId) dragObject);
            drawSelection(batch, tx, ty, data.range / 100f, world.getGold() >= price && world.builder.canWeBuildHere(tx, ty));
            batch.draw(Assets.getRegion(data.iconRegionName), tx, ty, 1, 1);
        } else if (dragObject instanceof Spell) {
            float r = SpellData.getData(((Spell) dragObject).id).splash / 100f;
            // The colour is left as ALLOWED here; draw resets it to white right after this call.
            batch.setColor(ALLOWED);
            batch.draw(markerCircle, dragX - r, dragY - r, r * 2, r * 2);
        }
    }
}
