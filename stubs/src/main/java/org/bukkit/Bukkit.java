// Paper API stand-in: static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    /**
     * This is a plain field: Bukkit.setServer refuses a second server, but reassigning this field
     * does not.
     */
    public static Server server;

    public static Player getPlayer(UUID uuid) {
        return server.online.get(uuid);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.online.values();
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }
}
