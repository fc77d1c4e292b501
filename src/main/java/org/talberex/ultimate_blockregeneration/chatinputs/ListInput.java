/*
 * Lets a player edit a string list stored under "Materials.<key>.<para>" in a YAML file by
 * answering chat prompts. DropName prints the current list and asks one question. Each answer
 * adds, removes or clears entries, or ends the edit. Every answer other than Done or Cancel starts
 * a fresh DropName with the same list object, so edits build up across prompts. Done writes the
 * list into yml, saves the file and reopens EditMenu. Cancel only reopens the menu. Menu opening
 * is scheduled with runTask so it runs on the server's main thread.
 */
package org.talberex.ultimate_blockregeneration.chatinputs;

import com.elvonia.conversations.base.question.Question;
import com.elvonia.conversations.spigot.SpigotConversationManager;
import com.elvonia.conversations.spigot.SpigotConversationPartner;

import java.io.File;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.inventory.edittree.EditMenu;
import org.talberex.ultimate_blockregeneration.inventory.utils.StaticColors;
import org.talberex.ultimate_blockregeneration.utils.ConfigManager;
import org.talberex.ultimate_blockregeneration.utils.FileManager;

public class ListInput {

    public static String Returned = null;

    /**
     * Joins the toPlainText of each component in order, dropping colors and click events; an empty
     * array yields "". Answers are compared against the keywords in this form.
     */
    public static String getPlainText(BaseComponent[] component) {
        StringBuilder builder = new StringBuilder();

        for (BaseComponent base : component) {
            String plainText = base.toPlainText();
            builder.append(plainText);
        }

        return builder.toString();
    }

    /**
     * Runs only from the Done branch. Nothing reaches yml or the file before this point, so this
     * set and save are where the edited list is kept.
     */
    public void getReturned(Ultimate_BlockRegeneration main, List<String> list, Player player, String key, File file, YamlConfiguration yml, String rname, String para) {
       yml.set("Materials."+key+"."+para, list);
       FileManager.saveFile(file, yml);
       openinv(main,player,yml,key,file,rname);
    }

    /**
     * Builds a new EditMenu each time and shows the inventory that emenu returns for the same key,
     * file and rname.
     */
    public static void openinv(Ultimate_BlockRegeneration main,Player player, YamlConfiguration yml, String key, File file, String rname) {
        EditMenu ee = new EditMenu(main);

player.openInventory(ee.emenu(player,yml,key,file,rname));
    }
    /**
     * Entries are numbered from 0, which is the index that RemoveLine expects. With an empty list
     * only the header and the top separator are sent, and the closing separator is skipped.
     */
    public static void printlist(Player player, List<String> list,Ultimate_BlockRegeneration mine,String para) {
        player.sendMessage(StaticColors.getHexMsg(mine.getConfig().getString("prefix") + " " + ChatColor.GREEN + "\n\n§lCurrent " + para +" list"));
        player.sendMessage(StaticColors.getHexMsg(mine.getConfig().getString("prefix") + " " + ChatColor.WHITE + "---------------------"));

        if(!list.isEmpty()) {
            int i = 0;
            for(String l : list) {

                player.sendMessage(StaticColors.getHexMsg(mine.getConfig().getString("prefix") + " " + ChatColor.translateAlternateColorCodes('§',"[" + i +"] " + l)));
                i = i+1;
            }

            player.sendMessage(StaticColors.getHexMsg(mine.getConfig().getString("prefix") + " " + ChatColor.WHITE + "--------------------"));
        }
    }

    /**
     * One prompt round: show the list, ask once, then act on the answer. Reset, RemoveLine and
     * added entries all recurse through a new ListInput instead of looping. Done and Cancel are
     * the only branches that stop prompting.
     */
    public void DropName(Ultimate_BlockRegeneration main, List<String> lists, Plugin plugin, Player player,String key,String rname,File file,YamlConfiguration yml,String para, String format) {


        TextComponent t1 = new TextComponent("§e§lEnter " + para + "\n");

        var t2 = new TextComponent();
        t2.addExtra(new TextComponent(ChatColor.WHITE + "Type "));
        t2.addExtra(new TextComponent(ChatColor.RED +ChatColor.BOLD.toString()+ "Cancel "));
        t2.addExtra(new TextComponent(ChatColor.WHITE + "to exit,\n"));
        t2.addExtra(new TextComponent(ChatColor.WHITE + "Type "));
        t2.addExtra(new TextComponent(ChatColor.RED +ChatColor.BOLD.toString()+ "Reset "));
        t2.addExtra(new TextComponent(ChatColor.WHITE + "to clear,\n"));
        t2.addExtra(new TextComponent(ChatColor.WHITE + "Type "));
        t2.addExtra(new TextComponent(ChatColor.RED +ChatColor.BOLD.toString() + "RemoveLine <number> "));
        t2.addExtra(new TextComponent(ChatColor.WHITE + "to remove a line,\n"));
        t2.addExtra(new TextComponent(ChatColor.WHITE + "Type "));
        t2.addExtra(new TextComponent(ChatColor.RED +ChatColor.BOLD.toString() + "Done"));
        t2.addExtra(new TextComponent(ChatColor.WHITE + "to complete.\n"));
        t2.addExtra(new TextComponent(ChatColor.GRAY + "--------------------------------\n"));
        t2.addExtra(new TextComponent(ChatColor.GOLD + "Format: " + ChatColor.WHITE + format+"\n"));
        t2.addExtra(new TextComponent(ChatColor.GRAY + "--------------------------------"));

        // Clicking the help text puts "Cancel" into the player's chat box without sending it.
        t2.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "Cancel"));
        BaseComponent[] bc = {t1,t2};

        // Plain reference copy, so every change in the callback also changes the caller's list,
        // and that same object is passed on to the next prompt.
        List<String> list = lists;

        printlist(player, list,main,para);
        SpigotConversationManager convoManager = new SpigotConversationManager(plugin);
        convoManager.newConversationBuilder(player).withQuestion(Question.of("first", bc)).whenDone(context -> {
                    SpigotConversationPartner partner = context.getConversationPartner();

                    BaseComponent[] check = context.getInput("first");

                    // Done, Reset and Cancel match the whole answer, ignoring case, and are
                    // checked before RemoveLine and before adding. An entry that reads exactly
                    // like one of these keywords can therefore never be added.
                    if(getPlainText(check).equalsIgnoreCase("Done")) {

                        partner.sendMessage(new ComponentBuilder(para +" Updated Sucessfully").create());
                        // Applying the list and opening the inventory is deferred with runTask, so
                        // it happens on the main server thread at the next tick.
                        new BukkitRunnable(){

                            @Override
                            public void run() {
                                getReturned(main,list,player,key,file,yml,rname,para);
                            }

                        }.runTask(plugin);

                    }
                    else if(getPlainText(check).equalsIgnoreCase("Reset")) {
                        // Empties the shared list in memory only; the file keeps its old values
                        // unless Done follows.
                        list.clear();
                        ListInput c = new ListInput();
                        c.DropName(main,list,plugin,player,key,rname,file,yml,para,format);
                    }
                    else if(getPlainText(check).equalsIgnoreCase("Cancel")) {
                        // Leaves yml and the file as they were, so edits made in this session are
                        // not saved.
                        partner.sendMessage(new ComponentBuilder("Cancelled Sucessfully").create());
                        new BukkitRunnable(){

                            @Override
                            public void run() {
                                openinv(main,player,yml,key,file,rname);
                            }

                        }.runTask(plugin);                    }
                    else if(getPlainText(check).contains("RemoveLine")) {

                        // The space after RemoveLine is part of the removed text. For example,
                        // "RemoveLine 2" leaves "2", while "RemoveLine2" leaves "RemoveLine2" and
                        // fails the digit check.
                        String text = getPlainText(check).replace("RemoveLine ", "");


                        // A negative number, a word or no number gets the invalid-pattern message
                        // and a new prompt.
                        if(text.matches("\\d{1,9}")) {

                            // At most nine digits means the value is at most 999,999,999, so
                            // parseInt cannot overflow.
                            int i = Integer.parseInt(text);

                            // Uses a zero-based index. With ["A","B"], "RemoveLine 1" removes "B".
                            // An index at or past the size, or one that points at an empty string,
                            // gets the "Line Doesnt Exist" message instead.
                            if(i < list.size() && !list.get(i).isEmpty()) {

                                list.remove(i);
                                ListInput c = new ListInput();
                                c.DropName(main,list,plugin,player,key,rname,file,yml,para,format);
                            } else {
                                player.sendMessage(StaticColors.getHexMsg(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Line Doesnt Exist"));
                                ListInput c = new ListInput();
                                c.DropName(main,list,plugin,player,key,rname,file,yml,para,format);
                            }
                        } else {
                            player.sendMessage(StaticColors.getHexMsg(StaticColors.getHexMsg(ConfigManager.Get("prefix")) + " Invalid Pattern Use (RemoveLine 1)Format"));
                            ListInput c = new ListInput();
                            c.DropName(main,list,plugin,player,key,rname,file,yml,para,format);
                        }




                    }
                    else {
                        //Format Matcher

                        String s = getPlainText(check);

                        // Splits only on the exact separator " ; ". For example, "stone ; 5" gives
                        // ["stone","5"], but "stone;5" stays as a single piece.
                        String[] split = s.split(" ; ");

                        if(split.length >= 1) {

                            // When the first piece is a Material name, it is stored upper-cased
                            // and the pieces are rejoined: "stone ; 5" becomes "STONE ; 5". Any
                            // other text, such as "foo ; 5", is added exactly as typed.
                            if(Material.getMaterial(split[0].toUpperCase()) != null) {

                                split[0] = split[0].toUpperCase();

                                StringBuilder sb = new StringBuilder();
                                sb.append(split[0]);
                                for (int k = 1; k < split.length; k++) {
                                    sb.append(" ; ").append(split[k]);
                                }
                                s = sb.toString();
                            }
                        }


                        // Adds the entry at the end, so it is shown with the highest index in the
                        // next printlist.
                        list.add(s);
                        ListInput c = new ListInput();
                        c.DropName(main, list, plugin, player, key,rname,file,yml,para,format);

                    }

                }
        )
                .build()
                .start();


    }
}
