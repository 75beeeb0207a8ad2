/*
 * Runs the plug-in end to end through a StandIn console and checks what it prints, one scenario
 * per test. Each test types command lines such as join, op, cmd, use, click, chat, look and craft,
 * then compares the text printed since the previous run call. All servers in a test share one
 * temporary folder, so a later start() reads the config.yml that the first start wrote. config()
 * edits that file between starts, so a change takes effect only on the next start.
 */
package ru.selrano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RadioJobsTest {

    /**
     * How look prints a radio that was just given or crafted. It shows material and count, then
     * the display name, then lore lines joined by " | ", then the model data string. The radio is
     * off, on frequency 1, with an open channel.
     */
    static final String FRESH_RADIO = "NAME_TAG x1 \"Рация\" | ○ Выключена | Частота: 1 | Канал: 🔓 открытый"
            + " | ПКМ - вкл/выкл, Shift+ПКМ - меню | model data [radio]";

    /**
     * JUnit gives each test a new empty folder. The plug-in writes plugins/SelraNo/config.yml
     * under it, and every StandIn in the same test reuses it.
     */
    @TempDir
    File folder;

    /** A (re)started server where operator A holds a radio. */
    StandIn start() throws Exception {
        // Each call builds a new server over the same folder, as a restart would. A is made
        // operator first, because the radio command refuses non-operators (see the B case below).
        StandIn server = new StandIn(folder, true);
        server.run("join A", "op A", "cmd A radio");
        return server;
    }

    /**
     * Precondition: a server has started once, so config.yml exists. If no line starts with the
     * key, the file is written back unchanged.
     */
    void config(String key, String value) throws Exception {
        Path file = folder.toPath().resolve("plugins/SelraNo/config.yml");
        // In multiline mode, ^ and $ match at line boundaries, so the whole "key: ..." line is
        // replaced. For example, config("max-frequency", "15") leaves the line "max-frequency:
        // 15". The key is used as a regex, which is harmless for plain hyphenated names.
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^" + key + ":.*$", key + ": " + value));
    }

    @Test
    void enablesAndWritesDefaultConfig() throws Exception {
        // On first start the bundled resource is copied byte for byte into the plug-in folder.
        assertTrue(new StandIn(folder, true).run().contains("INFO: Simple Voice Chat найден, рации активированы."));
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")),
                Files.readString(folder.toPath().resolve("plugins/SelraNo/config.yml")));
    }

    @Test
    void enablesWithoutVoiceChat() throws Exception {
        StandIn server = new StandIn(folder, false);
        // Missing voice chat is logged as SEVERE, yet the next run shows radios are still handed
        // out.
        assertTrue(server.run().contains("SEVERE: Simple Voice Chat не найден!"));
        assertTrue(server.run("join A", "op A", "cmd A radio", "look A").contains(FRESH_RADIO));
    }

    @Test
    void radioCommandGivesOperatorsRadios() throws Exception {
        StandIn server = start();
        assertTrue(server.run("look A").contains("A main hand: " + FRESH_RADIO));
        // After use switches the first radio on, a second radio command puts a fresh radio into
        // slot 1.
        assertTrue(server.run("use A", "cmd A radio", "slot A 1", "look A").contains("A main hand: " + FRESH_RADIO));
        assertEquals("B joined\nB: Недостаточно прав.\n", server.run("join B", "cmd B radio"));
        assertEquals("console: Только для игроков.\n", server.run("cmd console radio"));
    }

    @Test
    void recipeCraftsFreshRadio() throws Exception {
        StandIn server = start();
        // use switches the given radio on, and slot 1 selects an empty slot, so the crafted radio
        // can be told apart from it.
        server.run("use A", "slot A 1");
        // The grid is read row by row: iron in the corners, redstone on the edges and a name tag
        // in the centre.
        String grid = "IRON_INGOT REDSTONE IRON_INGOT REDSTONE NAME_TAG REDSTONE IRON_INGOT REDSTONE IRON_INGOT";
        assertEquals("A crafted " + FRESH_RADIO + "\n", server.run("craft A " + grid));
        assertTrue(server.run("look A").contains("A main hand: " + FRESH_RADIO));
        assertEquals("no recipe matches\n", server.run("craft A " + grid.replace("NAME_TAG", "PAPER")));
    }

    @Test
    void defaultFrequencyComesFromConfig() throws Exception {
        start();
        config("default-frequency", "5");
        // The first start() wrote the default config and config() changed it, so this second start
        // gives radios frequency 5.
        assertTrue(start().run("look A").contains("Частота: 5"));
    }

    @Test
    void useSwitchesTheRadioInEitherHand() throws Exception {
        StandIn server = start();
        assertEquals("A: Рация включена.\n", server.run("use A"));
        assertTrue(server.run("look A").contains("● Включена"));
        assertEquals("A: Рация выключена.\n", server.run("use A"));
        // swap moves the radio to the off hand, and use still toggles it there.
        assertEquals("A: Рация включена.\n", server.run("swap A", "use A"));
        assertTrue(server.run("look A").contains("A off hand: NAME_TAG x1 \"Рация\" | ● Включена"));
        // Swapped back and with empty slot 1 selected, no hand holds a radio, so neither use nor
        // sneak-use prints anything.
        assertEquals("", server.run("swap A", "slot A 1", "use A", "use A sneak"));
    }

    @Test
    void sneakUseOpensMenu() throws Exception {
        String menu = start().run("use A sneak", "look A");
        assertTrue(menu.contains("A has open: Настройка рации"));
        // Frequency buttons fill slots 9 to 18 for frequencies 1 to 10, and the count shows the
        // number. The current frequency is lime and the others cyan.
        assertTrue(menu.contains("9: LIME_STAINED_GLASS_PANE x1 \"Частота 1\""));
        assertTrue(menu.contains("18: CYAN_STAINED_GLASS_PANE x10 \"Частота 10\""));
        assertTrue(menu.contains("31: PAPER x1 \"Установить пароль канала\" | Статус: не установлен"));
        assertTrue(menu.contains("33: BARRIER"));
    }

    @Test
    void menuClickSetsFrequency() throws Exception {
        StandIn server = start();
        server.run("use A sneak");
        // Slot 12 is the fourth frequency button: 12 - 9 + 1 = 4.
        assertEquals("A: Частота установлена: 4\n", server.run("click A 12"));
        String look = server.run("look A");
        assertTrue(look.contains("Частота: 4 |") && look.contains("12: LIME_STAINED_GLASS_PANE"));
        // Slots 8 and 36 lie outside the buttons, so clicking them prints nothing.
        assertEquals("", server.run("click A 8", "click A 36"));
        // With the empty slot held, clicking frequency 1 leaves the radio in slot 0 at 4.
        assertTrue(server.run("slot A 1", "click A 9", "slot A 0", "look A").contains("Частота: 4 |"));
        // By this point the menu is no longer open.
        assertEquals("A has no inventory open\n", server.run("click A 9"));
    }

    @Test
    void passwordIsTypedIntoChat() throws Exception {
        StandIn server = start();
        server.run("join B", "use A sneak");
        assertTrue(server.run("click A 31").contains("Введите новый пароль"));
        // The next chat line from A is taken as the password and is not broadcast.
        assertEquals("A: Пароль канала установлен.\n", server.run("chat A secret"));
        assertTrue(server.run("look A").contains("закрыт паролем"));
        // B's ordinary chat still reaches both players.
        assertEquals("A: <B> hi\nB: <B> hi\n", server.run("chat B hi"));
        // split drops the prompt line, leaving the reply to typing OFF, which clears the password.
        assertEquals("A: Пароль канала снят.\n", server.run("use A sneak", "click A 31", "chat A OFF").split("\n", 2)[1]);
        server.run("use A sneak", "click A 31", "chat A x", "use A sneak");
        // The barrier button clears a password that was set through chat.
        assertEquals("A: Пароль канала снят.\n", server.run("click A 33"));
        // The radio is sought when the chat line arrives, so switching to the empty slot after the
        // prompt leaves nothing to set.
        assertEquals("A: Рация не найдена в руках.\n", server.run("click A 31", "slot A 1", "chat A y").split("\n", 2)[1]);
    }

    @Test
    void frequencyButtonsFollowTheConfiguredRange() throws Exception {
        start();
        config("max-frequency", "15");
        String menu = start().run("use A sneak", "look A");
        // With a maximum of 15, buttons still stop at frequency 10.
        assertTrue(menu.contains("18: CYAN_STAINED_GLASS_PANE x10"));
        assertFalse(menu.contains("Частота 11"));

        config("max-frequency", "3");
        StandIn narrow = start();
        // With a maximum of 3, the frequency-4 button is grey and clicking it does nothing.
        assertEquals("", narrow.run("use A sneak", "click A 12"));
        assertTrue(narrow.run("look A").contains("12: GRAY_STAINED_GLASS_PANE"));
    }
}
