/*
 * Holds one achievement definition read from the achievements XML, together with its mutable
 * progress. MyAchievements raises and clamps that progress.
 */
package com.alvalix.royalprotectors.game.hero;

import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.Options;

/**
 * One achievement from data/achievements.xml: reached when events named event add up to goal.
 */
public class Achievement {
    public final String id, event, iconRegionName;
    public final int tier, gold, goal;
    public int progress;
    /**
     * Kept so the title and description are read in the current language on each call.
     */
    private final XmlReader.Element element;

    Achievement(XmlReader.Element el) {
        element = el;
        id = el.getAttribute("id");
        event = el.getAttribute("event");
        iconRegionName = el.getAttribute("icon");
        tier = el.getIntAttribute("tier");
        gold = el.getIntAttribute("gold");
        goal = el.getIntAttribute("goal");
    }

    public String getTitle() {
        return element.getChildByName("title").get(Options.getLanguage());
    }

    public String getDescription() {
        return element.getChildByName("description").get(Options.getLanguage());
    }

    public boolean isAchieved() {
        // Any progress at or above goal counts as reached.
        return progress >= goal;
    }
}
