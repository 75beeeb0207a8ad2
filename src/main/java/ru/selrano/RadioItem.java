package ru.selrano;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.CustomModelData;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class RadioItem {

    private final SelraNoPlugin plugin;

    public RadioItem(SelraNoPlugin plugin) {
        this.plugin = plugin;
    }

    /** Создаёт "чистый" предмет рации (без зачарования) */
    public ItemStack create() {
        ItemStack item = new ItemStack(Material.NAME_TAG);
        ItemMeta meta = item.getItemMeta();

        meta.displayName(Component.text("Рация", NamedTextColor.GOLD)
                .decoration(TextDecoration.ITALIC, false));

        var pdc = meta.getPersistentDataContainer();
        pdc.set(RadioKeys.isRadio(plugin), PersistentDataType.BYTE, (byte) 1);
        // A new radio starts on the configured default-frequency, or 1 when that key is absent.
        // Active starts at 0 and the password at the empty string, which hasPassword reads as no
        // password.
        int freq = plugin.getConfig().getInt("default-frequency", 1);
        pdc.set(RadioKeys.frequency(plugin), PersistentDataType.INTEGER, freq);
        pdc.set(RadioKeys.active(plugin), PersistentDataType.BYTE, (byte) 0);
        pdc.set(RadioKeys.password(plugin), PersistentDataType.STRING, "");

        // The meta must be stored on the item before updateLore runs, because updateLore reads its
        // values back from the item, not from this local meta.
        item.setItemMeta(meta);

        // Текстура через DataComponent
        item.setData(DataComponentTypes.CUSTOM_MODEL_DATA,
                CustomModelData.customModelData()
                        .addString("radio")
                        .build());

        updateLore(item);
        return item;
    }

    public boolean isRadio(ItemStack item) {
        // Null, air and meta-less stacks are rejected before getItemMeta is touched. An item
        // counts as a radio only when the marker byte is exactly 1.
        if (item == null || item.getType().isAir() || !item.hasItemMeta()) return false;
        var pdc = item.getItemMeta().getPersistentDataContainer();
        Byte b = pdc.get(RadioKeys.isRadio(plugin), PersistentDataType.BYTE);
        return b != null && b == 1;
    }

    public int getFrequency(ItemStack item) {
        PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();
        Integer f = pdc.get(RadioKeys.frequency(plugin), PersistentDataType.INTEGER);
        // A missing frequency falls back to the current config default, so changing
        // default-frequency also changes what such items report.
        return f != null ? f : plugin.getConfig().getInt("default-frequency", 1);
    }

    public void setFrequency(ItemStack item, int frequency) {
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(
                RadioKeys.frequency(plugin), PersistentDataType.INTEGER, frequency);
        // Writing the meta back must come before updateLore. In the reverse order the lore would
        // show the old frequency and would then be replaced by this meta's stale lore.
        item.setItemMeta(meta);
        updateLore(item);
    }

    public boolean isActive(ItemStack item) {
        PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();
        Byte b = pdc.get(RadioKeys.active(plugin), PersistentDataType.BYTE);
        return b != null && b == 1;
    }

    public void setActive(ItemStack item, boolean active) {
        ItemMeta meta = item.getItemMeta();
        // The flag is stored as byte 1 or 0 to match isActive, which treats anything other than 1
        // as off, including a missing value.
        meta.getPersistentDataContainer().set(
                RadioKeys.active(plugin), PersistentDataType.BYTE, (byte) (active ? 1 : 0));
        item.setItemMeta(meta);
        updateLore(item);
    }

    public String getPassword(ItemStack item) {
        PersistentDataContainer pdc = item.getItemMeta().getPersistentDataContainer();
        String p = pdc.get(RadioKeys.password(plugin), PersistentDataType.STRING);
        return p != null ? p : "";
    }

    public void setPassword(ItemStack item, String password) {
        ItemMeta meta = item.getItemMeta();
        // Null is stored as the empty string, so null and "" both clear the password, and
        // getPassword never returns null.
        meta.getPersistentDataContainer().set(
                RadioKeys.password(plugin), PersistentDataType.STRING,
                password == null ? "" : password);
        item.setItemMeta(meta);
        updateLore(item);
    }

    public boolean hasPassword(ItemStack item) {
        return !getPassword(item).isEmpty();
    }

    /** Обновляет lore по текущему состоянию и частоте */
    public void updateLore(ItemStack item) {
        // The lore is rebuilt in full each time, in a fixed order: status, frequency, lock state,
        // controls hint. Any other lore on the item is replaced.
        ItemMeta meta = item.getItemMeta();
        boolean active = isActive(item);

        Component status = active
                ? Component.text("● Включена", NamedTextColor.GREEN)
                .decoration(TextDecoration.ITALIC, false)
                : Component.text("○ Выключена", NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false);

        Component freqLine = Component.text("Частота: ", NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false)
                .append(Component.text(getFrequency(item), NamedTextColor.YELLOW));

        Component lockLine = hasPassword(item)
                ? Component.text("Канал: 🔒 закрыт паролем", NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false)
                : Component.text("Канал: 🔓 открытый", NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false);

        Component hint = Component.text("ПКМ - вкл/выкл, Shift+ПКМ - меню", NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false);

        List<Component> lore = new ArrayList<>();
        lore.add(status);
        lore.add(freqLine);
        lore.add(lockLine);
        lore.add(hint);
        meta.lore(lore);
        item.setItemMeta(meta);
    }
}
