package ru.selrano;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Right-click with a radio switches it on and off, sneak + right-click opens the settings menu,
 * and the next chat message after the menu's password button is the channel password.
 */
public class RadioListener implements Listener {

    private final SelraNoPlugin plugin;
    private final RadioMenu radioMenu;

    public RadioListener(SelraNoPlugin plugin, RadioMenu radioMenu) {
        this.plugin = plugin;
        this.radioMenu = radioMenu;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_AIR
                && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        // The event's hand and item: a radio in the off hand works when the main hand holds none.
        ItemStack item = event.getItem();
        if (!plugin.getRadioItem().isRadio(item)) return;
        event.setCancelled(true);

        Player player = event.getPlayer();
        if (player.isSneaking()) {
            radioMenu.open(player, event.getHand());
            return;
        }
        boolean active = !plugin.getRadioItem().isActive(item);
        plugin.getRadioItem().setActive(item, active);
        player.sendMessage(active
                ? ChatColor.GREEN + "Рация включена."
                : ChatColor.GRAY + "Рация выключена.");
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        if (!radioMenu.isAwaitingPassword(player)) return;
        // Nobody sees the password; chat arrives off the main thread, so the item is changed there.
        event.setCancelled(true);
        String message = event.getMessage();
        Bukkit.getScheduler().runTask(plugin, () -> radioMenu.applyPassword(player, message));
    }
}
