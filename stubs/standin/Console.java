// The stand-in server's console, for trying the plug-in without a Minecraft server; one player, Steve.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Console {
    public final Server server;
    private final World world;
    private final Player steve = new Player("Steve", true);

    // The argument mcmmo enables the mcMMO stand-in plug-in
    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("run"), Arrays.asList(args).contains("mcmmo"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null && !line.trim().equals("stop");) console.run(line);
        console.run("stop");
    }

    // Makes the server on the folder and enables the plug-in
    public Console(File folder, boolean mcmmo) throws ReflectiveOperationException {
        server = new Server(folder);
        if(mcmmo) server.getPluginManager().enable("mcMMO");
        server.load();
        world = server.getWorld("world");
        steve.look(world.getBlockAt(0, 0, 0));
    }

    // Runs one typed line
    public void run(String line) {
        String[] words = line.trim().split(" +");
        String rest = String.join(" ", Arrays.copyOfRange(words, 1, words.length));
        String word = words[0];
        try {
            if(word.equals("oreregen") || word.equals("/oreregen")) server.dispatchCommand(steve, "oreregen " + rest);
            else if(word.equals("console")) server.dispatchCommand(server.getConsoleSender(), rest);
            else if(word.equals("tab")) System.out.println(server.getPluginCommand("oreregen").tabComplete(steve, "oreregen", rest.split(" ")));
            else if(word.equals("look")) steve.look(block(words, 1));
            else if(word.equals("op") || word.equals("deop")) steve.setOp(word.equals("op"));
            else if(word.equals("perm")) steve.grant(rest);
            else if(word.equals("tick")) server.getScheduler().tick(Long.parseLong(rest));
            else if(word.equals("block")) System.out.println(block(words, 1).getType());
            else if(word.equals("break")) {
                Block mined = block(words, 1);
                // An uncancelled break only sets the block to AIR here and drops nothing, whereas
                // a Bukkit server also drops the block's items unless a listener turned drops off
                // on the event.
                if(fire(new BlockBreakEvent(mined, steve))) mined.setType(Material.AIR);
            }
            else if(word.equals("explode")) {
                List<Block> blocks = new ArrayList<>();
                for(int i = 1; i + 2 < words.length; i += 3) blocks.add(block(words, i));
                if(!fire(new EntityExplodeEvent(blocks))) return;
                for(Block block : blocks) {
                    // Exploded blocks only become AIR here with no drops, whereas a Bukkit server
                    // drops some of them according to the event's yield.
                    block.setType(Material.AIR);
                    System.out.println("broken: " + block.getLocation());
                }
            }
            else if(word.equals("push")) fire(new BlockPistonExtendEvent(Arrays.asList(block(words, 1))));
            else if(word.equals("strip")) fire(new PlayerInteractEvent(Action.RIGHT_CLICK_BLOCK, new ItemStack(Material.DIAMOND_AXE, 1), block(words, 1)));
            else if(word.equals("physics")) fire(new BlockPhysicsEvent(block(words, 1)));
            else if(word.equals("stop")) server.disable();
            else System.out.println("Lines: [console] oreregen, tab, look, break, explode, push, strip, physics, block, op, deop, perm, tick, stop");
        } catch(RuntimeException e) {
            System.out.println("error: " + e);
        }
    }

    // Calls the event and prints whether it was cancelled; true when it was not
    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        System.out.println("cancelled: " + event.isCancelled());
        return !event.isCancelled();
    }

    private Block block(String[] words, int at) {
        return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }
}
