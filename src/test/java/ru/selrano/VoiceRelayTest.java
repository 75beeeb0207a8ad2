/*
 * Sends a recorded tone through the voice relay and checks who hears it. A, B and D pick frequency
 * 3 (slot 11) and C picks frequency 4 (slot 12), then each use switches the radio on. E joins
 * without a radio, and D's radio is switched back off. The test then changes passwords and
 * switches radios, re-checking who hears A after each step.
 */
package ru.selrano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoiceRelayTest {

    @TempDir
    File folder;

    @Test
    void relaysToActiveRadiosOnTheSameFrequencyAndPassword() throws Exception {
        // The tone is 9600 samples of 16-bit little-endian PCM: 0.2 s of 700 Hz at 48 kHz,
        // amplitude 12000.
        ByteBuffer tone = ByteBuffer.allocate(2 * 9600).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 9600; i++) tone.putShort((short) (12000 * Math.sin(2 * Math.PI * 700 * i / 48000)));
        Files.write(folder.toPath().resolve("tone.pcm"), tone.array());

        StandIn server = new StandIn(folder, true);
        for (String name : new String[] {"A", "B", "C", "D"}) {
            server.run("join " + name, "op " + name, "cmd " + name + " radio", "use " + name + " sneak",
                    "click " + name + (name.equals("C") ? " 12" : " 11"), "use " + name);
        }
        server.run("join E", "use D");
        String heard = server.run("talk A tone.pcm");
        // Of A's listeners, only B is on and on the same frequency. 9600 samples split into
        // 960-sample frames gives 10 packets.
        assertTrue(heard.matches("B heard 10 packets on channels \\[\\S+]\n"), heard);
        byte[] received = Files.readAllBytes(folder.toPath().resolve("heard-B.pcm"));
        assertEquals(tone.capacity(), received.length);
        assertFalse(new File(folder, "heard-C.pcm").exists());
        assertTrue(rms(received) > 2 * rms(tone.array()), "the radio effect drives the voice hard");

        server.run("use A sneak", "click A 31", "chat A pw");
        // A password on A's radio alone separates A from B.
        assertEquals("nobody heard A\n", server.run("talk A tone.pcm"));
        server.run("use B sneak", "click B 31", "chat B pw");
        // Once B uses the same password, the printed result matches the first talk.
        assertEquals(heard, server.run("talk A tone.pcm"));

        server.run("use A");
        assertEquals("nobody heard A\n", server.run("talk A tone.pcm"));
        server.run("use A", "quit A", "join A");
        String again = server.run("talk A tone.pcm");
        // After the radio is switched on again and A rejoins, B hears A again, but the printed
        // line is not the same as the first.
        assertTrue(again.startsWith("B heard 10 packets"), again);
        assertNotEquals(heard, again);
    }

    static double rms(byte[] pcm) {
        ByteBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        double sum = 0;
        while (samples.hasRemaining()) sum += Math.pow(samples.getShort(), 2);
        // pcm.length / 2 is the sample count, so sum * 2 / pcm.length is the mean square.
        return Math.sqrt(sum * 2 / pcm.length);
    }
}
