/* Stand-in for a Bukkit server: loads the plug-in jars given, then runs console commands. */
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPluginLoader {

    public static JavaPlugin load(URL pluginYml, ClassLoader loader, File pluginsFolder) throws Exception {
        try (InputStream in = pluginYml.openStream()) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            // Any class loader works; Bukkit's JavaPlugin constructor throws unless its class came
            // from Bukkit's plugin class loader.
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
            plugin.init(description, new File(pluginsFolder, description.getName()), new URL(pluginYml, "config.yml"));
            return plugin;
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        ClassLoader loader = JavaPluginLoader.class.getClassLoader();
        List<JavaPlugin> plugins = new ArrayList<>();
        for (String jar : args) {
            URL url = new File(jar).toURI().toURL();
            loader = new URLClassLoader(new URL[] {url}, loader);
            plugins.add(load(new URL("jar:" + url + "!/plugin.yml"), loader, new File("plugins")));
        }
        plugins.forEach(JavaPlugin::onLoad);
        plugins.forEach(JavaPlugin::onEnable);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
            PluginCommand command = null;
            for (JavaPlugin plugin : plugins) {
                command = command == null ? plugin.getCommand(words[0]) : command;
            }
            if (command == null) {
                System.out.println("Unbekannter Befehl: " + words[0]);
            } else {
                command.execute(new ConsoleCommandSender(), words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        plugins.forEach(JavaPlugin::onDisable);
    }
}
