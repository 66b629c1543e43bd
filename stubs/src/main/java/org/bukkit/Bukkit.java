// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import org.bukkit.command.CommandSender;

/** The running stand-in server, reached statically. */
public final class Bukkit {
    static Server server;

    public static CommandSender getConsoleSender() {
        return server.console;
    }
}
