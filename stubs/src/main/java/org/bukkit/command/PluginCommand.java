/* Stand-in for the Bukkit API's PluginCommand. */
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;
    private String usage = "";

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (!executor.onCommand(sender, this, label, args)) {
            // Sends even empty usage; Bukkit skips empty usage.
            sender.sendMessage(usage);
        }
    }
}
