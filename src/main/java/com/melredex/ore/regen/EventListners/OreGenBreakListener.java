/*
 * Turns mining a generator block into a reward cycle. The break is cancelled and the block becomes
 * the generator's replacement. Chance-rolled drops and console commands fire, then an optional
 * particle and mcMMO exp, and a delayed task sets the ore back. While the block is not the ore,
 * mining it does nothing, and a miner lacking the generator's permission only gets a message.
 */
package com.melredex.ore.regen.EventListners;

import com.gmail.nossr50.api.ExperienceAPI;
import com.melredex.ore.regen.Generator;
import com.melredex.ore.regen.OreRegenPlugin;

import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class OreGenBreakListener implements Listener {

    OreRegenPlugin plugin;

    public OreGenBreakListener(OreRegenPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        Location loc = block.getLocation();
        // The loop stops at the first generator holding the location, and blocks at no generator
        // break normally.
        for(Generator generator : plugin.getGenerators()) {
            if(!generator.containsLocation(loc)) continue;
            // A generator block is never really broken
            event.setCancelled(true);
            // Still regrowing
            if(block.getType() != generator.getOre()) return;
            Player p = event.getPlayer();
            if(generator.getPermission() != null && !p.hasPermission(generator.getPermission())) {
                p.sendMessage(ChatColor.DARK_RED + "You don't have permission to mine this generator");
                return;
            }
            // The replacement is set before the drops, so a second break during the delay sees a
            // non-ore block and returns early.
            block.setType(generator.getReplacement());
            for(Map.Entry<ItemStack, Integer> drop : generator.getDrops().entrySet()) {
                // Each drop and each command list rolls its own chance from its integer. With
                // double drops, one successful roll drops the same item twice.
                if(!OreRegenPlugin.getChance(drop.getValue())) continue;
                loc.getWorld().dropItemNaturally(loc, drop.getKey());
                if(generator.isDoubleDrops()) loc.getWorld().dropItemNaturally(loc, drop.getKey());
            }
            for(Map.Entry<List<String>, Integer> cmd : generator.getCommands().entrySet()) {
                if(!OreRegenPlugin.getChance(cmd.getValue())) continue;
                for(String line : cmd.getKey()) {
                    // Each line gets the miner's name for %player%, so "give %player% emerald 1"
                    // runs as "give Steve emerald 1".
                    plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), line.replace("%player%", p.getName()));
                }
            }
            if(generator.getParticle() != null) generator.getParticle().spawn(loc);
            // mcmmo is a static flag on the plugin, so exp is given only when it is set and the
            // generator names a skill.
            if(OreRegenPlugin.mcmmo && generator.getSkill() != null) ExperienceAPI.addRawXP(p, generator.getSkill(), generator.getMcmmoExp(), "UNKNOWN");
            // Regrow the ore after the delay
            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> block.setType(generator.getOre()), generator.getDelay());
            return;
        }
    }
}
