/*
 * Asks a player for a new chat prefix with a one-question chat prompt and stores it as "prefix" in
 * the main config. Cancel just reopens MainMenu. Any other answer is turned back into a string
 * with color codes by getColorText, then written and saved through ConfigManager, and the main
 * menu is reopened. Both paths open the inventory inside a runTask so it runs on the main server
 * thread.
 */
package org.talberex.ultimate_blockregeneration.chatinputs;

import com.elvonia.conversations.base.question.Question;
import com.elvonia.conversations.spigot.SpigotConversationManager;
import com.elvonia.conversations.spigot.SpigotConversationPartner;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.inventory.MainMenu;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;

public class PrefixInput {

    private String returned = null;

    /**
     * Sets "prefix" on the shared ConfigFile, then calls update so the change is saved before the
     * menu opens again.
     */
    public void getReturned(Ultimate_BlockRegeneration plugin,Player player,String prefix) {
        ConfigManager.ConfigFile.set("prefix", prefix);
        ConfigManager.update(ConfigManager.ConfigFile);
        openInventory(player, plugin);
    }

    public void openInventory(Player player, Ultimate_BlockRegeneration mine) {
        MainMenu m = new MainMenu(mine);
        player.openInventory(m.mainmenu(player));
    }

    public void DropName(Plugin plugin, Player player, Ultimate_BlockRegeneration mine) {


        TextComponent enterPrefixMessage = new TextComponent("§e§lEnter Prefix\n");

        TextComponent cancelMessage = new TextComponent("§cType Cancel To Exit");
        cancelMessage.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "Cancel"));

        BaseComponent[] conversationComponents = {enterPrefixMessage, cancelMessage};


        SpigotConversationManager convoManager = new SpigotConversationManager(plugin);

        convoManager.newConversationBuilder(player).withQuestion(Question.of("first", conversationComponents)).whenDone(context -> {
            SpigotConversationPartner partner = context.getConversationPartner();
            Player player1 = partner.getPlayer();

            BaseComponent[] inputComponents = context.getInput("first");

            // Only an answer equal to "Cancel", ignoring case, aborts. Every other answer,
            // including an empty one, becomes the new prefix.
            if (getPlainText(inputComponents).equalsIgnoreCase("Cancel")) {
                partner.sendMessage(new ComponentBuilder("Cancelled Successfully").create());
                new BukkitRunnable() {
                    @Override
                    public void run() {

                        openInventory(player1, mine);

                    }
                }.runTask(plugin);

            } else {
                setReturnString(getPlainText(inputComponents));

                new BukkitRunnable() {
                    @Override
                    public void run() {
                        // Stores the colored form rather than the plain text, so colors in the
                        // player's message are kept in the prefix.
                        getReturned(mine, player, getColorText(inputComponents));
                    }
                }.runTask(plugin);
            }
        }).build().start();
    }

    /**
     * Adds a color code only when a component's own color differs from the last one written. A
     * component without its own color keeps the running color. For example, [red "Ab", no color
     * "c", blue "d"] gives "§cAbc§9d". Starting at RESET means leading uncolored text gets no
     * code. Only top-level colors are read; text in a component's extras is appended by
     * toPlainText without its own color.
     */
    private String getColorText(BaseComponent[] components) {
        StringBuilder builder = new StringBuilder();
        ChatColor currentColor = ChatColor.RESET;

        for (BaseComponent component : components) {
            ChatColor componentColor = component.getColorRaw() != null ? component.getColorRaw() : currentColor;

            if (componentColor != currentColor) {
                builder.append(componentColor);
                currentColor = componentColor;
            }

            builder.append(component.toPlainText());
        }

        return builder.toString();
    }

    /**
     * Same joining as the plain-text helper in ListInput. It is used only to test for the Cancel
     * keyword and to record the answer.
     */
    private String getPlainText(BaseComponent[] components) {
        StringBuilder builder = new StringBuilder();

        for (BaseComponent component : components) {
            builder.append(component.toPlainText());
        }

        return builder.toString();
    }

    private void setReturnString(String returning) {
        returned = returning;
    }
}
