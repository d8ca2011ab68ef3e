// Stand-in of the Bukkit API's Player.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private Block target;

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // Host: grants a permission
    public void grant(String permission) {
        permissions.add(permission);
    }

    // An operator has every permission
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    // Host: the block the player looks at
    public void look(Block block) {
        target = block;
    }

    /**
     * Both arguments are ignored, and the block from look is returned, or null before any look.
     * Bukkit instead traces the line of sight.
     */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return target;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
