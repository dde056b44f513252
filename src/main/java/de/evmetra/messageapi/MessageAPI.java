/*
 * Caches message texts from the owning plugin's config and renders them for chat. setDefaults and
 * reload fill the cache from config.yml. getMessage resolves {name} references to other messages
 * recursively and then translates & colour codes, and the varargs overload afterwards fills in
 * {0}, {1} and so on.
 */
package de.evmetra.messageapi;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

public class MessageAPI {

    private MAPIPlugin plugin;
    /**
     * Static, so every instance shares one cache; keys are config paths and values are the raw,
     * unresolved texts.
     */
    private static Map<String, String> messages = new HashMap<String, String>();

    protected MessageAPI(MAPIPlugin plugin, Map<String, String> defaults) {
        this.plugin = plugin;
        this.setDefaults(defaults);
    }

    public void setDefaults(Map<String, String> defaults) {
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            // A key already set in the config keeps its value, so user edits survive, and the
            // cache takes the config's value rather than the default.
            if (!this.plugin.getConfig().isSet(entry.getKey())) {
                this.plugin.getConfig().set(entry.getKey(), entry.getValue());
            }
            messages.put(entry.getKey(), this.plugin.getConfig().getString(entry.getKey()));
        }
        this.plugin.saveConfig();
    }

    public void reload() {
        this.plugin.reloadConfig();
        Set<String> keys = new HashSet<String>();
        // Iterates over a copy because getMessage can add keys to messages through getRawMessage
        // while the loop runs.
        keys.addAll(messages.keySet());
        for(String key : keys) {
            if (this.plugin.getConfig().isSet(key)) {
                messages.put(key, this.plugin.getConfig().getString(key));
            }
            // The result is discarded; resolving each key logs any message or placeholder that
            // cannot be found.
            getMessage(key);
        }
    }

    public String getMessage(String name) {
        String message = getRawMessage(name);
        // Replace named placeholders like {prefix} with the referenced message, re-scanning after each replacement
        Pattern p = Pattern.compile("\\{\\D+?\\}");
        // \D+? matches only names without digits, so {0} is left for the varargs overload; e.g.
        // "{prefix} &aX" gets the resolved prefix text.
        Matcher m = p.matcher(message);
        while (m.find()) {
            String match = m.group();
            // replace swaps every occurrence, and the matcher is rebuilt because the text has
            // changed.
            message = message.replace(match, getMessage(match.substring(1, match.length() - 1)));
            m = p.matcher(message);
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public String getMessage(String name, String... inputs) {

        String message = getMessage(name);
        for (int i = 0; i < inputs.length; i++) {
            // Runs after colour translation, so & codes inside the arguments stay literal.
            message = message.replace("{" + i + "}", inputs[i]);
        }
        return message;
    }

    private String getRawMessage(String name) {
        
        if (messages.containsKey(name)) {
            return messages.get(name);
        }
        if (this.plugin.getConfig().isSet(name)) {
            messages.put(name, this.plugin.getConfig().getString(name));
            return this.plugin.getConfig().getString(name);
        }
        this.plugin.getLogger().severe("Message \"" + name + "\" kann nicht gefunden werden!");
        // Unknown names yield an empty string instead of null, so placeholders for them vanish.
        return "";
    }

    public Map<String, String> getMessageMap() {
        return messages;
    }

}
