/*
 * Builds a material's drop table from config. LoadDropList reads the "item ; chance ; condition"
 * entries of Materials.<type>.Drops. Each item resolves to a vanilla stack, to a barrier stack for
 * AIR, or, through LoadItem, to a stack from items.yml. The chance defaults to 1.0 and the
 * condition text is optional. Name and lore are copied from the resolved stack's meta, and the raw
 * id is kept as key so that toString writes the entry back in its config form.
 */
package org.talberex.ultimate_blockregeneration.functions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.talberex.ultimate_blockregeneration.Messages;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.jetbrains.annotations.Nullable;

public class Drops {

    public ItemStack item;
    Integer Amount;
    Double Chance;
    String Drop_Name;
    List<String> Drop_Lore;
    String key;
    /**
     * Null when the entry has fewer than three fields.
     */
    @Nullable
    String condition;

    public Drops(String key, ItemStack item, Integer amount, Double chance, String drop_Name, List<String> drop_Lore, String condition) {
        this.item = item;
        this.Amount = amount;
        this.Chance = chance;
        this.Drop_Name = drop_Name;
        this.Drop_Lore = drop_Lore;
        this.key = key;
        this.condition = condition;
    }

    @Nullable
    public String getCondition() {
        return this.condition;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public Integer getAmount() {
        return Amount;
    }

    public void setAmount(Integer amount) {
        this.Amount = amount;
    }

    public Double getChance() {
        return Chance;
    }

    public void setChance(Double chance) {
        this.Chance = chance;
    }

    public String getDrop_Name() {
        return Drop_Name;
    }

    public void setDrop_Name(String drop_Name) {
        this.Drop_Name = drop_Name;
    }

    public List<String> getDrop_Lore() {
        return Drop_Lore;
    }

    public void setDrop_Lore(List<String> drop_Lore) {
        this.Drop_Lore = drop_Lore;
    }

    public static List<Drops> LoadDropList(YamlConfiguration yml, String type) {
        List<Drops> ld = new ArrayList<>();
        List<String> slist = yml.getStringList("Materials." + type + ".Drops");
        for (String ss : slist) {
            String[] split = ss.split(" ; ");
            ItemStack k;
            // Material.getMaterial needs the exact enum name. Any other id, including a lower-case
            // vanilla name, goes through LoadItem.
            if (Material.getMaterial(split[0]) == null) {
                k = LoadItem(split[0], type, yml);
            } else if (Material.getMaterial(split[0]) == Material.AIR) {
                // AIR is kept as a barrier stack renamed "AIR". The entry therefore still has item
                // meta, which the name and lore reads below depend on.
                k = new ItemStack(Objects.requireNonNull(Material.BARRIER), 1);
                ItemMeta im = k.getItemMeta();
                im.setDisplayName("AIR");
                k.setItemMeta(im);
            } else {
                k = new ItemStack(Objects.requireNonNull(Material.getMaterial(split[0])), 1);
            }

            double chance = 1.0;

            // The second field, when present, must parse as a double. The third field is taken
            // verbatim as the condition.
            if (split.length > 1) {
                chance = Double.parseDouble(split[1]);
            }

            String condition = null;

            if (split.length > 2) {
                condition = split[2];
            }

            // The amount comes from the resolved stack. It is 1 for material entries and whatever
            // items.yml stored for serialized items.
            Drops d = new Drops(split[0], k, k.getAmount(), chance, k.getItemMeta().getDisplayName(), k.getItemMeta().getLore(), condition);

            ld.add(d);
        }
        return ld;
    }

    /**
     * Resolves an id against items.yml. If the file is absent, it is first created from the
     * plugin's bundled resource, and the file is re-read on every call. The result starts as a
     * paper stack whose name reports the error. An upper-cased id that is a material replaces that
     * stack, and a section named by the id in items.yml overrides both.
     */
    public static ItemStack LoadItem(String ss, String type, YamlConfiguration yml) {

        File ifile = new File(Ultimate_BlockRegeneration.instance.getDataFolder(), "items.yml");
        if (!ifile.exists()) {
            Ultimate_BlockRegeneration.instance.saveResource("items.yml", false);
        }
        YamlConfiguration ItemsYml = YamlConfiguration.loadConfiguration(ifile);
        ItemStack items = new ItemStack(Material.PAPER, 1);
        ItemMeta itemMeta = items.getItemMeta();
        itemMeta.setDisplayName("There is a error in drops you set (mostly drop item doesn't exist");
        items.setItemMeta(itemMeta);

        try {
            Material material = Material.valueOf(ss.toUpperCase());
            items = new ItemStack(material, 1);
        } catch (IllegalArgumentException ignored) {
        }

        // Without a section the warning is logged and the current stack is returned. That stack is
        // either the vanilla match or the paper error stack.
        if(ItemsYml.getConfigurationSection(ss) == null) {
            Messages.warn("There is a error in drops you set (mostly drop item doesn't exist");
            return items;
        }

        // The section's own top-level values are passed to ItemStack.deserialize. The section must
        // therefore hold the item's serialized keys directly.
        items = ItemStack.deserialize(Objects.requireNonNull(ItemsYml.getConfigurationSection(ss)).getValues(false));
        return items;
    }

    @Override
    public String toString() {
        // Matches the config form: the condition is written only when one was given.
        if (condition != null) {
            return key + " ; " + Chance + " ; " + condition;
        } else {
            return key + " ; " + Chance;
        }
    }
}
