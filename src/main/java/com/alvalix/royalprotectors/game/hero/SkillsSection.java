package com.alvalix.royalprotectors.game.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.alvalix.royalprotectors.game.units.UnitData;

/**
 * A &lt;section target="..." spell="true|false"&gt; of data/skills.xml: the skills aimed at one
 * unit type, the Archmage or a spell. Every skill is registered in MySkills.allSkills.
 */
public class SkillsSection {
    public final String target;
    public final boolean isSpell;
    public final Skill[] skills;

    public SkillsSection(XmlReader.Element section) {
        target = section.getAttribute("target");
        isSpell = section.getBooleanAttribute("spell", false);
        Array<XmlReader.Element> elements = section.getChildrenByName("skill");
        skills = new Skill[elements.size];
        for (int i = 0; i < skills.length; i++) {
            skills[i] = new Skill(elements.get(i));
            MySkills.allSkills.put(skills[i].id, skills[i]);
        }
    }

    /**
     * Unit skills change stats that the boost texts are counted from, so those are recounted.
     */
    public void apply() {
        for (Skill skill : skills)
            skill.apply(target);
        if (!isSpell)
            UnitData.countBoost();
    }
}
