/*
 * Registers one shaped crafting recipe that yields a single radio. The result is built by
 * RadioItem.create, so a crafted radio carries the same stored data and lore as one handed out by
 * the command.
 */
package ru.selrano;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class RadioCraftingRecipe {

    /**
     * Крафт: Железо + Редстоун + Бирка
     *   [ I R I ]
     *   [ R N R ]
     *   [ I R I ]
     */
    public static void register(SelraNoPlugin plugin) {
        ItemStack result = plugin.getRadioItem().create();
        result.setAmount(1);

        NamespacedKey key = new NamespacedKey(plugin, "radio");
        ShapedRecipe recipe = new ShapedRecipe(key, result);

        // Iron ingots go in the four corners, redstone on the four edges and a name tag in the
        // centre.
        recipe.shape("IRI", "RNR", "IRI");
        recipe.setIngredient('I', Material.IRON_INGOT);
        recipe.setIngredient('R', Material.REDSTONE);
        recipe.setIngredient('N', Material.NAME_TAG);

        plugin.getServer().addRecipe(recipe);
    }
}
