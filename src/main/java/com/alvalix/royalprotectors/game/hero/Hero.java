/*
 * Holds the player's persistent progress as one lazily created singleton: total experience,
 * mission results, skill levels, achievements and unlocked units. load builds it from the "hero"
 * save map, or starts fresh with 1000 experience; i() returns null until load has run. youWin and
 * youLose award experience from Campaign level data, record results in MyMissions, fire
 * achievement events and then call save, which stores each part as a string under its own key.
 */
package com.alvalix.royalprotectors.game.hero;

import com.badlogic.gdx.utils.Array;
import com.alvalix.royalprotectors.Campaign;
import com.alvalix.royalprotectors.TDGame;
import com.alvalix.royalprotectors.game.units.UnitId;
import com.alvalix.royalprotectors.misc.Saver;

import java.util.HashMap;
import java.util.Map;

public class Hero {
    
    private static Hero instance = null;
    
    private int experience;
    public final MyMissions missions;
    public final MySkills skills;
    public final MyAchievements achievements;
    /**
     * Archmage is added in the constructor before any saved units, and enableUnit skips
     * duplicates, so it appears only once.
     */
    private final Array<UnitId> enabledUnits = new Array<UnitId>();
    
    public static Hero i() {
        return instance;
    }
    
    public static void load() {
        if (instance == null) {
            instance = new Hero();
        }
    }

    private Hero() {
        enabledUnits.add(UnitId.Archmage);

        Map<String,String> map = Saver.load("hero");
        // A save counts as present only if it has an "experience" key; otherwise every part starts
        // from its defaults.
        if (map.containsKey("experience")) {
            missions = new MyMissions(map.get("missions"));
            skills = new MySkills(map.get("skills"));
            achievements = new MyAchievements(map.get("achievements"));

            experience = Integer.valueOf(map.get("experience"));
            String tempStr = map.get("enabled-units");
            if (tempStr != null) {
                // save writes this list as unit names joined by commas.
                String[] strings = tempStr.split(",");
                for (String str : strings) {
                    enableUnit(UnitId.valueOf(str));
                }
            }
        } else {
            missions = new MyMissions();
            skills = new MySkills();
            achievements = new MyAchievements();
            experience = 1000;
        }
    }

    private void enableUnit(UnitId unitId) {
        if (!enabledUnits.contains(unitId, true)) {
            enabledUnits.add(unitId);
        }
    }
    
    public boolean isUnitEnabled(UnitId unitId) {
        return enabledUnits.contains(unitId, true);
    }

    public int getTotalExperience() {
        return experience;
    }

    public int getFreeExperience() {
        // Recounted first, because skills may have been upgraded or reset since the last count.
        skills.countUsedExperience();
        int usedExperience = skills.getUsedExperience();
        return getTotalExperience() - usedExperience;
    }

    public int youWin(String missionId, int starsGain, boolean isNormal) {
        int exp;
        if (!isNormal) {
            achievements.event("COMPLETE-HARD", 1);
            // Checked before setHardPassed below, so the crown event fires only on the first hard
            // win.
            if (!missions.isHardLevelPassed(missionId)) {
                achievements.event("GET-CROWN", 1);
            }
            // countExp reads the stored result, so it must run before the missions are updated;
            // the same holds for getStars in the normal branch.
            exp = countExp(missionId, starsGain, isNormal);
            addExperience(exp);
            missions.setHardPassed(missionId, true);
            save();
        } else {
            achievements.event("COMPLETE-NORMAL", 1);
            if (starsGain == 1) achievements.event("GET-1-STAR", 1);
            if (starsGain == 2) achievements.event("GET-2-STARS", 1);
            if (starsGain == 3) achievements.event("GET-3-STARS", 1);
            // Fires with only the newly gained stars; for example, 3 stars over a previous 1 sends
            // 2.
            if (starsGain > missions.getStars(missionId)) achievements.event("GET-STARS", starsGain - missions.getStars(missionId));
            
            missions.enableNextMission(missionId);
            exp = countExp(missionId, starsGain, isNormal);
            addExperience(exp);
            int lastResult = missions.getStars(missionId);
            if (starsGain > lastResult) {
                missions.setStars(missionId, starsGain);
            }
            save();
        }
        return exp;
    }

    public static int countExp(String missionId, int starsGain, boolean isNormal) {
        int result;
        if (isNormal) {
            int lastResult = Hero.i().missions.getStars(missionId);
            int currentExp = countExp(Campaign.i().getNormalLevel(missionId).experience, starsGain);
            int existExp = countExp(Campaign.i().getNormalLevel(missionId).experience, lastResult);
            // A better star result pays the difference plus 40% of what was already earned;
            // otherwise it pays 40% of the current result. With level experience 100, going from 1
            // star (40) to 3 stars (100) gives 100 - 40 + 16 = 76, while repeating 2 stars gives
            // 70 * 0.4 = 28.
            result = starsGain > lastResult ? (int) (currentExp - existExp + existExp * 0.4f) : (int) (currentExp * 0.4f);
        } else {
            // A hard level pays its full experience the first time and 40% on later wins.
            result = Hero.i().missions.isHardLevelPassed(missionId) ?
                (int) (Campaign.i().getHardLevel(missionId).experience * 0.4f) :
                Campaign.i().getHardLevel(missionId).experience;
        }
        return result;
    }

    private static int countExp(int totalExp, int stars) {
        // Scales level experience by the result: 1 star keeps 40%, 2 stars keep 70%, 3 stars keep
        // all, and any other count, including 0, gives 0. The compound multiply truncates back to
        // int, so 57 at 1 star gives 22.
        switch (stars) {
            case 1:
                totalExp *= 0.4f;
                break;
            case 2:
                totalExp *= 0.7f;
                break;
            case 3:
                break;
            default:
                totalExp = 0;
                break;
        }
        return totalExp;
    }

    public void addExperience(int experience) {
        this.experience += experience;
    }

    public void save() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("experience", Integer.toString(experience));
        map.put("missions", missions.toXmlString());
        map.put("skills", skills.toXmlString());
        map.put("achievements", achievements.toXmlString());
        
        // Uses the shared TDGame.sb, emptied first; commas go between names but not after the last
        // one.
        TDGame.sb.setLength(0);
        int size = enabledUnits.size;
        for (int i = 0; i < size; i++) {
            TDGame.sb.append(enabledUnits.get(i).toString());
            if (i != size - 1) TDGame.sb.append(",");
        }
        map.put("enabled-units", TDGame.sb.toString());
        
        Saver.save("hero", map);
    }

    public int youLose(int currentWave, String missionId, boolean isNormal) {
        float maxExperience;
        if (isNormal) {
            maxExperience = Campaign.i().getNormalLevel(missionId).experience;
        } else {
            maxExperience = Campaign.i().getHardLevel(missionId).experience;
        }
        int wavesCount = isNormal ? Campaign.i().getNormalLevel(missionId).wavesCount : Campaign.i().getHardLevel(missionId).wavesCount;
        maxExperience *= 0.2f;
        // A loss pays up to 20% of the level's experience in proportion to the waves reached, with
        // currentWave counted from 0. With 100 experience, 10 waves and currentWave 4, the result
        // is 5 / 10 * 20 = 10.
        int exp = (int) (((float) (currentWave + 1)) / wavesCount * maxExperience);
        addExperience(exp);
        save();
        return exp;
    }

    public int countStars() {
        return missions.countStars();
    }

    public int countCrowns() {
        return missions.countCrowns();
    }

    public void enableUnitsForMission(String missionId) {
        // Units that are already enabled are skipped by enableUnit; nothing is saved here.
        UnitId[] units = Campaign.i().getNewUnits(missionId);
        for (UnitId unitId : units) {
            enableUnit(unitId);
        }
    }
}
