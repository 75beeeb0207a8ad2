// Simple Voice Chat API stand-in: sound on a channel, without a position.
package de.maxhenkel.voicechat.api.packets;

import java.util.UUID;

public record StaticSoundPacket(UUID channelId, byte[] opusEncodedData) {

    public static class Builder {

        private UUID channelId;
        private byte[] opusEncodedData;

        public Builder opusEncodedData(byte[] data) {
            opusEncodedData = data;
            return this;
        }

        public Builder channelId(UUID channelId) {
            this.channelId = channelId;
            return this;
        }

        public StaticSoundPacket build() {
            return new StaticSoundPacket(channelId, opusEncodedData);
        }
    }
}
