// Stand-in of mcMMO's ExperienceAPI: keeps each player's exp by skill and prints what is given.
package com.gmail.nossr50.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public final class ExperienceAPI {
    private static final Map<String, Float> EXPERIENCE = new HashMap<>();

    public static void addRawXP(Player player, String skillType, float XP, String xpGainReason) {
        float total = EXPERIENCE.merge(player.getName() + " " + skillType, XP, Float::sum);
        System.out.println("mcMMO: " + player.getName() + " gets " + XP + " " + skillType + " exp, " + total + " in all");
    }
}
