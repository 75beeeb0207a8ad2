// Paper API stand-in: a player of the stand-in server, printing what it is sent.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender, HumanEntity {

    private final String name;
    private final UUID uuid;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    public boolean op;
    public boolean sneaking;
    public Inventory openInventory;

    public Player(String name, PrintStream out) {
        this.name = name;
        // As on an offline-mode server, the UUID comes from the name.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Ignores the permission name and answers with op, while Bukkit also checks permission
     * defaults and grants.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void sendMessage(String message) {
        out.println(name + ": " + message.replaceAll("§.", ""));
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    /**
     * This does nothing here, while Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }
}
