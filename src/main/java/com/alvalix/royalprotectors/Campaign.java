/*
 * Loads data/campaign.xml once into a single instance that holds the global starting values and,
 * per mission id, its follow-up missions, new units and enemies, positions, optional den and
 * graveyard, tile map and two levels. The getters look a mission up by id, so an unknown id ends
 * in a NullPointerException. loadMission picks one level and resets the wave cursor. getNext then
 * walks that level's waves in order. load() must run before i() returns anything but null.
 */
package com.alvalix.royalprotectors;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.game.misc.IntPoint;
import com.alvalix.royalprotectors.game.misc.Location;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.game.world.Den;
import com.alvalix.royalprotectors.game.world.Tile;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.misc.Saver;

/**
 * The missions of data/campaign.xml and the wave cursor of the loaded level. The cursor is
 * (current wave, current enemy): the wave is -1 before the first START_WAVE, and the enemy counts
 * the nodes of that wave already given out, one more than their number once END_WAVE is given.
 */
public class Campaign {
    /**
     * node is set only when getNext returns NODE. An enum constant is one shared object, so each
     * such call overwrites it, and it should be read before the next call.
     */
    public enum GetNextResult {
        START_WAVE, END_WAVE, NO_MORE_WAVES, NODE;

        public WaveNode node;
    }

    /**
     * A pause node carries pause in ms with null enemy and location; an enemy node carries both,
     * with pause 0.
     */
    public static class WaveNode {
        public enum Type {PAUSE, ENEMY}

        public final Type type;
        public final int pause;
        public final EnemyId enemyId;
        public final Location location;

        public WaveNode(int pause) {
            type = Type.PAUSE;
            this.pause = pause;
            enemyId = null;
            location = null;
        }

        public WaveNode(EnemyId enemyId, Location location) {
            type = Type.ENEMY;
            pause = 0;
            this.enemyId = enemyId;
            this.location = location;
        }
    }

    public static class Level {
        public final int experience;
        public final int wavesCount;
        public final WaveNode[][] waves;

        /**
         * A wave's text is a list of tokens: a number is a pause in ms, "Enemy" or "Enemy@LOCATION"
         * sends one enemy and "N*Enemy" sends N. The wave's "gap" (ms) follows every enemy.
         */
        Level(XmlReader.Element e) {
            // Example with gap="500" and text "300 2*E": the nodes are pause 300, E, pause 500, E,
            // pause 500, each enemy at Location.MAIN.
            experience = e.getIntAttribute("exp");
            Array<XmlReader.Element> list = e.getChildrenByName("wave");
            wavesCount = list.size;
            waves = new WaveNode[wavesCount][];
            for (int i = 0; i < wavesCount; i++) {
                XmlReader.Element w = list.get(i);
                int gap = w.getIntAttribute("gap", 0);
                Array<WaveNode> nodes = new Array<WaveNode>();
                // An empty wave text yields one empty token, and charAt(0) then throws, so each
                // wave needs at least one token.
                for (String token : w.getText().trim().split("\\s+")) {
                    // "3*E" starts with a digit but holds a star, so it is read as a count, not as
                    // a pause.
                    if (Character.isDigit(token.charAt(0)) && token.indexOf('*') < 0) {
                        nodes.add(new WaveNode(Integer.parseInt(token)));
                        continue;
                    }
                    // Without a star, star is -1, so the name substring starts at 0; without '@'
                    // it runs to the token's end.
                    int n = 1, star = token.indexOf('*'), at = token.indexOf('@');
                    if (star > 0) n = Integer.parseInt(token.substring(0, star));
                    EnemyId id = EnemyId.valueOf(token.substring(star + 1, at < 0 ? token.length() : at));
                    Location loc = at < 0 ? Location.MAIN : Location.valueOf(token.substring(at + 1));
                    for (int k = 0; k < n; k++) {
                        nodes.add(new WaveNode(id, loc));
                        if (gap > 0) nodes.add(new WaveNode(gap));
                    }
                }
                waves[i] = nodes.toArray(WaveNode.class);
            }
        }
    }

    /**
     * den, denX, denY, denImage and graveyard stay unset when the mission has no such child
     * element.
     */
    private static class Mission {
        String[] next;
        UnitId[] units;
        EnemyId[] enemies;
        IntPoint archmage, den, graveyard;
        int denX, denY, mapX, mapY;
        String denImage;
        Tile.Type[] map;
        Level normal, hard;
    }

    private static Campaign instance;

    public final String[] missionIds;
    public final String[] startingMissions;
    public final int gold, barrierLifes, archmageLifes;

    private final ObjectMap<String, Mission> missions = new ObjectMap<String, Mission>();
    private Mission mission;
    private Level level;
    private int currentWave, currentEnemy;

    public static void load() {
        // Later calls keep the first instance, so the XML is parsed only once.
        if (instance == null) instance = new Campaign();
    }

    public static Campaign i() {
        return instance;
    }

    private Campaign() {
        XmlReader.Element root = Saver.getXML("data/campaign.xml");
        gold = root.getIntAttribute("gold");
        barrierLifes = root.getIntAttribute("barrier-lifes");
        archmageLifes = root.getIntAttribute("archmage-lifes");
        Array<XmlReader.Element> list = root.getChildrenByName("mission");
        missionIds = new String[list.size];
        Array<String> starting = new Array<String>();
        for (int i = 0; i < list.size; i++) {
            XmlReader.Element e = list.get(i);
            String id = e.getAttribute("id");
            missionIds[i] = id;
            // Missions flagged start="true" are kept in document order.
            if (e.getBooleanAttribute("start", false)) starting.add(id);
            Mission m = new Mission();
            // These attributes are comma lists; a missing one gives an empty array, and each unit
            // or enemy name must match its enum constant exactly.
            m.next = split(e.getAttribute("next", ""));
            String[] s = split(e.getAttribute("units", ""));
            m.units = new UnitId[s.length];
            for (int k = 0; k < s.length; k++) m.units[k] = UnitId.valueOf(s[k]);
            s = split(e.getAttribute("enemies", ""));
            m.enemies = new EnemyId[s.length];
            for (int k = 0; k < s.length; k++) m.enemies[k] = EnemyId.valueOf(s[k]);
            m.archmage = point(e.getAttribute("archmage"));
            m.mapX = e.getIntAttribute("map-x");
            m.mapY = e.getIntAttribute("map-y");
            XmlReader.Element den = e.getChildByName("den");
            if (den != null) {
                m.den = point(den.getAttribute("at"));
                IntPoint draw = point(den.getAttribute("draw"));
                m.denX = draw.x;
                m.denY = draw.y;
                m.denImage = den.getAttribute("image");
            }
            XmlReader.Element g = e.getChildByName("graveyard");
            if (g != null) m.graveyard = point(g.getAttribute("at"));
            // The map, normal and hard children are required here; a missing one makes
            // getChildByName return null and the call fails.
            m.map = parseMap(e.getChildByName("map").getText());
            m.normal = new Level(e.getChildByName("normal"));
            m.hard = new Level(e.getChildByName("hard"));
            // A repeated id replaces the earlier mission in the map, while missionIds still lists
            // it twice.
            missions.put(id, m);
        }
        startingMissions = starting.toArray(String.class);
    }

    private static String[] split(String s) {
        s = s.trim();
        // Spaces around commas are dropped, so " a , b" gives [a, b]; a blank string gives an
        // empty array rather than the one empty string String.split would return.
        return s.length() == 0 ? new String[0] : s.split("\\s*,\\s*");
    }

    private static IntPoint point(String s) {
        String[] xy = split(s);
        // "3, 4" gives (3,4); extra values are ignored, and fewer than two throw.
        return new IntPoint(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
    }

    /**
     * 18 rows of 26 characters, top row first: '.' path, '#' blocked, anything else buildable.
     */
    private static Tile.Type[] parseMap(String text) {
        // Rows are split on whitespace, so a row itself can't contain spaces.
        String[] rows = text.trim().split("\\s+");
        if (rows.length != World.HEIGHT) throw new IllegalStateException("Map must have 18 rows");
        Tile.Type[] map = new Tile.Type[World.WIDTH * World.HEIGHT];
        for (int y = 0; y < World.HEIGHT; y++) {
            if (rows[y].length() != World.WIDTH) throw new IllegalStateException("Map row must have 26 tiles: " + rows[y]);
            for (int x = 0; x < World.WIDTH; x++) {
                char c = rows[y].charAt(x);
                // Row y of the text fills indices y*WIDTH..y*WIDTH+WIDTH-1, so the top text row
                // comes first in the array.
                map[y * World.WIDTH + x] = c == '.' ? Tile.Type.WAY : c == '#' ? Tile.Type.BLOCKED : Tile.Type.GROUND;
            }
        }
        return map;
    }

    public String[] getNextMissions(String missionId) {
        return missions.get(missionId).next;
    }

    public UnitId[] getNewUnits(String missionId) {
        return missions.get(missionId).units;
    }

    public EnemyId[] getNewEnemies(String missionId) {
        return missions.get(missionId).enemies;
    }

    public Level getNormalLevel(String missionId) {
        return missions.get(missionId).normal;
    }

    public Level getHardLevel(String missionId) {
        return missions.get(missionId).hard;
    }

    public IntPoint getArchmagePosition(String missionId) {
        return missions.get(missionId).archmage;
    }

    public IntPoint getDenLocation(String missionId) {
        return missions.get(missionId).den;
    }

    public IntPoint getGraveyard(String missionId) {
        return missions.get(missionId).graveyard;
    }

    /**
     * Null when the mission has no den.
     */
    public Den getDen(String missionId) {
        Mission m = missions.get(missionId);
        // A new Den is built on each call from the stored draw position and image.
        return m.den == null ? null : new Den(m.denX, m.denY, m.denImage);
    }

    /**
     * Marker centre on the 1280x800 campaign map picture, in pixels with y up.
     */
    public int getMapX(String missionId) {
        return missions.get(missionId).mapX;
    }

    public int getMapY(String missionId) {
        return missions.get(missionId).mapY;
    }

    public String getTitle(String missionId) {
        // Strings.get returns the key itself when it has no text, so a missing title shows as
        // "MISSION_<id>".
        return Strings.get("MISSION_" + missionId);
    }

    /**
     * Makes the level current and puts the cursor before the first wave.
     */
    public void loadMission(String missionId, boolean isNormal) {
        mission = missions.get(missionId);
        // An unknown mission id gives a null mission and fails here.
        level = isNormal ? mission.normal : mission.hard;
        currentWave = -1;
        currentEnemy = 0;
    }

    /**
     * Index (17 - y) * 26 + x in the loaded mission.
     */
    public Tile.Type getMapOfPassability(int index) {
        // Valid only after loadMission.
        return mission.map[index];
    }

    public int getTotalWavesForLoadedLevel() {
        return level.wavesCount;
    }

    public int getCurrentWave() {
        return currentWave;
    }

    public void setCurrentWave(int currentWave) {
        // The setters move the cursor without checks, so values should follow the cursor rule in
        // the class comment.
        this.currentWave = currentWave;
    }

    public int getCurrentEnemy() {
        return currentEnemy;
    }

    public void setCurrentEnemy(int currentEnemy) {
        this.currentEnemy = currentEnemy;
    }

    /**
     * START_WAVE, the wave's nodes, END_WAVE, and so on; after the last node of the last wave
     * NO_MORE_WAVES, with no END_WAVE before it.
     */
    public GetNextResult getNext() {
        // Trace for two waves of two nodes: START_WAVE, NODE, NODE, END_WAVE (enemy now 3),
        // START_WAVE, NODE, NODE, then NO_MORE_WAVES on this and every later call.
        if (currentWave < 0) {
            currentWave = 0;
            currentEnemy = 0;
            return GetNextResult.START_WAVE;
        }
        // A level without waves would index past the end here.
        WaveNode[] nodes = level.waves[currentWave];
        if (currentEnemy < nodes.length) {
            GetNextResult.NODE.node = nodes[currentEnemy++];
            return GetNextResult.NODE;
        }
        // In the last wave, NO_MORE_WAVES is checked before END_WAVE, which is why no END_WAVE
        // comes before it.
        if (currentWave >= level.wavesCount - 1) return GetNextResult.NO_MORE_WAVES;
        // Enemy equal to the node count means END_WAVE is still due; one more than it means it was
        // given, so the next wave starts.
        if (currentEnemy == nodes.length) {
            currentEnemy++;
            return GetNextResult.END_WAVE;
        }
        currentWave++;
        currentEnemy = 0;
        return GetNextResult.START_WAVE;
    }
}
