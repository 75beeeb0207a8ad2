/*
 * Relays a player's microphone audio to other radio holders through Simple Voice Chat. For each
 * microphone packet, it first checks that the sender holds an active radio. The Opus audio is
 * decoded with that sender's own decoder, run through RadioEffect, and re-encoded with that
 * sender's own encoder. It is then sent as a static sound packet on the sender's channel id to
 * every other online player who holds an active radio on the same frequency and passes the
 * password check. Decoders, encoders, channel ids and filter state are all keyed by player UUID
 * and are dropped when that player disconnects.
 */
package ru.selrano.voice;

import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.events.PlayerDisconnectedEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.opus.OpusEncoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import ru.selrano.SelraNoPlugin;
import ru.selrano.RadioItem;

/**
 * Интеграция с Simple Voice Chat: ретранслирует микрофон через радио-эффект.
 *
 * <p>Перехватываем входящий микрофонный пакет, расшифровываем Opus,
 * прогоняем PCM через {@link RadioEffect}, переупаковываем и рассылаем
 * статическим звуковым пакетом каждому активному радио на той же частоте
 * (с тем же паролем, если он задан).
 */
public class RadioVoicechatPlugin implements VoicechatPlugin {

    private final SelraNoPlugin plugin;
    private final RadioItem radioItem;
    private final RadioEffect radioEffect;

    /** Состояние Opus на каждого отправителя. */
    private final Map<UUID, OpusDecoder> decoders = new ConcurrentHashMap<>();
    private final Map<UUID, OpusEncoder> encoders = new ConcurrentHashMap<>();
    /**
     * Each sender gets one random channel id on first use and keeps it until disconnect, so all of
     * that sender's relayed packets share a single static channel.
     */
    private final Map<UUID, UUID> channelIds = new ConcurrentHashMap<>();

    /**
     * This is set only by initialize. Until then, onMicrophonePacket returns at once and nothing
     * is relayed.
     */
    private VoicechatServerApi serverApi;

    public RadioVoicechatPlugin(SelraNoPlugin plugin) {
        this.plugin = plugin;
        this.radioItem = plugin.getRadioItem();
        this.radioEffect = new RadioEffect(plugin.getConfig());
    }

    @Override
    public String getPluginId() {
        return "selrano";
    }

    @Override
    public void initialize(VoicechatApi api) {
        // If the api given is not a server api, serverApi stays null and radio relaying stays off.
        if (api instanceof VoicechatServerApi server) {
            this.serverApi = server;
        }
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophonePacket);
        registration.registerEvent(PlayerDisconnectedEvent.class, this::onPlayerDisconnected);
    }

    /**
     * Вызывается на каждый микрофонный пакет игрока. Декодируем, искажаем,
     * переоборачиваем и рассылаем собеседникам на той же частоте.
     */
    private void onMicrophonePacket(MicrophonePacketEvent event) {
        if (serverApi == null) return;

        VoicechatConnection senderConnection = event.getSenderConnection();
        if (senderConnection == null) return;

        ServerPlayer serverSender = senderConnection.getPlayer();
        UUID senderUuid = serverSender.getUuid();

        Player senderBukkit = Bukkit.getPlayer(senderUuid);
        if (senderBukkit == null) return;

        // Говорить в радио можно только из активного радио в руке.
        ItemStack senderRadio = findActiveRadio(senderBukkit);
        // A sender without an active radio in either hand is not relayed. The event itself is
        // never cancelled here.
        if (senderRadio == null) return;

        int senderFreq = radioItem.getFrequency(senderRadio);
        String senderPassword = radioItem.getPassword(senderRadio);

        MicrophonePacket packet = event.getPacket();
        byte[] opusData = packet.getOpusEncodedData();

        try {
            // 1. Opus -> PCM
            OpusDecoder decoder = decoders.computeIfAbsent(senderUuid, u -> serverApi.createDecoder());
            // Opus decoding carries state from one packet to the next, which is why each sender
            // has a separate decoder instead of a shared one.
            short[] pcm = decoder.decode(opusData);

            // 2. PCM -> радио-эффект -> PCM
            short[] distorted = radioEffect.process(senderUuid, pcm);

            // 3. PCM -> Opus
            OpusEncoder encoder = encoders.computeIfAbsent(senderUuid, u -> serverApi.createEncoder());
            byte[] opusOut = encoder.encode(distorted);

            // 4. Статический звуковой канал для отправителя
            UUID channelId = channelIds.computeIfAbsent(senderUuid, u -> UUID.randomUUID());

            // The builder starts from the incoming packet, and only the Opus data and channel id
            // are replaced.
            StaticSoundPacket out = packet.staticSoundPacketBuilder()
                    .opusEncodedData(opusOut)
                    .channelId(channelId)
                    .build();

            // 5. Рассылаем каждому игроку, которого надо услышать.
            for (Player listener : Bukkit.getOnlinePlayers()) {
                // The sender is skipped so they never hear their own processed voice.
                if (listener.getUniqueId().equals(senderUuid)) continue;

                ItemStack listenerRadio = findActiveRadio(listener);
                if (listenerRadio == null) continue;
                if (radioItem.getFrequency(listenerRadio) != senderFreq) continue;
                // An empty sender password lets every listener on the frequency hear. Otherwise
                // the listener's password must match exactly. For example, a sender with "abc" is
                // not heard by a listener with "", while a sender with "" is heard by a listener
                // with "abc".
                if (!senderPassword.isEmpty()
                        && !senderPassword.equals(radioItem.getPassword(listenerRadio))) continue;

                VoicechatConnection listenerConnection = serverApi.getConnectionOf(listener.getUniqueId());
                // Online players who have no voice chat connection are skipped.
                if (listenerConnection == null) continue;

                serverApi.sendStaticSoundPacketTo(listenerConnection, out);
            }
        } catch (Exception e) {
            // Only the message is logged. An exception thrown partway through the loop leaves the
            // remaining listeners without this packet.
            plugin.getLogger().warning("Ошибка обработки голоса рации: " + e.getMessage());
        }
    }

    private void onPlayerDisconnected(PlayerDisconnectedEvent event) {
        UUID uuid = event.getPlayerUuid();
        OpusDecoder decoder = decoders.remove(uuid);
        // The codec is closed as well as removed, so a player who rejoins gets a new decoder and
        // encoder.
        if (decoder != null) decoder.close();
        OpusEncoder encoder = encoders.remove(uuid);
        if (encoder != null) encoder.close();
        channelIds.remove(uuid);
        // This clears the filter history so a returning player's audio starts from zero state.
        radioEffect.forgetPlayer(uuid);
    }

    /**
     * Возвращает включённую рацию в руках игрока, иначе null.
     */
    private ItemStack findActiveRadio(Player player) {
        PlayerInventory inv = player.getInventory();
        ItemStack main = inv.getItemInMainHand();
        // The main hand is checked first. When both hands hold active radios, the main-hand radio
        // sets the frequency and password.
        if (radioItem.isRadio(main) && radioItem.isActive(main)) return main;
        ItemStack off = inv.getItemInOffHand();
        if (radioItem.isRadio(off) && radioItem.isActive(off)) return off;
        return null;
    }
}
