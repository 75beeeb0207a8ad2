// Paper API stand-in: titled slots with a holder.
package org.bukkit.inventory;

public class Inventory {

    private final InventoryHolder holder;
    /**
     * Bukkit keeps the title on the InventoryView, not the Inventory.
     */
    public final String title;
    public final ItemStack[] items;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
