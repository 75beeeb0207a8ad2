// Simple Voice Chat API stand-in: 48 kHz mono frames of 960 samples, decoded by Concentus.
package de.maxhenkel.voicechat.api.opus;

import io.github.jaredmdobson.concentus.OpusException;

import java.util.Arrays;

public class OpusDecoder {

    private final io.github.jaredmdobson.concentus.OpusDecoder decoder;

    public OpusDecoder() {
        try {
            decoder = new io.github.jaredmdobson.concentus.OpusDecoder(48_000, 1);
        } catch (OpusException e) {
            throw new IllegalStateException(e);
        }
    }

    public short[] decode(byte[] data) {
        short[] pcm = new short[960];
        try {
            return Arrays.copyOf(pcm, decoder.decode(data, 0, data.length, pcm, 0, pcm.length, false));
        } catch (OpusException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Concentus is plain Java: there is no native memory to free. */
    public void close() {
    }
}
