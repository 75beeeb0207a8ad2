// Paper API stand-in: the materials the plug-in names.
package org.bukkit;

public enum Material {
    AIR, NAME_TAG, IRON_INGOT, REDSTONE, PAPER, BARRIER,
    GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, CYAN_STAINED_GLASS_PANE;

    public boolean isAir() {
        return this == AIR;
    }
}
