/*
 * Runs the events plug-in end to end: each test gets a new server over a JUnit temporary folder,
 * which reads plugin.yml from the test class path, enables the plug-in, and is then fed console
 * lines whose printed output is compared. A line names a player and an event class with its
 * values, or is a command typed by the console, or by a player with a leading slash. The type
 * helper clears the captured output first, so it returns only what its own lines printed, while
 * file, read and write reach the plug-in's data folder under plugins/Events. Several tests write
 * config.yml and then enable again or reload so that the plug-in rereads it.
 */
package com.main.events;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plug-in's events and commands, through the stand-in server loading it by its plugin.yml and
 * fed console lines.
 */
class EventsTest {
    /**
     * Sets only the prefix and the teleport message, so once it is read a teleport shows as
     * "[Steve] P T".
     */
    static final String CONFIG = "prefix: 'P '\ntp: T\n";
    /**
     * The usage line a player is sent after onCommand returns false; the server sends it
     * unchanged, so it must equal the usage in plugin.yml.
     */
    static final String USAGE = "[Steve] /events reload | prefix <prefix>\n";
    @TempDir
    File folder;
    /**
     * Collects every line the server prints, players' messages included; the server made in enable
     * writes here.
     */
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void enable() throws Exception {
        // The data folder is plugins/<name> under the temporary folder, so its parent is made
        // before the plug-in enables.
        new File(folder, "plugins").mkdir();
        // A new server also becomes the one Bukkit returns statically, so calling enable again
        // replaces the server the test drives.
        server = new Server(folder, new PrintStream(out, true, UTF_8));
        server.load(getClass().getClassLoader());
    }

    /** What the lines print. */
    String type(String... lines) {
        // Cleared first, so the enable messages and earlier lines are not in the result.
        out.reset();
        for (String line : lines) {
            server.line(line);
        }
        return out.toString(UTF_8);
    }

    /** What Steve is sent for these messages, after the default prefix. */
    static String sent(String... messages) {
        // Puts the default prefix and a "[Steve] " line in front of each message; sent("a", "b")
        // gives two such lines, each ending in a newline.
        return "[Steve] §bEvents §4> " + String.join("\n[Steve] §bEvents §4> ", messages) + "\n";
    }

    File file(String name) {
        return new File(folder, "plugins/Events/" + name);
    }

    String read(String name) throws IOException {
        return Files.readString(file(name).toPath());
    }

    void write(String config) throws IOException {
        Files.writeString(file("config.yml").toPath(), config);
    }

    @Test
    void enableWritesTheDefaultsOnlyWhenConfigIsAbsent() throws Exception {
        // Nothing has called type yet, so out still holds what the @BeforeEach enable printed.
        assertTrue(out.toString(UTF_8).startsWith("§bEvents §4> §6Plugin §aLoaded"));
        assertTrue(file("players.yml").exists());
        // With a config already on disk, a second enable must read it and not overwrite it: the
        // teleport uses T, and the file keeps its text.
        write(CONFIG);
        enable();
        assertEquals("[Steve] P T\n", type("Steve PlayerTeleportEvent"));
        assertEquals(CONFIG, read("config.yml"));
    }

    @Test
    void enableReportsABrokenConfig() throws Exception {
        List<LogRecord> logged = new ArrayList<>();
        // add returns true, so the filter returns false for each record; records are collected and
        // not published, and the filter is removed right after enable.
        Logger.getLogger(events.class.getName()).setFilter(record -> !logged.add(record));
        write("prefix: [\n");
        enable();
        Logger.getLogger(events.class.getName()).setFilter(null);
        // The first logged record's exception must name the file that failed to parse.
        assertTrue(logged.get(0).getThrown().getMessage().contains("config.yml"));
    }

    @Test
    void disableWritesTheJoinTimes() throws Exception {
        type("Steve PlayerJoinEvent");
        // A join alone saves nothing; the times reach players.yml on quit, reload or stop.
        assertFalse(read("players.yml").contains("Steve"));
        // run ends at the line stop and then calls onDisable on each loaded plug-in.
        server.run(new BufferedReader(new StringReader("stop")));
        assertTrue(read("players.yml").startsWith("player:\n  Steve:\n    lastjoin: "));
        assertTrue(out.toString(UTF_8).contains("§6Plugin §aUnloaded"));
    }

    @Test
    void joinTellsThePreviousJoinTime() {
        type("Steve PlayerJoinEvent");
        // The second join is told the first one's time: ten digits or slashes, a space, then eight
        // digits or colons.
        assertTrue(type("Steve PlayerJoinEvent").matches("\\[Steve] §6You have last logged in at: §b[\\d/]{10} [\\d:]{8}\n"));
    }

    @Test
    void joinSaysNothingWhenLastLoginIsNotTrue() throws Exception {
        // Quoted, yes stays a string and is not the boolean true, so after the reload the join
        // sends nothing.
        write("lastlogin: 'yes'\n");
        assertFalse(type("events reload", "Steve PlayerJoinEvent").contains("[Steve]"));
    }

    @Test
    void quitWritesTheJoinTimes() throws Exception {
        type("Steve PlayerJoinEvent", "Steve PlayerQuitEvent");
        assertTrue(read("players.yml").contains("lastjoin"));
    }

    @Test
    void fishing() {
        // The FISHING state sends nothing, so three events give two messages.
        assertEquals(sent("§dGG§7, Fish!", "§4What a shame!"),
                type("Steve PlayerFishEvent CAUGHT_FISH", "Steve PlayerFishEvent FAILED_ATTEMPT", "Steve PlayerFishEvent FISHING"));
    }

    @Test
    void bed() {
        assertEquals(sent("§dGood night Sleepy Weaky!", "§dWake up Sleepy Weaky!"), type("Steve PlayerBedEnterEvent", "Steve PlayerBedLeaveEvent"));
    }

    @Test
    void buckets() {
        assertEquals(sent("§7you got an empty bucket", "§7you got an full bucket"), type("Steve PlayerBucketEmptyEvent", "Steve PlayerBucketFillEvent"));
    }

    @Test
    void shearing() {
        assertEquals(sent("§dGG§7, §fwool§7!"), type("Steve PlayerShearEntityEvent"));
    }

    @Test
    void flight() {
        assertEquals(sent("§7I believe i can fly!", "§7I believe i can touch the ground!"),
                type("Steve PlayerToggleFlightEvent true", "Steve PlayerToggleFlightEvent false"));
    }

    @Test
    void onlySigningABookSends() {
        // The unsigned edit comes first and sends nothing.
        assertEquals(sent("§7You have signed the book."), type("Steve PlayerEditBookEvent false", "Steve PlayerEditBookEvent true"));
    }

    @Test
    void gameModes() {
        String set = "§7Your §4gamemode §fhas been set to §a", change = "Steve PlayerGameModeChangeEvent ";
        assertEquals(sent(set + "Survival", set + "Creative", set + "Adventure", set + "Spectator"),
                type(change + "SURVIVAL", change + "CREATIVE", change + "ADVENTURE", change + "SPECTATOR"));
    }

    @Test
    void teleport() {
        assertEquals(sent("§7You have been §aTeleported"), type("Steve PlayerTeleportEvent"));
    }

    @Test
    void aMessageSetToNoneIsNotSent() throws Exception {
        // gm0 and gm1 hold survival's and creative's messages; none there, and for the teleport,
        // sends nothing, which leaves only "P C".
        write("prefix: 'P '\ntp: none\ngm0: none\ngm1: C\n");
        // Sent directly, not through type, so the reload's reply is cleared before the compared
        // lines run.
        server.line("events reload");
        assertEquals("[Steve] P C\n", type("Steve PlayerTeleportEvent", "Steve PlayerGameModeChangeEvent SURVIVAL", "Steve PlayerGameModeChangeEvent CREATIVE"));
    }

    @Test
    void colourCodesUpToK() {
        // & followed by a digit, a to f, B or k becomes §, keeping the letter's case; &l, &r and a
        // final & stay as typed.
        assertEquals("§aA§Bb§9§k &l&r&", events.replaceColors("&aA&Bb&9&k &l&r&"));
    }

    @Test
    void reloadByAPlayerSavesTheJoinTimesAndRereadsTheConfig() throws Exception {
        type("Steve PlayerJoinEvent");
        write(CONFIG);
        // op gives Steve every permission; the reload's reply already shows the new prefix, so the
        // config is reread before the reply is sent.
        assertEquals("[Steve] P §6Plugin §aReloaded§6.\n[Steve] P T\n", type("op Steve", "Steve /events reload", "Steve PlayerTeleportEvent"));
        assertTrue(read("players.yml").contains("lastjoin"));
    }

    @Test
    void theConsoleReloadsWithoutPermissionAndIsToldTheCommand() throws Exception {
        write(CONFIG);
        // The console needs no permission and its replies end with an author note; help is not a
        // known argument, so the console is told the command to type.
        assertEquals("P §6Plugin §aReloaded§6, §4Author §dKestrel§6.\n[Steve] P T\nP §6Please type §4[events reload]§6, §4Author §dKestrel§6.\n",
                type("events reload", "Steve PlayerTeleportEvent", "events help"));
    }

    @Test
    void prefixIsSetSavedAndTold() throws Exception {
        // The argument's & codes become § in the prefix, and a space is added after it.
        assertEquals("[Steve] §bEvents §4> §6prefix has been changed to §c[Hi] \n[Steve] §c[Hi] §7You have been §aTeleported\n",
                type("op Steve", "Steve /events prefix &c[Hi]", "Steve PlayerTeleportEvent"));
        // The saved prefix keeps the & codes and the added space.
        assertTrue(read("config.yml").startsWith("prefix: '&c[Hi] '\n"));
    }

    @Test
    void commandsWithoutPermissionAreRefusedWithTheUsage() throws Exception {
        // Each refused command gets the refusal and then the usage, because onCommand returns
        // false.
        assertEquals(sent("§4No permission.") + USAGE + sent("§4No permission.") + USAGE, type("Steve /events reload", "Steve /events prefix X"));
        // The refused change leaves the default prefix that enable wrote.
        assertTrue(read("config.yml").startsWith("prefix: '&bEvents &4> '\n"));
    }

    @Test
    void otherArgumentsGetTheCommandsAndTheUsage() {
        String help = sent("§aCommands") + "[Steve] §7/events reload >> reloads the plugin config\n"
                + "[Steve] §7/events prefix [prefix] >> changes the plugin prefix\n" + USAGE;
        // No argument and two unknown ones both get the command list and then the usage.
        assertEquals(help + help, type("Steve /events", "Steve /events a b"));
    }
}
