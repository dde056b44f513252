/*
 * Runs MAPIPlugin through JavaPluginLoader: before each test a new instance is loaded from
 * plugin.yml into a fresh temporary plugins folder and started with onLoad then onEnable. The
 * tests check the console replies of the messageapi command, the written config.yml and
 * getMessageAPI results against German text.
 */
package de.evmetra.messageapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class MAPIPluginTest {

    /**
     * Config prefix with & codes turned into § and a trailing space; most expected replies begin
     * with it.
     */
    private static final String PREFIX = "§8[§6MessageAPI§8] ";

    @TempDir
    Path plugins;
    private Path config;
    private MAPIPlugin plugin;
    /**
     * Never passed through init, so its description stays null; getName is overridden because the
     * inherited one would read it.
     */
    private final JavaPlugin demo = new JavaPlugin() {
        @Override
        public String getName() {
            return "Demo";
        }
    };

    @BeforeEach
    void start() throws Exception {
        plugin = (MAPIPlugin) JavaPluginLoader.load(getClass().getResource("/plugin.yml"), getClass().getClassLoader(),
                plugins.toFile());
        plugin.onLoad();
        plugin.onEnable();
        // The loader puts the data folder at plugins/<plugin.yml name>, so this path holds only
        // while that name is MessageAPI.
        config = plugins.resolve("MessageAPI/config.yml");
    }

    /**
     * Goes through PluginCommand.execute, so when the executor returns false the usage string
     * arrives as one more reply; permission checks still read the deny property.
     */
    private List<String> run(String... args) {
        List<String> replies = new ArrayList<>();
        plugin.getCommand("messageapi").execute(new ConsoleCommandSender() {
            @Override
            public void sendMessage(String message) {
                replies.add(message);
            }
        }, "messageapi", args);
        return replies;
    }

    @Test
    void startWritesDefaultsAndKeepsSetValues() throws Exception {
        Map<String, Object> yml = new Yaml().load(Files.readString(config));
        assertEquals("&8[&6MessageAPI&8]", yml.get("prefix"));
        assertEquals(Set.of("info", "plugins", "reloaded", "usage", "nopermission"), ((Map<?, ?>) yml.get("messageapi")).keySet());
        Files.writeString(config, Files.readString(config).replaceFirst("usage: .*", "usage: Eigene"));
        // A second start on the same folder must keep the edited usage text instead of restoring
        // the default.
        start();
        assertEquals(List.of("Eigene"), run());
    }

    @Test
    void infoShowsVersionAuthorAndEachPluginOnce() {
        MAPIPlugin.getMessageAPI(demo, Map.of());
        MAPIPlugin.getMessageAPI(demo, Map.of());
        assertEquals(List.of(PREFIX + "§7Version: §a1.0§7, Author: §2evmetra§7.",
                PREFIX + "§7Wird verwendet von §8(§71§8)§7: §eDemo"), run("info"));
    }

    @Test
    void reloadReadsChangedFile() throws Exception {
        // The reply shows the new wording only if reload re-reads the file.
        Files.writeString(config, Files.readString(config).replace("Config wurde", "Datei ist"));
        assertEquals(List.of(PREFIX + "§aDie Datei ist aktualisiert!"), run("reload"));
    }

    @Test
    void debugRepliesOncePerMessage() {
        assertEquals(MAPIPlugin.getMessageAPI(demo, Map.of()).getMessageMap().size(), run("debug").size());
    }

    @Test
    void consoleWithoutPermissionIsRefused() {
        System.setProperty("deny", "messageapi.command");
        List<String> replies = run("info");
        // Cleared before asserting, so a failed assertion cannot leave the console denied in later
        // tests.
        System.clearProperty("deny");
        assertEquals(List.of(PREFIX + "§cDir fehlt die Permission §4messageapi.command§c!"), replies);
    }

    @Test
    void missingOrUnknownArgumentShowsUsage() {
        List<String> usage = List.of(PREFIX + "§7/messageapi §8(§ainfo§8/§2reload§8)");
        assertEquals(usage, run());
        assertEquals(usage, run("foo"));
    }

    @Test
    void getMessageResolvesReferencesColoursAndInputs() {
        // gruss expands to "{prefix} &aHallo {welt}&r {1}" and {welt} to "&eWelt {0}", with
        // {0}=a&b and {1}=c&d; the expected a&b shows inputs must skip colour translation, since
        // &b would become §b.
        MessageAPI api = MAPIPlugin.getMessageAPI(demo, Map.of("welt", "&eWelt {0}", "gruss", "{prefix} &aHallo {welt}&r {1}"));
        assertEquals(PREFIX + "§aHallo §eWelt a&b§r c&d", api.getMessage("gruss", "a&b", "c&d"));
        assertEquals("", api.getMessage("unbekannt"));
    }
}
