// Simple Voice Chat API stand-in: 48 kHz mono voice frames, encoded by Concentus.
package de.maxhenkel.voicechat.api.opus;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusException;

import java.util.Arrays;

public class OpusEncoder {

    private final io.github.jaredmdobson.concentus.OpusEncoder encoder;

    public OpusEncoder() {
        try {
            encoder = new io.github.jaredmdobson.concentus.OpusEncoder(48_000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        } catch (OpusException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] encode(short[] pcm) {
        byte[] data = new byte[1275];
        try {
            return Arrays.copyOf(data, encoder.encode(pcm, 0, pcm.length, data, 0, data.length));
        } catch (OpusException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Concentus is plain Java: there is no native memory to free. */
    public void close() {
    }
}
