/*
 * Loads weighted candidate items from a material's DelayBlock list and draws one at random.
 * LoadDelayBlock resolves each "id ; chance" entry to an ItemStack. It tries the custom-item
 * source chosen by the Ultimate_BlockRegeneration dependency flags first, then vanilla materials,
 * and discards entries that resolve to nothing. Picker then returns one stored stack, with
 * probability proportional to its chance among all loaded entries.
 */
package org.talberex.ultimate_blockregeneration.functions;

import dev.lone.itemsadder.api.CustomStack;

import io.th0rgal.oraxen.api.OraxenItems;
import io.th0rgal.oraxen.items.ItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.block.NexoUtils;
import org.talberex.ultimate_blockregeneration.inventory.utils.InvUtils;

/**
 * Pairs an item with its relative weight. type holds the full stack, so custom items keep their
 * data.
 */
public class DelayBlock {
    ItemStack type;

    public DelayBlock(ItemStack type, Double chance) {
        this.type = type;
        this.chance = chance;
    }

    public DelayBlock(Material type, Double chance) {
        this.type = new ItemStack(type, 1);
        this.chance = chance;
    }

    Double chance;

    /**
     * Draws a value in [0, total of chances) and returns the first entry whose running sum exceeds
     * it. Example: with weights 1.0 and 3.0 the total is 4.0; a draw below 1.0 picks the first
     * entry (25%), and a draw from 1.0 up to 4.0 picks the second. An empty list, or one whose
     * weights are all zero, leaves no sum above the draw, so a new bedrock stack is returned.
     * Otherwise the stored stack instance itself is returned.
     */
    public static ItemStack Picker(List<DelayBlock> DelayBlocks) {
        double totalChance = DelayBlocks.stream().mapToDouble(DelayBlock::getChance).sum();
        double randomValue = new Random().nextDouble() * totalChance;

        double cumulativeChance = 0.0;
        for (DelayBlock delayBlock : DelayBlocks) {
            cumulativeChance += delayBlock.getChance();

            if (randomValue < cumulativeChance) {
                return delayBlock.type;
            }
        }
        return new ItemStack(Material.BEDROCK);
    }

    public static List<DelayBlock> LoadDelayBlock(YamlConfiguration yml, String key) {

        List<DelayBlock> lb = new ArrayList<>();
        // The list is read from Materials.<key>.DelayBlock. An absent key gives an empty list and
        // therefore no candidates.
        List<String> cmdlist = yml.getStringList("Materials." + key + ".DelayBlock");
        for (String s : cmdlist) {
            String[] cmd = s.split(" ; ");
            Material material = null;

            ItemStack item = null;
            // The flags are tested in order and only the first true one is used. Each branch looks
            // the id up in its own custom-item registry before falling back to vanilla materials.
            if (Ultimate_BlockRegeneration.DependencyIA) {
                CustomStack itemStack = CustomStack.getInstance(cmd[0]);

                if (itemStack != null) {
                    item = itemStack.getItemStack();
                } else {
                    // In this fallback the raw id must itself be an exact Material name. Only then
                    // is the result of InvUtils.getSingleCrop looked up. If that result names no
                    // material, item stays null.
                    if (Material.getMaterial(cmd[0]) != null) {
                        String mat = InvUtils.getSingleCrop(cmd[0]);
                        material = Material.getMaterial(mat);

                        if (material != null) {
                            item = new ItemStack(material, 1);
                        }
                    }
                }
            } else if (Ultimate_BlockRegeneration.DependencyOX) {
                ItemBuilder items = OraxenItems.getItemById(cmd[0]);

                if (items != null) {
                    item = items.build();
                } else {
                    if (Material.getMaterial(cmd[0]) != null) {
                        String mat = InvUtils.getSingleCrop(cmd[0]);
                        material = Material.getMaterial(mat);
                        if (material != null) {
                            item = new ItemStack(material, 1);
                        }
                    }
                }
            } else if (Ultimate_BlockRegeneration.DependencyNE) {
                com.nexomc.nexo.items.ItemBuilder items = NexoUtils.getItemFromID(cmd[0]);

                if (items != null) {
                    item = items.build();
                } else {
                    if (Material.getMaterial(cmd[0]) != null) {
                        String mat = InvUtils.getSingleCrop(cmd[0]);
                        material = Material.getMaterial(mat);
                        if (material != null) {
                            item = new ItemStack(material, 1);
                        }
                    }
                }
            } else {
                // With no dependency enabled, only the result of getSingleCrop is checked, not the
                // raw id.
                String mat = InvUtils.getSingleCrop(cmd[0]);
                if (Material.getMaterial(mat) != null) {
                    material = Material.getMaterial(mat);
                }
                if (material != null) {
                    item = new ItemStack(material, 1);
                }
            }

            double chance = 1.0;

            // A chance is read only when there are exactly two fields. Otherwise the weight stays
            // at 1.0.
            if (cmd.length == 2) {
                chance = Double.parseDouble(cmd[1]);
            }
            // The item is null when nothing matched; such an entry is left out.
            DelayBlock bc = new DelayBlock(item, chance);
            if (item != null) {
                lb.add(bc);
            }
        }
        return lb;
    }

    public Double getChance() {
        return chance;
    }

    public void setChance(Double chance) {
        this.chance = chance;
    }

    /**
     * Returns only the stack's material. getItem returns the whole stack, including any custom
     * data.
     */
    public Material getType() {
        return type.getType();
    }

    public ItemStack getItem() {
        return type;
    }

    @Override
    public String toString() {
        return type.getType() + " ; " + chance;
    }
}
