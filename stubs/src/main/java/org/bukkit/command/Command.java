// Stand-in for the Bukkit API, not the real one.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** A command that a plugin.yml declares: the plug-in that runs it and its usage line. */
public record Command(JavaPlugin plugin, String usage) {
}
