/*
 * Stores a string on an item's persistent data container under the plugin's shared key and reads
 * it back. set writes the value and returns the same stack, and get returns "0" when the item has
 * no meta or no string under that key.
 */
package org.talberex.ultimate_blockregeneration.inventory.utils;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;

public class LocalizedName {
    public static ItemStack set(ItemStack itemStack,String value) {
        NamespacedKey namespacedKey = Ultimate_BlockRegeneration.key;
        ItemMeta im = itemStack.getItemMeta();
        if (im != null) {
            PersistentDataContainer pdc = im.getPersistentDataContainer();
            pdc.set(namespacedKey, PersistentDataType.STRING,value);
        }
        // The tag only reaches the item once the edited meta is set back on it.
        itemStack.setItemMeta(im);
        return itemStack;
    }

    public static String get(ItemStack itemStack) {
        // A stored "0" and a missing tag both come back as "0", so callers cannot tell them apart.
        String s = "0";
        NamespacedKey namespacedKey = Ultimate_BlockRegeneration.key;
        ItemMeta im = itemStack.getItemMeta();
        if (im != null) {
            PersistentDataContainer pdc = im.getPersistentDataContainer();

            if(pdc.has(namespacedKey, PersistentDataType.STRING)) {
                s = pdc.get(namespacedKey, PersistentDataType.STRING);
            }
        }
        return s;
    }
}
