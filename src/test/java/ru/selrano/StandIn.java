package ru.selrano;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.Console;

/** The stand-in server's console on the plug-in as built into target/classes, loaded by its plugin.yml. */
class StandIn {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Console console;

    StandIn(File folder, boolean voiceChat) throws Exception {
        console = new Console(folder, new PrintStream(printed, true, StandardCharsets.UTF_8), voiceChat);
        console.enable(new File("target/classes"));
    }

    /** Types the lines and gives back all that was printed since the last call. */
    String run(String... lines) {
        for (String line : lines) console.line(line);
        String text = printed.toString(StandardCharsets.UTF_8);
        printed.reset();
        return text;
    }
}
