/*
 * Bukkit plugin that owns the single shared MessageAPI and the "messageapi" command. onLoad builds
 * the MessageAPI from this plugin's own default texts. The static getMessageAPI then hands that
 * same instance to other plugins, merging their defaults into the shared config and recording each
 * caller's name in regPlugins. onEnable wires the command, whose info, reload and debug
 * subcommands all read through that instance, and onDisable clears the static references.
 */
package de.evmetra.messageapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class MAPIPlugin extends JavaPlugin {

    /**
     * Static so getMessageAPI can reach it without a plugin reference; it is set in onLoad and
     * cleared in onDisable.
     */
    private static MessageAPI messageAPI = null;
    private static MAPIPlugin mapiplugin = null;
    private static final String COMMAND = "messageapi";
    /**
     * Names of plugins that called getMessageAPI, in first-call order and without duplicates;
     * shown by the info subcommand.
     */
    private static List<String> regPlugins = new ArrayList<String>();

    @Override
    public void onLoad() {
        this.getConfig().options().copyDefaults(true);
        this.reloadConfig();
        mapiplugin = this;
        // Built in onLoad rather than onEnable, so the instance exists before any plugin is
        // enabled; the constructor writes any missing default keys into config.yml.
        messageAPI = new MessageAPI(this, this.getDefaults());
        this.saveDefaultConfig();
        this.reloadConfig();
    }

    /**
     * Built-in texts for this plugin's own keys: {prefix} is resolved by MessageAPI as a reference
     * to another message key, while {0} and {1} are positional arguments.
     */
    private Map<String, String> getDefaults() {
        Map<String, String> defaults = new HashMap<String, String>();
        defaults.put("messageapi.info", "{prefix} &7Version: &a{0}&7, Author: &2{1}&7.");
        defaults.put("messageapi.plugins", "{prefix} &7Wird verwendet von &8(&7{0}&8)&7: &e{1}");
        defaults.put("messageapi.reloaded", "{prefix} &aDie Config wurde aktualisiert!");
        defaults.put("messageapi.usage", "{prefix} &7/messageapi &8(&ainfo&8/&2reload&8)");
        defaults.put("messageapi.nopermission", "{prefix} &cDir fehlt die Permission &4{0}&c!");
        return defaults;
    }

    @Override
    public void onEnable() {
        PluginCommand command = this.getCommand(COMMAND);
        command.setExecutor(new CommandExecutor() {

            @Override
            public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
                // The permission check comes first, so every subcommand, reload and debug
                // included, needs messageapi.command; the missing node is filled in as {0}.
                if(!sender.hasPermission("messageapi.command")) {
                    sender.sendMessage(messageAPI.getMessage("messageapi.nopermission", "messageapi.command"));
                    return true;
                }
                if (args.length == 1 && args[0].equalsIgnoreCase("info")) {
                    String version = mapiplugin.getDescription().getVersion();
                    String author = mapiplugin.getDescription().getAuthors().get(0);
                    sender.sendMessage(messageAPI.getMessage("messageapi.info", version, author));
                    // Passes the count and the comma-joined names, e.g. registered plugins A and B
                    // give "2" and "A, B".
                    sender.sendMessage(messageAPI.getMessage("messageapi.plugins", regPlugins.size() + "", pluginsAsList()));
                    return true;
                }
                if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                    messageAPI.reload();
                    sender.sendMessage(messageAPI.getMessage("messageapi.reloaded"));
                    return true;
                }
                if (args.length == 1 && args[0].equalsIgnoreCase("debug")) {
                    // Prints every cached key in resolved form, so texts with broken placeholders
                    // show up in chat.
                    messageAPI.getMessageMap().entrySet().forEach((e) -> {
                        sender.sendMessage(messageAPI.getMessage(e.getKey()));
                    });
                    return true;
                }
                // Returning false makes Bukkit show the command's usage text, which is set from
                // messageapi.usage below.
                return false;
            }
        });
        command.setUsage(messageAPI.getMessage("messageapi.usage"));
        // Rereads config.yml, so edits made to the file since onLoad replace the cached texts.
        messageAPI.reload();
    }

    @Override
    public void onDisable() {
        mapiplugin = null;
        messageAPI = null;
    }

    /**
     * Requires onLoad to have run first. Each call merges the defaults into the shared message map
     * and appends the caller's name unless it is listed already.
     */
    public static MessageAPI getMessageAPI(JavaPlugin plugin, Map<String, String> defaults) {

        if (mapiplugin != null) {
            mapiplugin.getLogger().info(plugin.getName() + " hat sich mit der MessageAPI verbunden!");
        }
        // Keys already present in the config keep their configured text; only missing keys get the
        // caller's default.
        messageAPI.setDefaults(defaults);
        if (!regPlugins.contains(plugin.getName())) {
            regPlugins.add(plugin.getName());
        }
        return messageAPI;
    }

    /**
     * Joins regPlugins with ", " and no trailing separator; an empty list gives "".
     */
    public String pluginsAsList() {
        String out = "";
        for (int i = 0; i < regPlugins.size(); i++) {
            out += regPlugins.get(i);
            if (i + 1 != regPlugins.size()) {
                out += ", ";
            }
        }
        return out;
    }

}
