/* Stand-in for the server console: has every permission but those in the property "deny". */
package org.bukkit.command;

import java.util.Arrays;

public class ConsoleCommandSender implements CommandSender {

    @Override
    public boolean hasPermission(String name) {
        return !Arrays.asList(System.getProperty("deny", "").split(",")).contains(name);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }
}
