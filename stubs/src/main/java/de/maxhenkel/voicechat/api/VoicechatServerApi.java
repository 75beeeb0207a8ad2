// Simple Voice Chat API stand-in: the voice chat server's connections, codecs and delivery.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.opus.OpusEncoder;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VoicechatServerApi implements VoicechatApi {

    public final EventRegistration events = new EventRegistration();
    private final Map<UUID, VoicechatConnection> connections = new HashMap<>();

    public OpusDecoder createDecoder() {
        return new OpusDecoder();
    }

    public OpusEncoder createEncoder() {
        return new OpusEncoder();
    }

    public VoicechatConnection getConnectionOf(UUID player) {
        return connections.get(player);
    }

    /**
     * Only appends the packet to the connection's received list, whereas the real API delivers it
     * to the player's client.
     */
    public void sendStaticSoundPacketTo(VoicechatConnection connection, StaticSoundPacket packet) {
        connection.received.add(packet);
    }

    public void connect(UUID player) {
        connections.put(player, new VoicechatConnection(new ServerPlayer(player)));
    }

    public void disconnect(UUID player) {
        connections.remove(player);
        events.fire(new PlayerDisconnectedEvent(player));
    }
}
