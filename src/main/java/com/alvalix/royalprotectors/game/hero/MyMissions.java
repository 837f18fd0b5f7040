/*
 * Tracks, for each campaign mission, whether it is unlocked, its best star count and whether its
 * hard mode was passed, keyed by mission id. The constructor starts from Campaign's mission list
 * with only the starting missions unlocked, then replays saved results. toXmlString writes the
 * results back as a flat list of mission elements. Unlock state itself is not saved; it is rebuilt
 * from which missions have stars.
 */
package com.alvalix.royalprotectors.game.hero;

import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.misc.Saver;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class MyMissions {
    /**
     * Holds only ids from Campaign.i().missionIds; for any other id, the accessors below get null
     * from the map and throw.
     */
    private final Map<String, Mission> missions = new HashMap<String, Mission>();

    public MyMissions() {
        this(null);
    }

    public MyMissions(String xmlString) {
        for (String id : Campaign.i().missionIds) {
            Mission m = new Mission();
            m.enabled = false;
            m.stars = 0;
            m.hardPassed = false;
            missions.put(id, m);
        }
        for (String id : Campaign.i().startingMissions) {
            missions.get(id).enabled = true;
        }
        if (xmlString != null) {
            XmlReader.Element root = Saver.xml.parse(xmlString);
            for (int index = 0; index < root.getChildCount(); index++) {
                XmlReader.Element mission = root.getChild(index);
                String id = mission.getAttribute("id");
                int stars = mission.getIntAttribute("stars");
                boolean hardPassed = mission.getBooleanAttribute("hard-passed");
                // Saved entries with 0 stars are skipped entirely, so a hard-passed flag on such
                // an entry is not restored.
                if (stars > 0) {
                    // Unlocking the missions that follow each starred one rebuilds the unlock
                    // state that the save does not store.
                    enableNextMission(id);
                    setStars(id, stars);
                    setHardPassed(id, hardPassed);
                }
            }
        }
    }

    public boolean isHardLevelPassed(String missionId) {
        return missions.get(missionId).hardPassed;
    }

    public void setHardPassed(String missionId, boolean hardPassed) {
        missions.get(missionId).hardPassed = hardPassed;
    }

    public boolean isEnabled(String missionId) {
        return missions.get(missionId).enabled;
    }

    public int getStars(String missionId) {
        return missions.get(missionId).stars;
    }

    /**
     * Overwrites without comparing; Hero.youWin calls this only when the new count is higher.
     */
    public void setStars(String id, int stars) {
        missions.get(id).stars = stars;
    }

    /**
     * Campaign decides which missions follow this one; each is unlocked, and missions that are
     * already unlocked stay unlocked.
     */
    public void enableNextMission(String missionId) {
        for (String id : Campaign.i().getNextMissions(missionId)) {
            missions.get(id).enabled = true;
        }
    }

    public String toXmlString() {
        StringWriter sw = new StringWriter();
        XmlWriter xml = new XmlWriter(sw);
        try {
            xml.element("missions");

            // Entries come out in HashMap order; the constructor's reader does not depend on that
            // order.
            for (Map.Entry<String, Mission> entry : missions.entrySet()) {
                xml.element("mission")
                    .attribute("id", entry.getKey())
                    .attribute("stars", entry.getValue().stars)
                    .attribute("hard-passed", entry.getValue().hardPassed)
                .pop();
            }

            xml.pop();
            xml.close();
        } catch (IOException e) {
        }
        return sw.toString();
    }

    public int countStars() {
        int count = 0;
        for (String id : Campaign.i().missionIds) {
            count += getStars(id);
        }
        return count;
    }

    /**
     * One crown is counted for each mission whose hard mode is passed.
     */
    public int countCrowns() {
        int count = 0;
        for (String id : Campaign.i().missionIds) {
            if (isHardLevelPassed(id)) count++;
        }
        return count;
    }

    public static class Mission {
        public boolean enabled;
        public int stars;
        public boolean hardPassed;
    }
}
