// Paper API stand-in: legacy formatting codes as text.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), BOLD('l'), GREEN('a'), AQUA('b'), GRAY('7'), YELLOW('e'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
