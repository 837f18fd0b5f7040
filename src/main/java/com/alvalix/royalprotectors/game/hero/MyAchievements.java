/*
 * Builds every achievement from the definitions XML, then overlays the progress saved by
 * toXmlString. event raises progress and reports each newly reached achievement to the World.
 * getGold sums the rewards of the reached ones. The constructor and toXmlString form a round trip.
 */
package com.alvalix.royalprotectors.game.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.alvalix.royalprotectors.game.world.World;
import com.alvalix.royalprotectors.misc.Saver;

import java.io.IOException;
import java.io.StringWriter;

/**
 * The hero's progress on every achievement. Reached achievements add their gold to the starting
 * gold of each battle.
 */
public class MyAchievements {
    private final Array<Achievement> all = new Array<Achievement>();

    public MyAchievements() {
        this(null);
    }

    public MyAchievements(String xmlString) {
        for (XmlReader.Element el : Saver.getXML("data/achievements.xml").getChildrenByName("achievement"))
            all.add(new Achievement(el));
        if (xmlString != null) {
            // Saved ids with no matching definition are skipped, and saved progress is clamped to
            // the current goal.
            XmlReader.Element root = Saver.xml.parse(xmlString);
            for (int i = 0; i < root.getChildCount(); i++) {
                Achievement a = get(root.getChild(i).getAttribute("id"));
                if (a != null)
                    a.progress = Math.min(a.goal, root.getChild(i).getIntAttribute("progress"));
            }
        }
    }

    private Achievement get(String id) {
        // Linear search by id; returns null when no definition matches.
        for (Achievement a : all)
            if (a.id.equals(id))
                return a;
        return null;
    }

    /**
     * Adds value to every unfinished achievement bound to event id; unknown ids are ignored.
     */
    public void event(String id, int value) {
        for (Achievement a : all) {
            // Achievements that are already reached are skipped, so World.achieved fires only once
            // per achievement.
            if (!a.event.equals(id) || a.isAchieved())
                continue;
            // With goal 10 and progress 8, an event of 5 clamps progress to 10; the achievement is
            // then reached and reported.
            a.progress = Math.min(a.goal, a.progress + value);
            if (a.isAchieved())
                World.i().achieved(a);
        }
    }

    public int getGold() {
        int gold = 0;
        for (Achievement a : all)
            if (a.isAchieved())
                gold += a.gold;
        return gold;
    }

    public Array<Achievement> getAchievements(int tier) {
        Array<Achievement> result = new Array<Achievement>();
        for (Achievement a : all)
            if (a.tier == tier)
                result.add(a);
        return result;
    }

    public String toXmlString() {
        StringWriter sw = new StringWriter();
        XmlWriter xml = new XmlWriter(sw);
        try {
            xml.element("achievements");
            // Entries with zero progress are left out; on load, a missing entry means zero
            // progress.
            for (Achievement a : all)
                if (a.progress > 0)
                    xml.element("achievement").attribute("id", a.id).attribute("progress", a.progress).pop();
            xml.pop();
            xml.close();
        } catch (IOException e) {
        }
        return sw.toString();
    }
}
