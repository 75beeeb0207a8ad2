package ru.selrano;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RadioMenu implements Listener {

    private final SelraNoPlugin plugin;

    // Игроки которые ожидают ввода пароля в чат
    private final Set<Player> awaitingPassword = ConcurrentHashMap.newKeySet();

    public RadioMenu(SelraNoPlugin plugin) {
        this.plugin = plugin;
    }

    public void open(Player player, EquipmentSlot hand) {
        // The item is taken from the hand passed in. If that stack is not a radio, nothing opens.
        ItemStack item = (hand == EquipmentSlot.OFF_HAND)
                ? player.getInventory().getItemInOffHand()
                : player.getInventory().getItemInMainHand();
        if (!plugin.getRadioItem().isRadio(item)) return;

        // The holder is created first because createInventory needs it. Its inventory field is
        // filled in afterwards so that getInventory can return the menu.
        Holder holder = new Holder(hand);
        Inventory inv = plugin.getServer().createInventory(
                holder, 36, ChatColor.GOLD + "" + ChatColor.BOLD + "Настройка рации");
        holder.inventory = inv;

        fill(inv, player, item);
        player.openInventory(inv);
    }

    private void fill(Inventory inv, Player player, ItemStack item) {
        // Рамка
        ItemStack border = named(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Every slot first gets a blank grey pane, and the buttons placed later overwrite only the
        // slots they use.
        for (int i = 0; i < 36; i++) inv.setItem(i, border);

        int min = plugin.getConfig().getInt("min-frequency", 1);
        int max = plugin.getConfig().getInt("max-frequency", 10);
        int current = plugin.getRadioItem().getFrequency(item);

        // Слоты 9-18: выбор частот
        int slot = 9;
        // Up to ten frequencies, counting up from min, go into slots 9 to 18. With min 1 and max
        // 10, frequency 1 lands in slot 9 and frequency 10 in slot 18. A max of 15 still shows
        // only 1 to 10.
        for (int f = min; f <= max && slot <= 18; f++, slot++) {
            boolean isCur = (f == current);
            Material m = isCur ? Material.LIME_STAINED_GLASS_PANE : Material.CYAN_STAINED_GLASS_PANE;
            ItemStack btn = named(m,
                    (isCur ? ChatColor.GREEN + "" + ChatColor.BOLD : ChatColor.AQUA + "")
                            + "Частота " + f);
            // используем count как индикатор частоты
            btn.setAmount(Math.max(1, Math.min(64, f)));
            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GRAY + (isCur ? "Текущая частота" : "Нажмите, чтобы настроиться"));
            ItemMeta meta = btn.getItemMeta();
            meta.setLore(lore);
            btn.setItemMeta(meta);
            inv.setItem(slot, btn);
        }

        // Кнопка пароля (центр)
        boolean hasPass = plugin.getRadioItem().hasPassword(item);
        ItemStack passBtn = named(Material.PAPER,
                ChatColor.YELLOW + "Установить пароль канала");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Статус: " + (hasPass
                ? ChatColor.RED + "установлен"
                : ChatColor.GREEN + "не установлен"));
        lore.add(ChatColor.GRAY + "Нажмите и введите пароль в чат");
        ItemMeta pm = passBtn.getItemMeta();
        pm.setLore(lore);
        passBtn.setItemMeta(pm);
        inv.setItem(31, passBtn);

        // Кнопка очистки пароля
        ItemStack clearBtn = named(Material.BARRIER, ChatColor.RED + "Снять пароль");
        inv.setItem(33, clearBtn);
    }

    private ItemStack named(Material mat, String name) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Every click in a menu with this holder is cancelled before any slot check, including
        // clicks in the player's own inventory below it, so nothing can be moved.
        if (!(event.getInventory().getHolder() instanceof Holder holder)) return;
        event.setCancelled(true);
        if (!(event.getWhoClicked() instanceof Player player)) return;

        int slot = event.getRawSlot();
        if (slot < 0 || slot >= 36) return;

        ItemStack item = (holder.hand == EquipmentSlot.OFF_HAND)
                ? player.getInventory().getItemInOffHand()
                : player.getInventory().getItemInMainHand();
        // The radio is read again from the stored hand on every click. If it has been swapped
        // away, the menu closes instead of editing another stack.
        if (!plugin.getRadioItem().isRadio(item)) { player.closeInventory(); return; }

        int min = plugin.getConfig().getInt("min-frequency", 1);
        int max = plugin.getConfig().getInt("max-frequency", 10);

        // Частоты: слоты 9-18
        if (slot >= 9 && slot <= 18) {
            // The slot maps back to a frequency as min + (slot - 9). With min 1, slot 12 gives 4.
            // With max 5, slot 16 gives 8, which fails the range check and is ignored.
            int f = min + (slot - 9);
            if (f >= min && f <= max) {
                plugin.getRadioItem().setFrequency(item, f);
                player.sendMessage(ChatColor.YELLOW + "Частота установлена: " + f);
                fill(event.getInventory(), player, item);
                player.updateInventory();
            }
            return;
        }

        // Кнопка пароля: слот 31
        if (slot == 31) {
            // The menu closes so the player can type in chat, and the set entry records that a
            // password is awaited.
            player.closeInventory();
            awaitingPassword.add(player);
            player.sendMessage(ChatColor.YELLOW + "Введите новый пароль канала в чат " +
                    "(или \"off\", чтобы отключить пароль):");
            return;
        }

        // Кнопка снять пароль: слот 33
        if (slot == 33) {
            plugin.getRadioItem().setPassword(item, "");
            player.sendMessage(ChatColor.GREEN + "Пароль канала снят.");
            fill(event.getInventory(), player, item);
            player.updateInventory();
        }
    }

    public boolean isAwaitingPassword(Player player) {
        return awaitingPassword.contains(player);
    }

    /** Применяет пароль, введённый игроком в чат */
    public void applyPassword(Player player, String rawMessage) {
        // The player leaves the waiting set before the hand check, so a failed lookup still ends
        // the wait. The radio is taken from the main hand first, then the off hand, whichever hand
        // opened the menu.
        awaitingPassword.remove(player);
        ItemStack main = player.getInventory().getItemInMainHand();
        ItemStack off  = player.getInventory().getItemInOffHand();
        ItemStack item = plugin.getRadioItem().isRadio(main) ? main
                : plugin.getRadioItem().isRadio(off) ? off : null;
        if (item == null) {
            player.sendMessage(ChatColor.RED + "Рация не найдена в руках.");
            return;
        }
        // The text is trimmed. "off" in any letter case, or blank text, clears the password;
        // anything else is stored, so " Secret " becomes "Secret".
        String val = rawMessage.trim();
        if (val.equalsIgnoreCase("off") || val.isEmpty()) {
            plugin.getRadioItem().setPassword(item, "");
            player.sendMessage(ChatColor.GREEN + "Пароль канала снят.");
        } else {
            plugin.getRadioItem().setPassword(item, val);
            player.sendMessage(ChatColor.GREEN + "Пароль канала установлен.");
        }
    }

    /**
     * Marks an inventory as this menu and records which hand's radio it edits.
     */
    private static class Holder implements InventoryHolder {
        final EquipmentSlot hand;
        Inventory inventory;
        Holder(EquipmentSlot hand) { this.hand = hand; }
        @Override public Inventory getInventory() { return inventory; }
    }
}
