/*
 * Answers PlaceholderAPI requests under the identifier "ubr" by testing the params text against
 * fixed prefixes in a set order and turning the first match into a Stats database lookup. Each
 * branch strips its prefix, cuts out a region name, block type, player name or rank, and returns
 * the count as a decimal string. The name placeholder turns a stored UUID back into a player name.
 * Text that matches no branch returns null, and setPapi runs other text through PlaceholderAPI for
 * a given player.
 */
package org.talberex.ultimate_blockregeneration.placeholders;

import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatsExpansion extends PlaceholderExpansion {

    @Override
    public @NotNull String getIdentifier() {
        return "ubr";
    }

    @Override
    public @NotNull String getAuthor() {
        return "YourName";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.0";
    }

    @Override
    public @Nullable String onRequest(OfflinePlayer player, @NotNull String params) {
        // Empty params get the same null as an unmatched placeholder.
        if (params == null || params.isEmpty())
            return null;

        // The placeholders of the requesting player resolve to nothing without one.
        if (params.equals("total_mined_player") && player != null) {
            int k = Stats.getTotalBlocksMinedByPlayer(player.getUniqueId().toString());
            return k+"";
        }
        if (params.startsWith("total_mined_player_by_")) {
            // For example "total_mined_player_by_Steve" gives the name "Steve", whose total across
            // all regions is summed.
            String playerName = params.replace("total_mined_player_by_", "");
            OfflinePlayer Offplayer = Bukkit.getOfflinePlayer(playerName);
            int k = Stats.getTotalBlocksMinedByPlayer(Offplayer.getUniqueId().toString());
            return k+"";
        }

        // For example "total_mined_player_in_mine1" reads region "mine1" for the requesting
        // player. Params containing "_by_" are left to the next branch.
        if (params.startsWith("total_mined_player_in_") && !params.contains("_by_") && player != null) {
            int k = Stats.getPlayerBlockCount(player.getUniqueId(), params.replace("total_mined_player_in_", ""));
            return k+"";
        }
        if (params.startsWith("total_mined_player_in_") && params.contains("_by_")) {
            try {
                // Extract parts from the placeholder
                String[] parts = params.replace("total_mined_player_in_", "").split("_by_");
                if (parts.length != 2) return "Invalid format";

                String regionName = parts[0];  // Extract region name
                String playerName = parts[1];  // Extract player name

                // Get the player's UUID
                OfflinePlayer Offplayer = Bukkit.getOfflinePlayer(playerName);
                if (Offplayer == null) return "Player not found";
                UUID playerUUID = Offplayer.getUniqueId();

                // Get block count from the database
                int blockCount = Stats.getPlayerBlockCount(playerUUID, regionName);
                return String.valueOf(blockCount);
            } catch (Exception e) {
                Bukkit.getLogger().severe("Error processing placeholder: " + e.getMessage());
                return "Error";
            }
        }

        if (params.startsWith("total_mined_in_")) {
            // For example "total_mined_in_mine1" gives the region total for "mine1".
            int k = Stats.getTotalBlocksInRegion(params.replace("total_mined_in_", ""));
            return k+"";
        }

        // For example "total_block_stone_mined_in_mine1" splits into 6 underscore parts and
        // becomes "stone;mine1", giving block type "STONE" and region "mine1".
        if (params.startsWith("total_block_") && params.split("_").length >= 6 && params.contains("_mined_") && params.contains("in_")) {
            String s = params.replaceAll("total_block_", "").replaceAll("_mined_in_", ";");
            String blockType = s.split(";")[0].toUpperCase();
            String regionName = s.split(";")[1];
            int count = Stats.getTotalBlockTypeCount(regionName,blockType);
            // When the upper-cased block type has no count, the type is looked up again as typed.
            if(count== 0) {
                count = Stats.getTotalBlockTypeCount(regionName,s.split(";")[0]);
            }
            return ""+count;
        }

        // Same parse for the requesting player. "total_player_block_stone_mined_in_mine1" has 7
        // underscore parts.
        if (params.startsWith("total_player_block_") && params.split("_").length >= 6 && params.contains("_mined_") && params.contains("in_") && player != null) {
            String s = params.replaceAll("total_player_block_", "").replaceAll("_mined_in_", ";");
            String blockType = s.split(";")[0].toUpperCase();
            String regionName = s.split(";")[1];
            int count = Stats.getPlayerBlockTypeCount(player.getUniqueId(), regionName, blockType);
            if(count== 0) {
                count = Stats.getPlayerBlockTypeCount(player.getUniqueId(), regionName, s.split(";")[0]);
            }
            return ""+count;
        }

        if (params.startsWith("top_player_name_") && params.contains("_in_")) {
            try {
                // Parse placeholder
                String[] parts = params.replace("top_player_name_", "").split("_in_");
                int pos = Integer.parseInt(parts[0]);
                String regionName = parts[1];

                // Retrieve UUID of the nth top miner
                String minerUUID = Stats.getNthTopMiner(regionName, pos);
                // No miner holds that rank in the region.
                if (minerUUID == null) return "-";

                // Get player name, preferring the display name of online players
                OfflinePlayer miner = Bukkit.getOfflinePlayer(UUID.fromString(minerUUID));
                // Online players show their display name, and others show their stored name.
                if(miner.isOnline() && miner.getPlayer() != null) {
                    return miner.getPlayer().getDisplayName();
                }
                else {
                    return miner.getName();
                }


            } catch (Exception e) {
                Bukkit.getLogger().severe("Error processing top_player_ placeholder: " + e.getMessage());
                return "-";
            }
        }
        if (params.startsWith("top_player_value_") && params.contains("_in_")) {
            // Parsed like the name placeholder. A rank nobody holds gives 0.
            String[] parts = params.replace("top_player_value_", "").split("_in_");
            int pos = Integer.parseInt(parts[0]);
            String regionName = parts[1];

            return Stats.getNthTopMinerValue(regionName,pos) + "";
        }
        return null;
    }

    public static String setPapi(String s, Player p) {
        return PlaceholderAPI.setPlaceholders(p,s);
    }

}
