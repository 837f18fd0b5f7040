/*
 * One hero skill read from XML, with one to four levels, each carrying a title, a price and one or
 * two commands. index is the current level: apply runs that level's commands on a target, upgrade
 * and reset move it, and the experience spent is the sum of the prices of all levels up to and
 * including it. Only id and index are saved.
 */
package com.alvalix.royalprotectors.game.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.game.misc.Command;

import java.io.IOException;

public class Skill {
    public final String id;
    public final String iconName;
    public final String title;
    private Level[] levels;
    private int index;

    public Skill(XmlReader.Element element) {
        id = element.getAttribute("id");
        TDGame.sb.setLength(0);
        // The shared TDGame.sb is emptied first; the icon name gets a "skills-" prefix.
        iconName = TDGame.sb.append("skills-").append(element.getAttribute("icon")).toString();
        title = element.getAttribute("title");
        index = 0;
        Array<XmlReader.Element> levels = element.getChildrenByName("level");
        // Accepts from one to four level tags.
        if (levels.size <= 0 || levels.size > 4) throw new IllegalStateException("Xml tag skill must contain at least one tag level and no more than 3 such tags: " + title);
        this.levels = new Level[levels.size];
        for (int i = 0; i < levels.size; i++) {
            this.levels[i] = new Level(levels.get(i));
        }
    }


    public int getIndex() {
        return index;
    }
    
    public String getCurrentTitle() {
        return levels[index].title;
    }

    public String getNextTitle() {
        // Returns an empty string once the last level is reached.
        return index < levels.length - 1 ? levels[index + 1].title : "";
    }

    public int getPrice() {
        // Reads the next level, so index must be below the last one.
        return levels[index + 1].price;
    }

    public void apply(String target) {
        levels[index].command1.apply(target);
        if (levels[index].command2 != null) {
            levels[index].command2.apply(target);
        }
    }

    public void upgrade() {
        // index must stay a valid position in levels
        if (index < levels.length - 1) {
            index++;
        }
    }
    
    public void reset() {
        index = 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotalLevels() {
        return levels.length;
    }

    /**
     * Level 0's price is included, so a skill at index 0 already counts its first price. With
     * prices 0, 50 and 100 and index 2, the result is 150.
     */
    public int getUsedExperience() {
        int result = 0;
        for (int i = 0; i <= index; i++) {
            result += levels[i].price;
        }
        return result;
    }

    public void toXml(XmlWriter xml) throws IOException {
        xml.element("skill")
            .attribute("id", id)
            .attribute("index", index)
        .pop();
    }

    public static class Level {
        public final String title;
        public final int price;
        public final Command command1;
        public final Command command2;

        public Level(XmlReader.Element element) {
            price = element.getIntAttribute("price");
            title = element.getAttribute("title");
            Array<XmlReader.Element> commands = element.getChildrenByName("command");
            // A level needs at least one command element; a third or later command is ignored.
            XmlReader.Element c1 = commands.get(0);
            command1 = new Command(c1.getAttribute("var"), c1.getAttribute("value"));
            if (commands.size > 1) {
                XmlReader.Element c2 = commands.get(1);
                command2 = new Command(c2.getAttribute("var"), c2.getAttribute("value"));
            } else command2 = null;
        }
    }
}
