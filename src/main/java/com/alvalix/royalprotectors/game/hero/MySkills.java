/*
 * Holds the hero's skill tree: sections built from the skills definition XML, with saved level
 * indices for individual skills applied on top. Used experience is the sum over every skill in
 * every section; it is cached in usedExperience and refreshed by countUsedExperience. toXmlString
 * and the constructor exchange a list of skill elements, each carrying an id and an index.
 */
package com.alvalix.royalprotectors.game.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;
import com.alvalix.royalprotectors.misc.Saver;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class MySkills {
    /**
     * Static and shared; each constructor clears it before building the sections.
     */
    public static final Map<String, Skill> allSkills = new HashMap<String, Skill>();
    private final SkillsSection[] sections;
    private int usedExperience;

    public MySkills() {
        this(null);
    }

    public MySkills(String xmlString) {
        allSkills.clear();
        Array<XmlReader.Element> sections = Saver.getSkillsXML().getChildrenByName("section");
        this.sections = new SkillsSection[sections.size];
        for (int i = 0; i < sections.size; i++) {
            this.sections[i] = new SkillsSection(sections.get(i));
        }

        if (xmlString != null) {
            XmlReader.Element root = Saver.xml.parse(xmlString);
            for (int i = 0; i < root.getChildCount(); i++) {
                XmlReader.Element skillElement = root.getChild(i);
                String id = skillElement.getAttribute("id");
                Skill skill = allSkills.get(id);
                // Saved ids with no matching skill are ignored.
                if (skill != null) {
                    skill.setIndex(skillElement.getIntAttribute("index"));
                }
            }
        }

        // Computed once here, so getUsedExperience is valid right after construction.
        countUsedExperience();
    }

    public int getUsedExperience() {
        return usedExperience;
    }

    public void countUsedExperience() {
        // Reset first; without this, each call would add onto the previous total.
        usedExperience = 0;
        for (SkillsSection section : sections) {
            for (Skill skill : section.skills) {
                usedExperience += skill.getUsedExperience();
            }
        }
    }

    public String toXmlString() {
        StringWriter sw = new StringWriter();
        XmlWriter xml = new XmlWriter(sw);
        try {

            xml.element("skills");

            // Writes every skill in the static allSkills, not only those reached through this
            // instance's sections.
            for (Skill skill : allSkills.values()) {
                skill.toXml(xml);
            }

            xml.pop();
            xml.close();
        } catch (IOException e) {
        }
        return sw.toString();
    }

    public SkillsSection getSection(int i) {
        return sections[i];
    }

    public int size() {
        return sections.length;
    }

    public void apply() {
        for (SkillsSection section : sections) {
            section.apply();
        }
    }
}
