// Simple Voice Chat API stand-in: one player's client, keeping what it was sent.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.util.ArrayList;
import java.util.List;

public class VoicechatConnection {

    private final ServerPlayer player;
    public final List<StaticSoundPacket> received = new ArrayList<>();

    public VoicechatConnection(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
