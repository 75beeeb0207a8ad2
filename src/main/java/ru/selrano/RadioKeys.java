package ru.selrano;

import org.bukkit.NamespacedKey;

/**
 * Keys are scoped to the plugin's namespace. Changing one of these strings leaves the data on
 * existing items under the old key, unread.
 */
public class RadioKeys {

    public static NamespacedKey isRadio(SelraNoPlugin plugin) {
        return new NamespacedKey(plugin, "is_radio");
    }

    public static NamespacedKey frequency(SelraNoPlugin plugin) {
        return new NamespacedKey(plugin, "frequency");
    }

    public static NamespacedKey active(SelraNoPlugin plugin) {
        return new NamespacedKey(plugin, "active");
    }

    public static NamespacedKey password(SelraNoPlugin plugin) {
        return new NamespacedKey(plugin, "password");
    }
}
