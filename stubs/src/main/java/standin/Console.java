// Stand-in Paper server with Simple Voice Chat: loads a plug-in jar by its plugin.yml, turns typed lines into player actions.
package standin;

import de.maxhenkel.voicechat.api.BukkitVoicechatService;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.opus.OpusEncoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;
import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.CustomModelData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {

    private final File folder;
    private final PrintStream out;
    private final Server server;
    private final VoicechatServerApi voice = new VoicechatServerApi();
    /** Everyone who has joined, kept across a quit as the server keeps player data. */
    private final Map<String, Player> players = new HashMap<>();
    /** Each listener's client decodes each channel with a decoder of its own. */
    private final Map<String, OpusDecoder> clientDecoders = new HashMap<>();
    private JavaPlugin plugin;

    public Console(File folder, PrintStream out, boolean voiceChat) {
        this.folder = folder;
        this.out = out;
        server = new Server(out);
        Bukkit.server = server;
        if (voiceChat) {
            server.getServicesManager().register(BukkitVoicechatService.class, new BukkitVoicechatService(voice));
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        Console console = new Console(new File("."), System.out, true);
        console.enable(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) console.line(line);
    }

    public void enable(File jar) throws Exception {
        plugin = JavaPlugin.load(server, jar, new File(folder, "plugins"));
        plugin.onEnable();
    }

    /** Carries out one typed line, then the tasks scheduled for the main thread. */
    public void line(String line) {
        String[] w = line.trim().split(" ", 3);
        try {
            switch (w[0]) {
                case "join" -> join(w[1]);
                case "op" -> known(w[1]).op = true;
                case "cmd" -> command(w[1], w[2]);
                case "look" -> look(online(w[1]));
                // Any number is taken, where Bukkit's setHeldItemSlot accepts only 0 to 8.
                case "slot" -> online(w[1]).getInventory().heldSlot = Integer.parseInt(w[2]);
                case "swap" -> swap(online(w[1]).getInventory());
                case "craft" -> craft(online(w[1]), w[2].split(" "));
                case "use" -> use(online(w[1]), w.length > 2 && w[2].equals("sneak"));
                case "click" -> click(online(w[1]), Integer.parseInt(w[2]));
                case "chat" -> chat(online(w[1]), w.length > 2 ? w[2] : "");
                case "talk" -> talk(online(w[1]), w[2]);
                case "quit" -> quit(online(w[1]));
                case "" -> { }
                default -> out.println("unknown action: " + w[0]);
            }
        } catch (RuntimeException | IOException e) {
            out.println("error: " + e);
        }
        // Queued tasks run after each typed line rather than on the server's timed ticks.
        server.scheduler.tick();
    }

    private Player known(String name) {
        return players.computeIfAbsent(name, n -> new Player(n, out));
    }

    private Player online(String name) {
        Player player = players.get(name);
        if (player == null || !server.online.containsKey(player.getUniqueId())) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(String name) {
        Player player = known(name);
        // Joining fires no PlayerJoinEvent, unlike the server.
        server.online.put(player.getUniqueId(), player);
        voice.connect(player.getUniqueId());
        out.println(name + " joined");
    }

    private void quit(Player player) {
        // Leaving fires no PlayerQuitEvent, unlike the server.
        player.closeInventory();
        voice.disconnect(player.getUniqueId());
        server.online.remove(player.getUniqueId());
        out.println(player.getName() + " left");
    }

    private void command(String name, String line) {
        CommandSender sender = name.equals("console")
                ? message -> out.println("console: " + message.replaceAll("§.", "")) : online(name);
        String[] words = line.split(" ");
        // The first word must be a command key in plugin.yml as written; the server also resolves
        // aliases and checks the command's permission before calling onCommand.
        if (!(plugin.getDescription().get("commands") instanceof Map<?, ?> commands)
                || !commands.containsKey(words[0])) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return;
        }
        plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void look(Player player) {
        PlayerInventory inventory = player.getInventory();
        out.println(player.getName() + " main hand: " + describe(inventory.getItemInMainHand()));
        out.println(player.getName() + " off hand: " + describe(inventory.getItemInOffHand()));
        if (player.openInventory == null) return;
        out.println(player.getName() + " has open: " + player.openInventory.title.replaceAll("§.", ""));
        ItemStack[] items = player.openInventory.items;
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) out.println("  " + i + ": " + describe(items[i]));
        }
    }

    private static String describe(ItemStack item) {
        if (item.getType().isAir()) return "empty";
        StringBuilder text = new StringBuilder(item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta.displayName != null) text.append(" \"").append(plain(meta.displayName)).append('"');
        if (meta.lore != null) meta.lore.forEach(line -> text.append(" | ").append(plain(line)));
        CustomModelData model = item.getData(DataComponentTypes.CUSTOM_MODEL_DATA);
        if (model != null) text.append(" | model data ").append(model.strings());
        return text.toString();
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component).replaceAll("§.", "");
    }

    private static void swap(PlayerInventory inventory) {
        ItemStack main = inventory.items[inventory.heldSlot];
        inventory.items[inventory.heldSlot] = inventory.offHand;
        inventory.offHand = main;
    }

    private void craft(Player player, String[] materials) {
        Material[] grid = Arrays.stream(materials).map(Material::valueOf).toArray(Material[]::new);
        for (Recipe recipe : server.recipes) {
            if (recipe.matches(grid)) {
                // Fires no PrepareItemCraftEvent or CraftItemEvent and uses up no ingredients,
                // unlike the server; the result goes straight into the inventory.
                player.getInventory().addItem(recipe.getResult());
                out.println(player.getName() + " crafted " + describe(recipe.getResult()));
                return;
            }
        }
        out.println("no recipe matches");
    }

    /** A right-click into the air: the main hand first, then, unless that was cancelled, the off hand. */
    private void use(Player player, boolean sneak) {
        PlayerInventory inventory = player.getInventory();
        player.sneaking = sneak;
        PlayerInteractEvent main = new PlayerInteractEvent(
                player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND, inventory.items[inventory.heldSlot]);
        server.getPluginManager().callEvent(main);
        if (!main.isCancelled()) {
            server.getPluginManager().callEvent(new PlayerInteractEvent(
                    player, Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND, inventory.offHand));
        }
        player.sneaking = false;
    }

    private void click(Player player, int slot) {
        if (player.openInventory == null) {
            out.println(player.getName() + " has no inventory open");
            return;
        }
        server.getPluginManager().callEvent(new InventoryClickEvent(player.openInventory, player, slot));
    }

    private void chat(Player player, String text) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        server.getPluginManager().callEvent(event);
        // The event runs on the calling thread rather than asynchronously, and the original text
        // goes to every online player in a fixed format, ignoring any message, format or
        // recipients a listener changed, which the server would honour.
        if (!event.isCancelled()) {
            server.online.values().forEach(p -> p.sendMessage("<" + player.getName() + "> " + text));
        }
    }

    /** The speaker's client sends the file in 960-sample Opus frames; each listener's client decodes what it gets. */
    private void talk(Player speaker, String file) throws IOException {
        VoicechatConnection connection = voice.getConnectionOf(speaker.getUniqueId());
        OpusEncoder microphone = new OpusEncoder();
        ShortBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(folder.toPath().resolve(file)))
                .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        while (pcm.hasRemaining()) {
            short[] frame = new short[960];
            pcm.get(frame, 0, Math.min(frame.length, pcm.remaining()));
            voice.events.fire(new MicrophonePacketEvent(connection, new MicrophonePacket(microphone.encode(frame))));
        }
        boolean heard = false;
        for (Player listener : server.online.values()) {
            List<StaticSoundPacket> received = voice.getConnectionOf(listener.getUniqueId()).received;
            if (received.isEmpty()) continue;
            heard = true;
            try (OutputStream heardFile = new FileOutputStream(
                    new File(folder, "heard-" + listener.getName() + ".pcm"), true)) {
                for (StaticSoundPacket packet : received) {
                    short[] decoded = clientDecoders.computeIfAbsent(listener.getName() + packet.channelId(),
                            key -> new OpusDecoder()).decode(packet.opusEncodedData());
                    ByteBuffer bytes = ByteBuffer.allocate(decoded.length * 2).order(ByteOrder.LITTLE_ENDIAN);
                    bytes.asShortBuffer().put(decoded);
                    heardFile.write(bytes.array());
                }
            }
            out.println(listener.getName() + " heard " + received.size() + " packets on channels "
                    + received.stream().map(StaticSoundPacket::channelId).distinct().toList());
            received.clear();
        }
        if (!heard) out.println("nobody heard " + speaker.getName());
    }
}
