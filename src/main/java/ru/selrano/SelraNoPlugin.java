package ru.selrano;

import de.maxhenkel.voicechat.api.BukkitVoicechatService;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

import ru.selrano.voice.RadioVoicechatPlugin;

public class SelraNoPlugin extends JavaPlugin {

    private RadioItem radioItem;
    private RadioMenu radioMenu;

    @Override
    public void onEnable() {
        // The default config is saved first because RadioItem and RadioMenu read their frequency
        // settings from it.
        saveDefaultConfig();

        radioItem = new RadioItem(this);
        radioMenu = new RadioMenu(this);

        getServer().getPluginManager().registerEvents(new RadioListener(this, radioMenu), this);
        getServer().getPluginManager().registerEvents(radioMenu, this);

        // This runs after radioItem is assigned, because register builds its result through
        // getRadioItem.
        RadioCraftingRecipe.register(this);

        // Регистрация плагина SVC
        ServicesManager servicesManager = getServer().getServicesManager();
        BukkitVoicechatService service =
                servicesManager.load(BukkitVoicechatService.class);

        // Without the voice chat service, only the log message differs. The items, menu and recipe
        // stay registered.
        if (service != null) {
            service.registerPlugin(new RadioVoicechatPlugin(this));
            getLogger().info("Simple Voice Chat найден, рации активированы.");
        } else {
            getLogger().severe("Simple Voice Chat не найден! Рации работать не будут.");
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command,
                             String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("radio")) return false;
        if (sender instanceof Player player) {
            // Only players with selrano.give receive a radio. Senders that are not players get a
            // refusal message instead.
            if (!player.hasPermission("selrano.give")) {
                player.sendMessage("Недостаточно прав.");
                return true;
            }
            ItemStack item = radioItem.create();
            player.getInventory().addItem(item);
            return true;
        }
        sender.sendMessage("Только для игроков.");
        return true;
    }

    public RadioItem getRadioItem() { return radioItem; }
}
