// Simple Voice Chat API stand-in.
package de.maxhenkel.voicechat.api.events;

import java.util.UUID;

public class PlayerDisconnectedEvent {

    private final UUID playerUuid;

    public PlayerDisconnectedEvent(UUID playerUuid) {
        this.playerUuid = playerUuid;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }
}
