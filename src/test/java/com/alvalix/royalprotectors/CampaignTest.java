/*
 * Checks Campaign's wave cursor on mission 0 and the data of every mission. The first test walks
 * the whole wave stream with getNext(). At each step it saves the cursor, reloads the mission,
 * restores the cursor and expects the same next result. The second loads both levels of every
 * mission, with and without the barrier, and checks that each spawning enemy's entry point has a
 * positive step count. It also checks that each enemy type is introduced by exactly one mission.
 */
package com.alvalix.royalprotectors;

import com.alvalix.royalprotectors.game.enemies.EnemyData;
import com.alvalix.royalprotectors.game.enemies.EnemyId;
import com.alvalix.royalprotectors.game.enemies.EnemySize;
import com.alvalix.royalprotectors.game.misc.IntPoint;
import com.alvalix.royalprotectors.game.misc.Location;
import com.alvalix.royalprotectors.game.world.Map;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static com.alvalix.royalprotectors.Campaign.GetNextResult.*;
import static org.junit.Assert.*;

public class CampaignTest {
    private final Campaign c = Campaign.i();

    @BeforeClass
    public static void setUp() {
        Harness.game();
    }

    @Test
    public void wavesComeOutInOrderAndTheCursorRestores() {
        c.loadMission("0", true);
        // Before the first getNext() the cursor sits at wave -1; START_WAVE moves it to 0.
        assertEquals(-1, c.getCurrentWave());
        assertEquals(START_WAVE, c.getNext());
        assertEquals(0, c.getCurrentWave());
        Campaign.GetNextResult r = c.getNext();
        assertEquals(NODE, r);
        assertEquals(EnemyId.Goblin, r.node.enemyId);
        assertEquals(Location.MAIN, r.node.location);
        assertEquals(Campaign.WaveNode.Type.PAUSE, c.getNext().node.type);
        // The counts start with what was read above: one START_WAVE, the Goblin node and the pause
        // node.
        int starts = 1, ends = 0, nodes = 2, restored = 0;
        while ((r = c.getNext()) != NO_MORE_WAVES) {
            if (r == START_WAVE) starts++;
            else if (r == END_WAVE) ends++;
            else nodes++;
            int wave = c.getCurrentWave(), enemy = c.getCurrentEnemy();
            // Peeks at the following result, then reloads and restores the cursor to check that
            // getNext() gives it again, down to the same node object.
            Campaign.GetNextResult next = c.getNext();
            Campaign.WaveNode node = next.node;
            c.loadMission("0", true);
            c.setCurrentEnemy(enemy);
            c.setCurrentWave(wave);
            Campaign.GetNextResult again = c.getNext();
            assertEquals(next, again);
            if (again == NODE) assertSame(node, again.node);
            // The peek advanced the cursor, so it is set back once more before the loop's own
            // getNext().
            c.setCurrentEnemy(enemy);
            c.setCurrentWave(wave);
            restored++;
        }
        assertEquals(c.getTotalWavesForLoadedLevel(), starts);
        // No END_WAVE follows the last wave; the stream ends with NO_MORE_WAVES instead.
        assertEquals(starts - 1, ends);
        assertEquals(2 * (5 + 7 + 10), nodes);
        // The three results read before the loop are never restored, so for example 44 nodes plus
        // the starts and ends, minus 3, gives the restore count.
        assertEquals(nodes + starts + ends - 3, restored);
        // Once the waves are exhausted, getNext() keeps returning NO_MORE_WAVES.
        assertEquals(NO_MORE_WAVES, c.getNext());
    }

    /** Every mission's map satisfies Map's floods: each spawn point reaches the archmage, with and without the barrier. */
    @Test
    public void everyMissionMapLeadsEveryEnemyToTheArchmage() {
        Set<EnemyId> introduced = new HashSet<EnemyId>();
        assertEquals(13, c.missionIds.length);
        for (String id : c.missionIds) {
            // Set.add returns false on a repeat, so no enemy type may be new in two missions.
            for (EnemyId e : c.getNewEnemies(id)) assertTrue(id + " " + e, introduced.add(e));
            for (String next : c.getNextMissions(id)) assertNotNull(c.getNormalLevel(next));
            for (boolean normal : new boolean[]{true, false}) {
                c.loadMission(id, normal);
                Map map = new Map(id);
                for (boolean barrier : new boolean[]{true, false}) {
                    map.start(barrier);
                    Campaign.GetNextResult r;
                    while ((r = c.getNext()) != NO_MORE_WAVES) {
                        // Only spawning nodes are checked; wave markers and pauses carry no
                        // location.
                        if (r != NODE || r.node.type == Campaign.WaveNode.Type.PAUSE) continue;
                        Location loc = r.node.location;
                        if (loc == Location.DEN) assertNotNull(id, c.getDenLocation(id));
                        if (loc == Location.GRAVEYARD) assertNotNull(id, c.getGraveyard(id));
                        boolean huge = EnemyData.getData(r.node.enemyId).abstractSize == EnemySize.HUGE;
                        // Each node's entry point is fetched and checked four times.
                        for (int k = 0; k < 4; k++) {
                            IntPoint p = map.getEntryPoint(loc, EnemyData.getData(r.node.enemyId).abstractSize);
                            // HUGE enemies are looked up in the H step grid; a count above zero is
                            // required at every entry point.
                            int steps = huge ? map.getStepsH(p.x, p.y) : map.getSteps(p.x, p.y);
                            assertTrue(id + " " + r.node.enemyId + " at " + p, steps > 0);
                        }
                    }
                    // Reloading rewinds the waves for the next barrier pass.
                    c.loadMission(id, normal);
                }
            }
        }
        // With no repeats allowed above, this makes each enemy type new in exactly one mission.
        assertEquals(EnemyId.values().length, introduced.size());
    }
}
