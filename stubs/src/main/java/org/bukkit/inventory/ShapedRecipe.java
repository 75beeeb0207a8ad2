// Paper API stand-in: rows of ingredient letters, laid from the grid's corner.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {

    private final ItemStack result;
    private String[] rows = {};
    private final Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.result = result;
    }

    public ShapedRecipe shape(String... shape) {
        rows = shape;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }

    @Override
    public boolean matches(Material[] grid) {
        // Matches at the grid's top-left corner only, unshifted and unmirrored, while the server
        // accepts the shape anywhere in the grid and mirrored.
        for (int i = 0; i < 9; i++) {
            int row = i / 3, column = i % 3;
            char key = row < rows.length && column < rows[row].length() ? rows[row].charAt(column) : ' ';
            if (grid[i] != ingredients.getOrDefault(key, Material.AIR)) return false;
        }
        return true;
    }
}
