/*
 * Tests RadioEffect directly on 4800-sample blocks, which is 0.1 s at 48 kHz. The config is built
 * from a map holding distortion and noise-level. Output is judged mainly by peak(), which skips
 * the first half of each block so the filters' start-up swing is left out. The tests cover
 * band-pass behaviour, clamping of the two settings, per-sender filter history and saturation at
 * the 16-bit limits.
 */
package ru.selrano.voice;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class RadioEffectTest {

    static final UUID A = UUID.randomUUID();
    static final UUID B = UUID.randomUUID();

    static RadioEffect effect(double distortion, double noise) {
        return new RadioEffect(new FileConfiguration(Map.of("distortion", distortion, "noise-level", noise)));
    }

    static short[] sine(double hz, int amplitude) {
        short[] pcm = new short[4800];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (amplitude * Math.sin(2 * Math.PI * hz * i / 48000));
        return pcm;
    }

    /** The largest sample after the filters have settled. */
    static int peak(short[] pcm) {
        int peak = 0;
        // It starts at sample 2400, halfway through a 4800-sample block.
        for (int i = pcm.length / 2; i < pcm.length; i++) peak = Math.max(peak, Math.abs(pcm[i]));
        return peak;
    }

    @Test
    void filtersPassTheVoiceBandAndCutWhatLiesFarOutside() {
        // A 1 kHz tone at 8000 keeps over 7000, while 20 kHz drops below 2800.
        assertTrue(peak(effect(0, 0).process(A, sine(1000, 8000))) > 7000);
        assertTrue(peak(effect(0, 0).process(A, sine(20000, 8000))) < 2800);
        short[] constant = new short[4800];
        Arrays.fill(constant, (short) 10000);
        // A constant signal carries no frequency in the pass band, so it settles to exactly 0.
        assertEquals(0, peak(effect(0, 0).process(A, constant)));
    }

    @Test
    void distortionAndNoiseAreClampedToOne() {
        // Distortion 7 gives the same samples as 1, so values above 1 act as 1.
        assertArrayEquals(effect(1, 0).process(A, sine(1000, 8000)), effect(7, 0).process(A, sine(1000, 8000)));
        // Negative noise acts as 0, so silence stays exactly silent.
        assertEquals(0, peak(effect(0, -3).process(A, new short[4800])));
        int noise = peak(effect(0, 5).process(A, new short[4800]));
        // Noise 5 acts as 1, and on silence its peak falls in (5000, 6000].
        assertTrue(noise > 5000 && noise <= 6000, "noise peak " + noise);
    }

    @Test
    void sendersKeepTheirOwnFilterHistory() {
        short[] block = sine(500, 8000);
        RadioEffect effect = effect(0, 0);
        short[] first = effect.process(A, block);
        // B has no history yet, so B's first block equals A's first.
        assertArrayEquals(first, effect.process(B, block));
        // A's second pass starts from the filter state left by the first, so its output differs.
        assertFalse(Arrays.equals(first, effect.process(A, block)));
        effect.forgetPlayer(A);
        // Forgetting A clears that state, and A's output repeats the first result.
        assertArrayEquals(first, effect.process(A, block));
    }

    @Test
    void loudSamplesSaturateInsteadOfWrapping() {
        short[] square = new short[4800];
        // The square wave switches every 24 samples, so it has a period of 48 samples: 1 kHz at
        // ±30000.
        for (int i = 0; i < square.length; i++) square[i] = (short) ((i / 24) % 2 == 0 ? 30000 : -30000);
        short[] clean = effect(1, 0).process(A, square);
        short[] noisy = effect(1, 1).process(A, square);
        for (int i = 0; i < square.length; i++) {
            // Where clean output is pushed past ±30000, adding noise must keep the sign instead of
            // wrapping around.
            if (clean[i] > 30000) assertTrue(noisy[i] > 20000, "sample " + i + " wrapped to " + noisy[i]);
            if (clean[i] < -30000) assertTrue(noisy[i] < -20000, "sample " + i + " wrapped to " + noisy[i]);
        }
    }
}
