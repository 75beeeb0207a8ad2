// Paper API stand-in: slots 0 to 8 are the hotbar; hands give the stored stack itself.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    public int heldSlot;
    public ItemStack offHand;

    public PlayerInventory() {
        super(null, 36, "");
    }

    public ItemStack getItemInMainHand() {
        return items[heldSlot] != null ? items[heldSlot] : new ItemStack(Material.AIR);
    }

    public ItemStack getItemInOffHand() {
        return offHand != null ? offHand : new ItemStack(Material.AIR);
    }

    /**
     * Only fills empty slots and drops whatever does not fit; Bukkit merges like stacks and
     * returns the leftovers.
     */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            int slot = Arrays.asList(items).indexOf(null);
            if (slot >= 0) items[slot] = item;
        }
    }
}
