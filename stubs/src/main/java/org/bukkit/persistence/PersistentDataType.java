// Paper API stand-in: the primitive types the plug-in stores.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {

    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>(Byte.class);
    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<String, String> STRING = new PersistentDataType<>(String.class);

    /**
     * Only the class is kept; Bukkit's type also converts primitive and complex values.
     */
    final Class<C> type;

    private PersistentDataType(Class<C> type) {
        this.type = type;
    }
}
