// Paper API stand-in, with the grid matching the server does.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface Recipe {

    ItemStack getResult();

    /** Whether nine materials, laid row by row in a crafting grid, make this recipe. */
    boolean matches(Material[] grid);
}
