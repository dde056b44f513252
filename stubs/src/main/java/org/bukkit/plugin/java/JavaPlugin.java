/* Stand-in for the Bukkit API's JavaPlugin. */
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

    private PluginDescriptionFile description;
    private File configFile;
    private URL defaultConfig;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    void init(PluginDescriptionFile description, File dataFolder, URL defaultConfig) {
        this.description = description;
        this.configFile = new File(dataFolder, "config.yml");
        this.defaultConfig = defaultConfig;
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand()));
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = new FileConfiguration();
            reloadConfig();
        }
        return config;
    }

    /**
     * Defaults apply only with copyDefaults on; Bukkit always attaches them, so getters fall back.
     */
    public void reloadConfig() {
        getConfig().load(configFile, defaultConfig);
    }

    public void saveConfig() {
        getConfig().save(configFile);
    }

    /**
     * Dumps defaults as YAML; Bukkit copies the jar's config.yml unchanged.
     */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            FileConfiguration defaults = new FileConfiguration();
            defaults.copyDefaults(true);
            defaults.load(configFile, defaultConfig);
            defaults.save(configFile);
        }
    }
}
