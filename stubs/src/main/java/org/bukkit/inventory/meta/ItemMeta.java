// Paper API stand-in: name, lore and persistent data; legacy text kept as plain components.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {

    public Component displayName;
    public List<Component> lore;
    private final PersistentDataContainer data = new PersistentDataContainer();

    public void displayName(Component name) {
        displayName = name;
    }

    public void lore(List<Component> lore) {
        this.lore = lore;
    }

    public void setDisplayName(String name) {
        displayName = Component.text(name);
    }

    /**
     * Throws on a null list, which in Bukkit clears the lore.
     */
    public void setLore(List<String> lore) {
        this.lore = lore.stream().<Component>map(Component::text).toList();
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore;
        copy.data.values.putAll(data.values);
        return copy;
    }
}
