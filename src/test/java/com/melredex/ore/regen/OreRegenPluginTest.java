/*
 * Runs the whole plug-in end to end through standin.Console, built over a temporary folder and fed
 * text lines such as look, break, tick or oreregen commands. Each test compares what those lines
 * print to System.out. Output is captured per test and stripped of colour codes. Data files are
 * written before a Console starts or read after commands to check what was stored, and a new
 * Console on the same folder acts as a restart.
 */
package com.melredex.ore.regen;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.event.block.BlockPistonRetractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

// The plug-in on the stand-in server, loaded from its plugin.yml, driven by the console's lines
class OreRegenPluginTest {
    // Fixed chances; no default replacement
    private static final String FIXED_CONFIG = "disable-physics: false\nfalling-blocks: [SAND]\nGenerators:\n"
            + "  coal:\n    ore: coal ore\n    delay: 40\n    drops: {coal: 0, lucky-pickaxe: 100}\n    commands: {reward: 100}\n"
            + "    effects: {particle: sparkle}\n    mcmmo: {type: Mining, exp: 10, double-drops: true}\n"
            + "  sand:\n    ore: sand\n    permission: oreregen.sand\n";
    /**
     * This is the exact text printed for the lucky-pickaxe drop. Tests count its occurrences to
     * tell single drops from double drops.
     */
    private static final String PICKAXE = "dropped 1 DIAMOND_PICKAXE {name=Lucky Pickaxe, lore=[Found in a coal generator],"
            + " enchants={minecraft:efficiency=3, minecraft:fortune=1}, model-data=7, unbreakable=true,"
            + " attributes={GENERIC_ATTACK_SPEED=speed ADD_NUMBER 2.0 in HAND}, flags=[HIDE_ENCHANTS, HIDE_UNBREAKABLE]}";

    /**
     * JUnit gives each test a fresh folder, so files from one test never reach another.
     */
    @TempDir
    File folder;
    /**
     * Collects everything printed while System.out is redirected, and run clears it before each
     * batch of lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Kept so restoreOutput can put the real stream back after each test.
     */
    private final PrintStream stdout = System.out;
    /**
     * Replaced when a test restarts by building a new Console on the same folder.
     */
    private Console console;

    @BeforeEach
    void captureOutput() {
        // Autoflush makes every println land in out before run reads it.
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(stdout);
    }

    // Runs console lines and returns what they printed, without colour codes
    private String run(String... lines) {
        out.reset();
        for(String line : lines) console.run(line);
        // The section sign plus the next character is a colour code, so text such as
        // ChatColor.DARK_RED messages compares as plain words.
        return out.toString().replaceAll("\u00a7.", "");
    }

    private Path data(String file) {
        // Matches the folder Server.load builds from the name in plugin.yml.
        return folder.toPath().resolve("plugins/OreRegen/" + file);
    }

    private void write(String file, String yaml) throws IOException {
        // The folder may not exist yet, because files are written before the first Console starts.
        Files.createDirectories(data(file).getParent());
        Files.write(data(file), yaml.getBytes(UTF_8));
    }

    private String read(String file) throws IOException {
        return new String(Files.readAllBytes(data(file)), UTF_8);
    }

    @Test
    void enableWritesDefaultFilesAndLoadsStoredGenerators() throws Exception {
        // Written before the Console starts, so enable loads it. The server knows only the world
        // named world, so the nether entry cannot be placed.
        write("storage.yml", "generators:\n  sand: ['world;1;64;0', 'nether;1;64;0']\n");
        console = new Console(folder, false);
        // Enable must create all three default files when none exist.
        for(String file : Arrays.asList("config.yml", "drops.yml", "effects.yml")) assertTrue(Files.exists(data(file)), file);
        // The falling ore is set back from bedrock
        assertEquals("SAND\n[Steve] Selected block is already a generator\n", run("block 1 64 0", "look 1 64 0", "oreregen set coal"));
        // An entry in a world that is not loaded is kept
        run("stop");
        // Read after stop, so this checks the file as saved on disable.
        assertTrue(read("storage.yml").contains("nether;1;64;0"));
    }

    @Test
    void helpIsForOperatorsAndTheConsole() throws Exception {
        console = new Console(folder, false);
        // The player begins as an operator, so plain oreregen shows help.
        assertTrue(run("oreregen").startsWith("[Steve] OreRegen Help\n[Steve] Commands:\n"));
        // The console prefix sends the command as the console sender, which also gets help, while
        // after deop the player is refused.
        assertEquals("[console] OreRegen Help\n[console] /oreregen reload reloads the plugins configuration\n"
                + "[Steve] You need to be an operator to use this command\n", run("console oreregen", "deop", "oreregen"));
    }

    @Test
    void setMakesTheLookedAtBlockAGenerator() throws Exception {
        console = new Console(folder, false);
        // set acts on the looked-at block, which then reads COAL_ORE, the coal generator's ore.
        assertEquals("[Steve] Generator added successfully\nCOAL_ORE\n", run("look 0 64 0", "oreregen set coal", "block 0 64 0"));
        assertTrue(read("storage.yml").contains("world;0;64;0"));
        // An unknown name is rejected, and an occupied location cannot take a second generator
        // even of another type.
        assertEquals("[Steve] Invalid generator\n[Steve] Selected block is already a generator\n", run("oreregen set nope", "oreregen set sand"));
    }

    @Test
    void removeGivesTheBlockItsOreBack() throws Exception {
        console = new Console(folder, false);
        // Breaking leaves the replacement in place, so remove must restore the ore.
        run("look 0 64 0", "oreregen set coal", "break 0 64 0");
        // After removal the location is no longer a generator, so a second remove fails.
        assertEquals("[Steve] Generator removed successfully\nCOAL_ORE\n[Steve] You need to look at a generator\n",
                run("oreregen remove", "block 0 64 0", "oreregen remove"));
        assertFalse(read("storage.yml").contains("world;0;64;0"));
    }

    @Test
    void reloadKeepsLocationsAndTakesEdits() throws Exception {
        console = new Console(folder, false);
        run("look 0 64 0", "oreregen set coal");
        // Edits config.yml while the server runs; the stored coal location must survive the
        // reload.
        write("config.yml", "Generators:\n  coal:\n    ore: coal ore\n  iron:\n    ore: iron ore\n");
        // The console reload already takes the edit, so set iron at 0 64 0 fails only because the
        // coal generator is still there.
        assertEquals("[console] Config.yml reloaded successfully\n[Steve] Selected block is already a generator\n"
                + "[Steve] Config.yml reloaded successfully\n[Steve] Generator added successfully\nIRON_ORE\n",
                run("console oreregen reload", "oreregen set iron", "oreregen reload", "look 1 64 0", "oreregen set iron", "block 1 64 0"));
    }

    @Test
    void tabCompletionForOperatorsAndTheConsole() throws Exception {
        console = new Console(folder, false);
        assertEquals("[reload, set, remove]\n[coal, sand]\n", run("tab r", "tab set c"));
        // Called directly from the console with the argument r, completion gives only reload.
        assertEquals(Collections.singletonList("reload"), console.server.getPluginCommand("oreregen").tabComplete(console.server.getConsoleSender(), "oreregen", new String[] {"r"}));
        // After deop the player gets no completions.
        assertEquals("[]\n", run("deop", "tab r"));
    }

    @Test
    void miningGivesDropsCommandsAndParticleThenRegrows() throws Exception {
        // The tests expect the coal entry at 0 never to drop, and the pickaxe and reward command
        // at 100 always to fire.
        write("config.yml", FIXED_CONFIG);
        console = new Console(folder, false);
        run("look 0 64 0", "oreregen set coal");
        String output = run("break 0 64 0", "block 0 64 0");
        // Equal first and last indexes mean exactly one pickaxe drop, so double-drops gives no
        // second copy without mcMMO.
        assertEquals(output.indexOf(PICKAXE), output.lastIndexOf(PICKAXE));
        assertFalse(output.contains("COAL "));
        // The reward entry expands to two console commands with %player% filled in.
        assertTrue(output.contains("command run: give Steve emerald 1\ncommand run: say Steve found an emerald\n"));
        // sparkle resolves to VILLAGER_HAPPY with 15 particles at the block centre.
        assertTrue(output.contains("particle VILLAGER_HAPPY x15 at world 0.5 64.5 0.5\n"));
        assertFalse(output.contains("mcMMO"));
        // The event stays cancelled, and with no replacement configured the block becomes bedrock.
        assertTrue(output.endsWith("cancelled: true\nBEDROCK\n"));
        // Nothing while it regrows, and the ore is back after the delay
        assertEquals("cancelled: true\nBEDROCK\nCOAL_ORE\n", run("break 0 64 0", "tick 39", "block 0 64 0", "tick 1", "block 0 64 0"));
        // A block at no generator breaks normally.
        assertEquals("cancelled: false\nAIR\n", run("break 5 64 0", "block 5 64 0"));
        // A generator with a permission the miner lacks
        run("look 1 64 0", "oreregen set sand", "deop");
        // Without op or the permission, the break is refused and the ore stays.
        assertEquals("[Steve] You don't have permission to mine this generator\ncancelled: true\nSAND\n", run("break 1 64 0", "block 1 64 0"));
        // Once perm grants the permission, the same break succeeds.
        assertEquals("cancelled: true\nBEDROCK\n", run("perm oreregen.sand", "break 1 64 0", "block 1 64 0"));
    }

    @Test
    void mcmmoGivesExpAndDoubleDrops() throws Exception {
        write("config.yml", FIXED_CONFIG);
        // true is the only setup difference from the previous test, and it turns on the mcMMO
        // path.
        console = new Console(folder, true);
        run("look 0 64 0", "oreregen set coal");
        String output = run("break 0 64 0");
        assertTrue(output.contains("mcMMO: Steve gets 10.0 Mining exp"));
        // Different first and last indexes mean the pickaxe dropped twice.
        assertTrue(output.indexOf(PICKAXE) < output.lastIndexOf(PICKAXE));
    }

    @Test
    void explosionsPistonsAndAxesLeaveGeneratorsAlone() throws Exception {
        console = new Console(folder, false);
        run("look 0 64 0", "oreregen set coal");
        // The explosion lists both blocks, but only the plain one breaks and the generator keeps
        // its ore.
        assertEquals("cancelled: false\nbroken: world 1.0 64.0 0.0\nCOAL_ORE\n", run("explode 0 64 0 1 64 0", "block 0 64 0"));
        // Pushing or stripping the generator is cancelled, while the same action at a plain block
        // is not.
        assertEquals("cancelled: true\ncancelled: false\ncancelled: true\ncancelled: false\n", run("push 0 64 0", "push 1 64 0", "strip 0 64 0", "strip 1 64 0"));
        // Fired directly through the plugin manager and checked on the event object itself.
        BlockPistonRetractEvent pull = new BlockPistonRetractEvent(Arrays.asList(console.server.getWorld("world").getBlockAt(0, 64, 0)));
        console.server.getPluginManager().callEvent(pull);
        assertTrue(pull.isCancelled());
    }

    @Test
    void physicsIsCancelledOnGeneratorsOnlyWhenDisabled() throws Exception {
        console = new Console(folder, false);
        run("look 0 64 0", "oreregen set coal");
        // With the default config, physics is cancelled only at the generator; stop saves before
        // the restart.
        assertEquals("cancelled: true\ncancelled: false\n", run("physics 0 64 0", "physics 1 64 0", "stop"));
        write("config.yml", FIXED_CONFIG);
        console = new Console(folder, false);
        // FIXED_CONFIG sets disable-physics to false, so after this restart nothing is cancelled.
        assertEquals("cancelled: false\n", run("physics 0 64 0"));
    }

    @Test
    void disableLeavesFallingOresAsBedrockAndANewStartFindsThem() throws Exception {
        console = new Console(folder, false);
        run("look 0 64 0", "oreregen set coal", "break 0 64 0", "look 1 64 0", "oreregen set sand");
        // On stop the broken coal block gets its ore back, while the sand block, a falling type,
        // is left as bedrock.
        assertEquals("COAL_ORE\nBEDROCK\n", run("stop", "block 0 64 0", "block 1 64 0"));
        console = new Console(folder, false);
        // The new start turns the bedrock back into sand and still knows the coal location.
        assertEquals("SAND\n[Steve] Generator removed successfully\n", run("block 1 64 0", "look 0 64 0", "oreregen remove"));
    }
}
