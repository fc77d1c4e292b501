/*
 * Loads weighted replacement items from a material's ReplaceBlock list and draws one at random.
 * LoadReplaceblock resolves each "id ; chance" entry through the custom-item source chosen by the
 * first true dependency flag, falls back to vanilla materials, and keeps only the entries that
 * resolve. Picker sums the weights and walks through them cumulatively. A second Picker overload
 * applies the same draw to DelayBlock lists and reads their package-visible type field directly.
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
 * Holds a candidate replacement stack and its relative weight. Both can be changed after loading
 * through the setters.
 */
public class ReplaceBlock {
    ItemStack type;

    public ReplaceBlock(ItemStack type, Double chance) {
        this.type = type;
        this.chance = chance;
    }

    public ReplaceBlock(Material type, Double chance) {
        // The material is mapped through InvUtils.getSingleMaterial before a one-item stack is
        // built.
        this.type = new ItemStack(InvUtils.getSingleMaterial(type), 1);
        this.chance = chance;
    }

    Double chance;

    /**
     * Example: with weights 2.0, 1.0 and 1.0 the total is 4.0. A draw of 2.5 passes the first
     * running sum of 2.0 and stops at 3.0, so the second entry's stack is returned. An empty list,
     * or one with all-zero weights, returns a new bedrock stack. Otherwise the stored stack
     * instance is returned.
     */
    public static ItemStack Picker(List<ReplaceBlock> replaceBlocks, int i) {
        double totalChance = replaceBlocks.stream().mapToDouble(ReplaceBlock::getChance).sum();
        double randomValue = new Random().nextDouble() * totalChance;

        double cumulativeChance = 0.0;
        for (ReplaceBlock replaceBlock : replaceBlocks) {
            cumulativeChance += replaceBlock.getChance();

            if (randomValue < cumulativeChance) {
                return replaceBlock.type;
            }
        }
        return new ItemStack(Material.BEDROCK);
    }

    /**
     * Draws over DelayBlock entries with the same cumulative walk. An empty or all-zero list
     * likewise yields bedrock.
     */
    public static ItemStack Picker(List<DelayBlock> delayblock) {
        double totalChance = delayblock.stream().mapToDouble(DelayBlock::getChance).sum();
        double randomValue = new Random().nextDouble() * totalChance;

        double cumulativeChance = 0.0;
        for (DelayBlock delayBlock : delayblock) {
            cumulativeChance += delayBlock.getChance();

            if (randomValue < cumulativeChance) {
                return delayBlock.type;
            }
        }
        return new ItemStack(Material.BEDROCK);
    }

    public static List<ReplaceBlock> LoadReplaceblock(YamlConfiguration yml, String key) {

        List<ReplaceBlock> lb = new ArrayList<>();
        // The list is read from Materials.<key>.ReplaceBlock. An absent key yields an empty list.
        List<String> cmdlist = yml.getStringList("Materials." + key + ".ReplaceBlock");
        for (String s : cmdlist) {
            String[] cmd = s.split(" ; ");
            Material material = null;

            ItemStack item = null;
            // Only the first true dependency flag is used. Its registry lookup wins over any
            // vanilla material with the same id.
            if (Ultimate_BlockRegeneration.DependencyIA) {
                CustomStack itemStack = CustomStack.getInstance(cmd[0]);

                if (itemStack != null) {
                    item = itemStack.getItemStack();
                } else {
                    // The raw id must be an exact Material name before the result of
                    // InvUtils.getSingleCrop is resolved. An unresolved result leaves item null.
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
                // Without a dependency, only the result of getSingleCrop is checked against the
                // Material names.
                String mat = InvUtils.getSingleCrop(cmd[0]);
                if (Material.getMaterial(mat) != null) {
                    material = Material.getMaterial(mat);
                }
                if (material != null) {
                    item = new ItemStack(material, 1);
                }
            }

            double chance = 1.0;

            // A chance is read only when there are exactly two fields. Otherwise the weight is
            // 1.0.
            if (cmd.length == 2) {
                chance = Double.parseDouble(cmd[1]);
            }
            // An entry that names no item is left out.
            ReplaceBlock bc = new ReplaceBlock(item, chance);
            if (item != null) {
                lb.add(bc);
            }
        }
        return lb;
    }

    /**
     * Returns the stack itself, whereas DelayBlock.getType returns only a Material.
     */
    public ItemStack getType() {
        return type;
    }

    public Double getChance() {
        return chance;
    }

    public void setChance(Double chance) {
        this.chance = chance;
    }

    public void setType(ItemStack type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type.getType() + " ;  " + chance;
    }
}
