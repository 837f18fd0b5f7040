/*
 * Keeps the mission's tile grid and four breadth-first distance fields over it. Enemies walk down
 * these fields to the archmage, and the tower fields lead to blocking units. stepsMap and
 * stepsMapH count steps to the archmage for single-tile and 2x2 ("H") walkers; the H grid is one
 * cell larger each way because H cell (x,y) stands for tiles x-1..x, y-1..y. towerStepsMap and
 * towerStepsMapH count steps to units, but only across cells the matching archmage field left
 * unreached. All four share one static queue, so only one field can be counted at a time, and the
 * archmage fields are counted before the tower fields. Adding or removing a unit on a way tile, or
 * destroying the barrier, recounts every field.
 */
package com.alvalix.royalprotectors.game.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.game.enemies.EnemySize;
import com.alvalix.royalprotectors.game.misc.IntPoint;
import com.alvalix.royalprotectors.game.misc.Location;
import com.alvalix.royalprotectors.game.units.Unit;
import com.alvalix.royalprotectors.misc.MyRandom;

import java.util.Arrays;

public class Map {

    /**
     * Pads the number to three characters for the grid dumps: 0 to 9 get two leading spaces and
     * anything else one, so 7 gives "  7", 12 gives " 12" and -1 gives " -1", while 100 widens to
     * four.
     */
    public static String format(int i) {
        if (i >= 0 && i < 10) {
            return "  " + i;
        } else {
            return " " + i;
        }

    }

    /**
     * Indexed [x][y]; the literal bounds elsewhere treat column 25 and row 17 as the last ones.
     */
    private Tile[][] tiles = new Tile[World.WIDTH][World.HEIGHT];

    private final String missionId;

    /**
     * While true, the whole 3x3 block around the archmage is busy and every tile of it seeds the
     * archmage fields; once false, only the centre tile does.
     */
    private boolean isBarrierAlive;

    /**
     * Builds the tiles and the four empty fields but counts nothing; start must run before any
     * steps, directions or entry points are read.
     */
    public Map(String missionId) {
        this.missionId = missionId;

        int count = 0;

        // Passability indices run row by row from y = 17 down to 0: index 0 is tile (0,17) and
        // index WIDTH is (0,16).
        for (int y = 17; y >= 0; y--) {
            for (int x = 0; x < World.WIDTH; x++) {
                tiles[x][y] = new Tile(Campaign.i().getMapOfPassability(count), count);
                count++;
            }
        }
        isBarrierAlive = true;

        archmageLocation = Campaign.i().getArchmagePosition(missionId);


        stepsMap = new StepsMap();
        stepsMapH = new StepsMapH();

        towerStepsMap = new TowerStepsMap();
        towerStepsMapH = new TowerStepsMapH();

        // Marks the 3x3 barrier around the archmage as busy; this needs the archmage to sit at
        // least one tile in from every edge.
        for (int x = archmageLocation.x - 1; x <= archmageLocation.x + 1; x++) {
            for (int y = archmageLocation.y - 1; y <= archmageLocation.y + 1; y++) {
                tiles[x][y].setBusy();
            }
        }
    }


    /**
     * Border tiles are scanned in their current state, so this reflects the map as it stood when
     * start ran.
     */
    private void countEntryPoints() {
        stepsMap.countEntryPoints(missionId);
        stepsMapH.countEntryPoints(missionId);
    }

    // Breadth-first search queue shared by all step maps
    private static int[] px = new int[300];
    private static int[] py = new int[300];

    /**
     * Write and read cursors of the shared queue. They are static, so every field of every Map
     * uses the same queue, and each countMap resets both to 0 before seeding.
     */
    private static int writeCount = 0;

    private static int readCount = 0;


    /**
     * The order matters: the tower fields skip cells whose matching archmage field is
     * non-negative, so stepsMap and stepsMapH must be fresh first.
     */
    public void countMap() {
        stepsMap.countMap();
        stepsMapH.countMap();

        towerStepsMap.countMap();
        towerStepsMapH.countMap();
    }


    private IntPoint archmageLocation;

    /**
     * HUGE enemies get an H-grid coordinate, which for the main entrance lies half off the tile
     * grid; every other size gets a tile coordinate.
     */
    public IntPoint getEntryPoint(Location location, EnemySize size) {
        if (size == EnemySize.HUGE) {
            return stepsMapH.getEntryPoint(location);
        } else {
            return stepsMap.getEntryPoint(location);
        }
    }

    public IntPoint getArchmageLocation() {
        return archmageLocation;
    }


    public Tile getTile(int x, int y) {
        return tiles[x][y];
    }

    /**
     * Returns the live array, so writes through it change this map without any recount.
     */
    public Tile[][] getTiles() {
        return tiles;
    }


    /**
     * -1 means the cell was not reached by the last count.
     */
    public int getSteps(int x, int y) {
        return stepsMap.getSteps(x, y);
    }


    public int getStepsH(int x, int y) {
        return stepsMapH.getSteps(x, y);
    }

    public int getTowerSteps(int x, int y) {
        return towerStepsMap.getSteps(x, y);
    }

    public int getTowerStepsH(int x, int y) {
        return towerStepsMapH.getSteps(x, y);
    }

    /**
     * Picks a neighbour one step closer to the archmage, or null if there is none.
     */
    public Direction getDirection(int x, int y) {
        return stepsMap.getDirection(x, y);
    }

    public Direction getDirectionH(int x, int y) {
        return stepsMapH.getDirection(x, y);
    }

    public Direction getDirectionToTower(int tileX, int tileY) {
        return towerStepsMap.getDirection(tileX, tileY);
    }

    public Direction getDirectionToTowerH(int x, int y) {
        return towerStepsMapH.getDirection(x, y);
    }

    /**
     * Frees the 3x3 block, then re-marks only the centre busy, so enemies can walk up to the
     * archmage's own tile; the recount then seeds from the centre alone.
     */
    public void destroyBarrier() {
        isBarrierAlive = false;
        for (int x = archmageLocation.x - 1; x <= archmageLocation.x + 1; x++) {
            for (int y = archmageLocation.y - 1; y <= archmageLocation.y + 1; y++) {
                tiles[x][y].restore();
            }
        }
        tiles[archmageLocation.x][archmageLocation.y].setBusy();
        countMap();
    }


    /**
     * Records whether the tile was a way before setBusy changes it. Only then can the unit block a
     * path, so only then are the fields and enemy routes recounted.
     */
    public void addUnit(int x, int y, Unit unit) {
        Tile tile = getTile(x, y);
        boolean wayabandon = tile.getOriginalType().isWay();
        tile.setBusy();
        tile.setUnit(unit);

        if (wayabandon) {
            World.i().map.countMap();
            World.i().recountEnemies();
        }
    }

    /**
     * restore returns the tile's type after restoring; a way there means a path reopened, so the
     * fields and enemies are recounted.
     */
    public void removeUnit(int x, int y) {
        Tile tile = getTile(x, y);
        tile.setUnit(null);
        if (tile.restore().isWay()) {
            countMap();
            World.i().recountEnemies();
        }
    }

    /**
     * Counts the fields first, through destroyBarrier when the barrier is already gone, then
     * gathers the entry points.
     */
    public void start(boolean isBarrierAlive) {
        if (!isBarrierAlive) {
            destroyBarrier();
        } else {
            countMap();
        }

        countEntryPoints();
    }


    /**
     * Scratch array shared by every getDirection, holding one slot for each neighbour that is one
     * step closer.
     */
    private Direction[] possibleTiles = new Direction[4];

    private StepsMap stepsMap;
    private StepsMapH stepsMapH;
    private TowerStepsMap towerStepsMap;
    private TowerStepsMapH towerStepsMapH;

    /**
     * Distance in steps from each tile to the archmage for enemies that fill a single tile.
     */
    private class StepsMap {

        private int[][] steps = new int[World.WIDTH][World.HEIGHT];


        private StepsMap() {
        }


        private IntPoint[] entryPoints;
        private IntPoint[] den;
        private IntPoint[] graveyard;


        /**
         * Collects way tiles on the four borders, corners left out, as random spawn points for
         * MAIN.
         */
        private void countEntryPoints(String missionId) {
            Array<IntPoint> list = new Array<IntPoint>();
            for (int x = 1; x < 25; x++) {
                if (tiles[x][0].isWay()) {
                    list.add(new IntPoint(x, 0));
                }
                if (tiles[x][17].isWay()) {
                    list.add(new IntPoint(x, 17));
                }
            }

            for (int y = 1; y < 17; y++) {
                if (tiles[0][y].isWay()) {
                    list.add(new IntPoint(0, y));
                }
                if (tiles[25][y].isWay()) {
                    list.add(new IntPoint(25, y));
                }
            }

            entryPoints = new IntPoint[list.size];
            for (int i = 0; i < list.size; i++) {
                entryPoints[i] = list.get(i);
            }

            // Den and graveyard each become the 2x2 block whose highest-x, highest-y corner is the
            // point Campaign returns; when Campaign returns null the field stays null and spawns
            // fall back to MAIN.
            IntPoint d = Campaign.i().getDenLocation(missionId);
            if(d!=null) {
                den = new IntPoint[4];
                den[0] = new IntPoint(d.x, d.y);
                den[1] = new IntPoint(d.x - 1, d.y);
                den[2] = new IntPoint(d.x, d.y - 1);
                den[3] = new IntPoint(d.x-1, d.y - 1);
            }

            IntPoint g = Campaign.i().getGraveyard(missionId);
            if(g!=null) {
                graveyard = new IntPoint[4];
                graveyard[0] = new IntPoint(g.x, g.y);
                graveyard[1] = new IntPoint(g.x - 1, g.y );
                graveyard[2] = new IntPoint(g.x , g.y - 1);
                graveyard[3] = new IntPoint(g.x-1, g.y - 1);
            }
        }


        /**
         * Seeds get step 0 whether or not their tiles are ways, so the busy barrier still works as
         * the goal.
         */
        private void addArchmagePointToArray() {
            if (isBarrierAlive) {
                for (int x = archmageLocation.x - 1; x <= archmageLocation.x + 1; x++) {
                    for (int y = archmageLocation.y - 1; y <= archmageLocation.y + 1; y++) {
                        push(x, y, 0);
                    }
                }
            } else {
                push(archmageLocation.x, archmageLocation.y, 0);
            }
        }


        /**
         * The -1 check means each cell is queued at most once per count and keeps its first, and
         * therefore smallest, step.
         */
        private void push(int x, int y, int step) {
            if (steps[x][y] == -1) {
                steps[x][y] = step;
                px[writeCount] = x;
                py[writeCount] = y;
                writeCount++;
            }
        }


        /**
         * Returns the next unread queue slot, or -1 when the reader has caught up with the writer.
         */
        private int popIndex() {
            if (writeCount == readCount) {
                return -1;
            } else {
                return readCount++;
            }
        }


        /**
         * Resets every cell to -1, seeds the archmage tiles, then expands in breadth-first order
         * so each step equals the parent's step + 1.
         */
        public void countMap() {
            for (int[] row : steps) {
                Arrays.fill(row, -1);
            }
            writeCount = 0;
            readCount = 0;


            addArchmagePointToArray();
            while (true) {
                int index = popIndex();

                if (index == -1) break;
                int x = px[index];
                int y = py[index];
                int step = steps[x][y] + 1;
                // These bounds keep the search inside columns 1..24 and rows 1..16; border cells
                // are filled only by the pass below.
                if (x < 24 && tiles[x + 1][y].isWay()) {
                    push(x + 1, y, step);
                }
                if (x > 1 && tiles[x - 1][y].isWay()) {
                    push(x - 1, y, step);
                }
                if (y < 16 && tiles[x][y + 1].isWay()) {
                    push(x, y + 1, step);
                }
                if (y > 1 && tiles[x][y - 1].isWay()) {
                    push(x, y - 1, step);
                }
            }


            // Each border cell gets its inner neighbour's step + 1, for example steps[5][1] = 7
            // makes steps[5][0] = 8. This happens whether or not the border tile is a way, and a
            // neighbour at 0 or -1 gives no value.
            for (int x = 0; x < World.WIDTH; x++) {
                if (steps[x][1] > 0) {
                    steps[x][0] = steps[x][1] + 1;
                }
                if (steps[x][16] > 0) {
                    steps[x][17] = steps[x][16] + 1;
                }
            }
            for (int y = 1; y < 17; y++) {
                if (steps[1][y] > 0) {
                    steps[0][y] = steps[1][y] + 1;
                }
                if (steps[24][y] > 0) {
                    steps[25][y] = steps[24][y] + 1;
                }
            }
            if(den!=null) {
            }
        }

        /**
         * Logs the field row by row with an empty tag, for debugging.
         */
        private void logmap() {
            for (int y = 0; y < World.HEIGHT; y++) {
                String s = "";
                for (int x = 0; x < World.WIDTH; x++) {
                    s += String.format(" %d ", steps[x][y]);
                }
                Gdx.app.log("", s);
            }
        }

        public IntPoint getEntryPoint(Location loc) {
            IntPoint ip = null;
            switch (loc) {
                case DEN:
                    // Picks a random tile of the four-tile den block; with no den this recurses
                    // into the default case.
                    ip = den == null ? getEntryPoint(Location.MAIN) : den[MyRandom.getInt(0, den.length-1)];
                    break;
                case GRAVEYARD:
                    ip = graveyard == null ? getEntryPoint(Location.MAIN) : graveyard[MyRandom.getInt(0, graveyard.length-1)];
                    break;
                default:
                    ip = entryPoints[MyRandom.getInt(0, entryPoints.length - 1)];
                    break;
            }
            return ip;
        }

        public int getSteps(int x, int y) {
            return steps[x][y];
        }

        /**
         * Picks a random neighbour whose step is exactly one less. For s = 5 with two neighbours
         * at 4, it picks one of those two; an unreached cell (s = -1) always gives null.
         */
        public Direction getDirection(int x, int y) {

            int i = 0;
            int s = getSteps(x, y);
            for (Direction d : Direction.values()) {
                int nx = x + d.dx;
                int ny = y + d.dy;
                if (World.i().inside(nx, ny) && s - 1 == steps[nx][ny]) {
                    possibleTiles[i] = d;
                    i++;
                }
            }
            if (i == 0) {
                return null;
            } else {
                return possibleTiles[MyRandom.getInt(0, i - 1)];
            }

        }

    }

    /**
     * The same archmage distance for HUGE enemies, counted over H cells, each of which needs its
     * whole 2x2 block of tiles to be ways.
     */
    private class StepsMapH {


        /**
         * 27 by 19 covers H x 0..26 and y 0..18, one past the tile grid on each side, so a block
         * may overhang the edge.
         */
        private int[][] steps = new int[27][19];

        private StepsMapH() {
        }

        private IntPoint den;
        private IntPoint graveyard;

        private IntPoint[] entryPoints;


        /**
         * An edge H cell is an entry when both edge tiles under its block are ways; its other half
         * lies off the grid, as H row 18 covers tile rows 17 and 18.
         */
        public void countEntryPoints(String missionId) {
            Array<IntPoint> list = new Array<IntPoint>();

            for (int x = 1; x < 26; x++) {
                // For example, tiles (3,17) and (4,17) both being ways adds H point (4,18).
                if (tiles[x - 1][17].isWay() && tiles[x][17].isWay()) {
                    list.add(new IntPoint(x, 18));
                }
                if (tiles[x - 1][0].isWay() && tiles[x][0].isWay()) {
                    list.add(new IntPoint(x, 0));
                }
            }


            for (int y = 1; y < 18; y++) {
                if (tiles[0][y - 1].isWay() && tiles[0][y].isWay()) {
                    list.add(new IntPoint(0, y));
                }
                if (tiles[25][y - 1].isWay() && tiles[25][y].isWay()) {
                    list.add(new IntPoint(26, y));
                }
            }

            entryPoints = new IntPoint[list.size];
            for (int i = 0; i < list.size; i++) {
                entryPoints[i] = list.get(i);
            }

            // Den and graveyard are used as single H coordinates here, without expanding them into
            // blocks.
            den = Campaign.i().getDenLocation(missionId);
            graveyard = Campaign.i().getGraveyard(missionId);

        }


        /**
         * With the barrier up, the eight seeds are blocks overlapping one edge of the 3x3 barrier,
         * two per side, each reaching one tile outward.
         */
        private void addArchmagePointToArray() {
            if (isBarrierAlive) {

                push(archmageLocation.x - 1, archmageLocation.y, 0);
                push(archmageLocation.x - 1, archmageLocation.y + 1, 0);
                push(archmageLocation.x, archmageLocation.y + 2, 0);
                push(archmageLocation.x + 1, archmageLocation.y + 2, 0);
                push(archmageLocation.x + 2, archmageLocation.y, 0);
                push(archmageLocation.x + 2, archmageLocation.y + 1, 0);
                push(archmageLocation.x, archmageLocation.y - 1, 0);
                push(archmageLocation.x + 1, archmageLocation.y - 1, 0);

            } else {
                // Without the barrier, the seeds are the four H cells whose blocks contain the
                // archmage tile itself.
                push(archmageLocation.x, archmageLocation.y, 0);
                push(archmageLocation.x + 1, archmageLocation.y, 0);
                push(archmageLocation.x, archmageLocation.y + 1, 0);
                push(archmageLocation.x + 1, archmageLocation.y + 1, 0);
            }
        }

        private void push(int x, int y, int step) {
            if (steps[x][y] == -1) {
                steps[x][y] = step;
                px[writeCount] = x;
                py[writeCount] = y;
                writeCount++;
            }
        }


        private int popIndex() {
            if (writeCount == readCount) {
                return -1;
            } else {
                return readCount++;
            }
        }

        /**
         * Runs the same breadth-first count as StepsMap, but over H cells with the 2x2 test.
         */
        public void countMap() {

            for (int[] a : steps) {
                Arrays.fill(a, -1);
            }
            writeCount = 0;
            readCount = 0;

            addArchmagePointToArray();

            while (true) {
                int index = popIndex();

                if (index == -1) break;
                int x = px[index];
                int y = py[index];

                int step = steps[x][y] + 1;
                // These bounds keep x in 1..25 and y in 1..17, so the x-1 and y-1 reads in
                // isEnabledForHuge stay on the tile grid.
                if (x < 25) {
                    if (isEnabledForHuge(x + 1, y)) {
                        push(x + 1, y, step);
                    }
                }
                if (x > 1) {
                    if (isEnabledForHuge(x - 1, y)) {
                        push(x - 1, y, step);
                    }
                }
                if (y < 17) {
                    if (isEnabledForHuge(x, y + 1)) {
                        push(x, y + 1, step);
                    }
                }
                if (y > 1) {
                    if (isEnabledForHuge(x, y - 1)) {
                        push(x, y - 1, step);
                    }
                }
            }


            // Fills H rows 0 and 18 and columns 0 and 26 from their inner neighbours, as StepsMap
            // does; these are where the H entry points lie.
            for (int x = 1; x < 26; x++) {
                if (steps[x][1] > 0) {
                    steps[x][0] = steps[x][1] + 1;
                }
                if (steps[x][17] > 0) {
                    steps[x][18] = steps[x][17] + 1;
                }
            }
            for (int y = 1; y < 18; y++) {
                if (steps[1][y] > 0) {
                    steps[0][y] = steps[1][y] + 1;
                }
                if (steps[25][y] > 0) {
                    steps[26][y] = steps[25][y] + 1;
                }
            }
        }


        private void logmap() {
            for (int y = 0; y <= 18; y++) {
                String s = "";
                for (int x = 0; x <= 26; x++) {
                    s += String.format(" %d ", steps[x][y]);
                }
                Gdx.app.log("", s);
            }
        }


        /**
         * True when all four tiles of the block for H cell (x,y), from (x-1,y-1) to (x,y), are
         * currently ways.
         */
        private boolean isEnabledForHuge(int x, int y) {
            return tiles[x][y].isWay() && tiles[x - 1][y].isWay() && tiles[x][y - 1].isWay() && tiles[x - 1][y - 1].isWay();
        }

        /**
         * Unlike StepsMap, den and graveyard are returned as they are, and MAIN picks a random H
         * border point.
         */
        public IntPoint getEntryPoint(Location loc) {
            IntPoint ip = null;
            switch (loc) {
                case DEN:
                    ip = den == null ? getEntryPoint(Location.MAIN) : den;
                    break;
                case GRAVEYARD:
                    ip = graveyard == null ? getEntryPoint(Location.MAIN) : graveyard;
                    break;
                default:
                    ip = entryPoints[MyRandom.getInt(0, entryPoints.length - 1)];
                    break;
            }
            return ip;
        }

        public int getSteps(int x, int y) {
            return steps[x][y];
        }

        public Direction getDirection(int x, int y) {
            int i = 0;
            int s = getSteps(x, y);
            for (Direction d : Direction.values()) {
                int nx = x + d.dx;
                int ny = y + d.dy;
                // Checks bounds against the 27 by 19 H grid instead of World.inside.
                if (nx >= 0 && nx <= 26 && ny >= 0 && ny <= 18 && s - 1 == steps[nx][ny]) {
                    possibleTiles[i] = d;
                    i++;
                }
            }
            if (i == 0) {
                return null;
            } else {
                return possibleTiles[MyRandom.getInt(0, i - 1)];
            }

        }
    }

    /**
     * Steps from each tile to the nearest unit standing on a way tile. The count covers only tiles
     * the archmage field left unreached, which is where enemies look for a unit to attack.
     */
    private class TowerStepsMap {

        private int[][] steps = new int[World.WIDTH][World.HEIGHT];

        private TowerStepsMap() {
        }

        /**
         * Skips any cell with a non-negative step in stepsMap, so this field spreads only through
         * regions cut off from the archmage.
         */
        private void push(int x, int y, int step) {
            if (steps[x][y] == -1) {
                if (stepsMap.steps[x][y] < 0) {
                    steps[x][y] = step;
                    px[writeCount] = x;
                    py[writeCount] = y;
                    writeCount++;
                }

            }
        }

        private int popIndex() {
            if (writeCount == readCount) {
                return -1;
            } else {
                return readCount++;
            }
        }

        /**
         * With no World instance nothing is seeded, and every cell stays -1.
         */
        private void pushAllUnitTilesToQueue() {
            if(World.i()!=null) {
                for (int i = 0, j = World.i().units.size; i < j; i++) {
                    Unit u = World.i().units.get(i);
                    if (tiles[u.position.x][u.position.y].getOriginalType().isWay()) {
                        push(u.position.x, u.position.y, 0);
                    }
                }
            }
        }

        /**
         * Unlike the archmage fields, this search runs over the full grid, columns 0..25 and rows
         * 0..17, with no border pass.
         */
        public void countMap() {

            for (int[] a : steps) {
                Arrays.fill(a, -1);
            }
            writeCount = 0;
            readCount = 0;

            pushAllUnitTilesToQueue();

            while (true) {
                int index = popIndex();

                if (index == -1) break;
                int x = px[index];

                int y = py[index];

                int step = steps[x][y] + 1;
                if (x < 25 && tiles[x + 1][y].isWay()) {
                    push(x + 1, y, step);
                }
                if (x > 0 && tiles[x - 1][y].isWay()) {
                    push(x - 1, y, step);
                }
                if (y < 17 && tiles[x][y + 1].isWay()) {


                    push(x, y + 1, step);
                }
                if (y > 0 && tiles[x][y - 1].isWay()) {
                    push(x, y - 1, step);
                }
            }
        }


        private void logmap() {
            for (int y = 0; y < World.HEIGHT; y++) {
                String s = "";
                for (int x = 0; x < World.WIDTH; x++) {
                    s += String.format(" %d ", steps[x][y]);
                }
                Gdx.app.log("", s);
            }
        }

        /**
         * Returns a random neighbour one step nearer a unit, or null when there is none or when
         * the cell is unreached.
         */
        public Direction getDirection(int x, int y) {
            int i = 0;
            int s = getSteps(x, y);
            for (Direction d : Direction.values()) {
                int nx = x + d.dx;
                int ny = y + d.dy;
                if (World.i().inside(nx, ny) && s - 1 == steps[nx][ny]) {
                    possibleTiles[i] = d;
                    i++;
                }
            }
            if (i == 0) {
                return null;
            } else {
                return possibleTiles[MyRandom.getInt(0, i - 1)];
            }
        }

        public int getSteps(int x, int y) {
            return steps[x][y];
        }
    }

    /**
     * The H counterpart of TowerStepsMap, which counts 2x2 blocks toward units and spreads only
     * where stepsMapH is negative.
     */
    private class TowerStepsMapH {

        private int[][] steps = new int[27][19];

        /**
         * Each unit on a way tile seeds up to four H cells, those whose blocks contain the unit's
         * tile.
         */
        private void pushAllUnitTilesToQueue() {
            if(World.i()!=null) {
                int j = World.i().units.size;
                for (int i = 0; i < j; i++) {
                    Unit u = World.i().units.get(i);
                    int x = u.position.x;
                    int y = u.position.y;
                    if (tiles[x][y].getOriginalType().isWay()) {
                        checkAndPush(x, y);
                        checkAndPush(x + 1, y);
                        checkAndPush(x, y + 1);
                        checkAndPush(x + 1, y + 1);
                    }
                }
            }
        }

        /**
         * Uses each tile's original type, not its current state, so a block still qualifies when
         * the unit's own tile is busy.
         */
        private void checkAndPush(int x, int y) {
            if (tiles[x][y].getOriginalType().isWay()) {
                if (tiles[x - 1][y].getOriginalType().isWay()) {
                    if (tiles[x][y - 1].getOriginalType().isWay()) {
                        if (tiles[x - 1][y - 1].getOriginalType().isWay()) {
                            push(x, y, 0);
                        }
                    }
                }
            }
        }

        /**
         * As in TowerStepsMap, cells the H archmage field reached are never entered.
         */
        private void push(int x, int y, int step) {
            if (steps[x][y] == -1) {
                if (stepsMapH.steps[x][y] < 0) {
                    steps[x][y] = step;
                    px[writeCount] = x;
                    py[writeCount] = y;
                    writeCount++;
                }
            }
        }

        private int popIndex() {
            if (writeCount == readCount) {
                return -1;
            } else {
                return readCount++;
            }
        }

        /**
         * Uses the same bounds as StepsMapH, so the x-1 and y-1 reads in isEnabledForHuge stay on
         * the grid.
         */
        public void countMap() {

            for (int[] a : steps) {
                Arrays.fill(a, -1);
            }
            writeCount = 0;
            readCount = 0;
            pushAllUnitTilesToQueue();
            while (true) {
                int index = popIndex();

                if (index == -1) break;
                int x = px[index];

                int y = py[index];

                int step = steps[x][y] + 1;
                if (x < 25) {
                    if (isEnabledForHuge(x + 1, y)) {
                        push(x + 1, y, step);
                    }
                }
                if (x > 1) {
                    if (isEnabledForHuge(x - 1, y)) {
                        push(x - 1, y, step);
                    }
                }
                if (y < 17) {
                    if (isEnabledForHuge(x, y + 1)) {
                        push(x, y + 1, step);
                    }
                }
                if (y > 1) {
                    if (isEnabledForHuge(x, y - 1)) {
                        push(x, y - 1, step);
                    }
                }
            }


            // Extends values to the H border rows and columns from their inner neighbours.
            for (int x = 1; x < 26; x++) {
                if (steps[x][1] > 0) {
                    steps[x][0] = steps[x][1] + 1;
                }
                if (steps[x][17] > 0) {
                    steps[x][18] = steps[x][17] + 1;
                }
            }
            for (int y = 1; y < 18; y++) {
                if (steps[1][y] > 0) {
                    steps[0][y] = steps[1][y] + 1;
                }
                if (steps[25][y] > 0) {
                    steps[26][y] = steps[25][y] + 1;
                }
            }


        }

        /**
         * Uses Map.format so the columns line up in the log.
         */
        private void logmap() {
            for (int y = 0; y <= 18; y++) {
                String s = "";
                for (int x = 0; x <= 26; x++) {
                    s += Map.format(steps[x][y]);
                }
                Gdx.app.log("", s);
            }
        }

        /**
         * Tests the current tile state, while the seeding test in checkAndPush uses original
         * types.
         */
        private boolean isEnabledForHuge(int x, int y) {
            return tiles[x][y].isWay() && tiles[x - 1][y].isWay() && tiles[x][y - 1].isWay() && tiles[x - 1][y - 1].isWay();
        }

        public int getSteps(int x, int y) {

            return steps[x][y];

        }

        /**
         * Picks a random neighbour one step nearer a unit, within the 27 by 19 grid.
         */
        public Direction getDirection(int x, int y) {

            int i = 0;
            int s = getSteps(x, y);
            for (Direction d : Direction.values()) {
                int nx = x + d.dx;
                int ny = y + d.dy;
                if (nx >= 0 && nx <= 26 && ny >= 0 && ny <= 18 && s - 1 == steps[nx][ny]) {
                    possibleTiles[i] = d;
                    i++;
                }
            }
            if (i == 0) {
                return null;
            } else {
                return possibleTiles[MyRandom.getInt(0, i - 1)];
            }

        }
    }


}
