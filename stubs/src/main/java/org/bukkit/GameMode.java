// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** 0 survival, 1 creative, 2 adventure, 3 spectator: the order above. */
    public int getValue() {
        return ordinal();
    }
}
