// Paper API stand-in: who clicks in an inventory.
package org.bukkit.entity;

public interface HumanEntity {
}
