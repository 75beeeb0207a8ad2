// Simple Voice Chat API stand-in.
package de.maxhenkel.voicechat.api.packets;

/**
 * Unlike the real packet, no whisper flag is kept.
 */
public class MicrophonePacket {

    private final byte[] opusEncodedData;

    public MicrophonePacket(byte[] opusEncodedData) {
        this.opusEncodedData = opusEncodedData;
    }

    public byte[] getOpusEncodedData() {
        return opusEncodedData;
    }

    public StaticSoundPacket.Builder staticSoundPacketBuilder() {
        return new StaticSoundPacket.Builder().opusEncodedData(opusEncodedData);
    }
}
