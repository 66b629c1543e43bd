// Stand-in for the Bukkit API, not the real one.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEditBookEvent extends PlayerEvent {
    private final boolean signing;

    public PlayerEditBookEvent(Player player, boolean signing) {
        super(player);
        this.signing = signing;
    }

    public boolean isSigning() {
        return signing;
    }
}
