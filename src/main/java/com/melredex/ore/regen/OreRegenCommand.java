/*
 * Handles /oreregen and its tab completion. Operators in game can reload the configuration, make
 * the block they look at a generator location with set, or restore it with remove. The console can
 * only reload or see help. Each change to locations is written through the plugin's save, and
 * reload runs save, reloadConfig, loadConfiguration and loadData in that order.
 */
package com.melredex.ore.regen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class OreRegenCommand implements CommandExecutor, TabCompleter {
    
    /**
     * The plugin that supplies the generator list and the save and reload steps used below.
     */
    OreRegenPlugin plugin;
    
    public OreRegenCommand(OreRegenPlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
        if(sender instanceof Player) {
            Player p = (Player)sender;
            // Players who are not operators get only this message, whatever the arguments.
            if(!p.isOp()) {
                p.sendMessage(ChatColor.DARK_RED + "You need to be an operator to use this command");
                return false;
            }
            if(args.length == 0) {
                sender.sendMessage(ChatColor.DARK_AQUA + "OreRegen Help");
                sender.sendMessage(ChatColor.AQUA + "Commands:");
                sender.sendMessage(ChatColor.AQUA + "/oreregen reload" + ChatColor.WHITE +" reloads the plugins configuration");
                sender.sendMessage(ChatColor.AQUA + "/oreregen set <generator>" + ChatColor.WHITE +" Set the block you're looking at to a generator");
                sender.sendMessage(ChatColor.AQUA + "/oreregen remove" + ChatColor.WHITE +" Make the block your looking at normal again");
                return false;
            }
            if(args.length == 1) {
                if(args[0].equals("reload")) {
                    // Saving first writes the current locations to storage, because
                    // loadConfiguration replaces every Generator with new objects whose location
                    // lists are empty, and loadData then refills them from that file.
                    plugin.save();
                    plugin.reloadConfig();
                    plugin.loadConfiguration();
                    plugin.loadData();
                    sender.sendMessage(ChatColor.GREEN + "Config.yml reloaded successfully");
                    return false;
                }
                else if(args[0].equals("remove")) {
                    // A null set makes only air transparent, so this is the first non-air block
                    // within 10 blocks along the line of sight.
                    Block block = p.getTargetBlock(null, 10);
                    for(Generator generator : plugin.getGenerators()) {
                        if(generator.containsLocation(block.getLocation())) {
                            generator.removeLocation(block.getLocation());
                            // The block is set back to the generator's ore once it is no longer
                            // tracked.
                            block.setType(generator.getOre());
                            plugin.save();
                            p.sendMessage(ChatColor.GREEN + "Generator removed successfully");
                            return false;
                        }
                    }
                    p.sendMessage(ChatColor.DARK_RED + "You need to look at a generator");
                    return false;
                }
            }
            else if(args.length < 3) {
                if(args[0].equals("set")) {
                    for(Generator generator : plugin.getGenerators()) {
                        if(args[1].equals(generator.getId())) {
                            Block block = p.getTargetBlock(null, 10);
                            // Checks every generator, not just the chosen one, so this command
                            // never gives a block a second generator.
                            for(Generator other : plugin.getGenerators()) {
                                if(other.containsLocation(block.getLocation())) {
                                    p.sendMessage(ChatColor.DARK_RED + "Selected block is already a generator");
                                    return false;
                                }
                            }
                            generator.addLocation(block.getLocation());
                            // The block is set straight to the ore, so the new location starts as
                            // that ore.
                            block.setType(generator.getOre());
                            plugin.save();
                            p.sendMessage(ChatColor.GREEN + "Generator added successfully");
                            return false;
                        }
                    }
                    sender.sendMessage(ChatColor.DARK_RED + "Invalid generator");
                    return false;
                }
            }
            // Any other player input, such as an unknown first word or three or more arguments,
            // ends here.
            sender.sendMessage(ChatColor.DARK_RED + "Invalid Arguments");
            return false;
        }
        else {
            // Non-player senders, such as the console, get no op check and only reload and help,
            // because set and remove need a player's line of sight.
            if(args.length == 1) {
                if(args[0].equals("reload")) {
                    plugin.save();
                    plugin.reloadConfig();
                    plugin.loadConfiguration();
                    plugin.loadData();
                    sender.sendMessage(ChatColor.GREEN + "Config.yml reloaded successfully");
                    return false;
                }
            }
            else if(args.length == 0) {
                sender.sendMessage(ChatColor.DARK_AQUA + "OreRegen Help");
                sender.sendMessage(ChatColor.AQUA + "/oreregen reload" + ChatColor.WHITE +" reloads the plugins configuration");
                return false;
            }
        }
        return false;
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if(sender instanceof Player) {
            Player p = (Player)sender;
            if(p.isOp()) {
                // Suggestions follow the argument being typed: the first word gets the three
                // subcommands, and the second gets every generator id whatever the first word is.
                if(args.length == 1) {
                    completions.add("reload");
                    completions.add("set");
                    completions.add("remove");
                }
                else if(args.length == 2) {
                    for(Generator generator : plugin.getGenerators()) {
                        completions.add(generator.getId());
                    }
                    return completions;
                }
            }
        }
        else {
            // The console only gets reload suggested.
            if(args.length == 1) {
                completions.add("reload");
            }
        }
        return completions;
    }
}
