// Simple Voice Chat API stand-in: where plug-ins join the voice chat server.
package de.maxhenkel.voicechat.api;

public class BukkitVoicechatService {

    private final VoicechatServerApi api;

    public BukkitVoicechatService(VoicechatServerApi api) {
        this.api = api;
    }

    public void registerPlugin(VoicechatPlugin plugin) {
        plugin.initialize(api);
        plugin.registerEvents(api.events);
    }
}
