package org.talberex.ultimate_blockregeneration.placeholders;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;
import org.talberex.ultimate_blockregeneration.database.SQLiteDatabase;

/**
 * Counts are kept in memory as increments and added onto the database rows by
 * flushStatsToDatabase, after which the written increments are taken off the maps. Every getter
 * reads only the database, so increments not yet flushed are not included in what they return.
 */
public class Stats {



    /**
     * The composite primary key allows one row per region and player. The ON CONFLICT upserts in
     * the flush depend on this key to find the row they add to.
     */
    private static final String CREATE_REGION_PLAYER_BLOCK_COUNTS_TABLE =
            "CREATE TABLE IF NOT EXISTS region_player_block_counts (" +
                    "region_name TEXT, " +
                    "player_uuid TEXT, " +
                    "count INTEGER, " +
                    "PRIMARY KEY(region_name, player_uuid))";
    private static final String CREATE_TOTAL_BLOCKS_IN_REGION_TABLE =
            "CREATE TABLE IF NOT EXISTS total_blocks_in_region (" +
                    "region_name TEXT PRIMARY KEY, " +
                    "count INTEGER)";

    private static final String CREATE_BLOCK_TYPE_STATS_TABLE =
            "CREATE TABLE IF NOT EXISTS block_type_stats (" +
                    "region_name TEXT, " +
                    "block_type TEXT, " +
                    "player_uuid TEXT, " +
                    "count INTEGER, " +
                    "PRIMARY KEY(region_name, block_type, player_uuid))";
    private static final String CREATE_TOTAL_BLOCK_TYPE_STATS_TABLE =
            "CREATE TABLE IF NOT EXISTS total_block_type_stats (" +
                    "region_name TEXT, " +
                    "block_type TEXT, " +
                    "count INTEGER, " +
                    "PRIMARY KEY(region_name, block_type))";

    /**
     * IF NOT EXISTS makes this safe to run on every start, since existing tables and their rows
     * are kept.
     */
    public static void initializeDatabase() {
        try (Connection connection = SQLiteDatabase.getConnection()) {
            Statement statement = connection.createStatement();
            statement.execute(CREATE_REGION_PLAYER_BLOCK_COUNTS_TABLE);
            statement.execute(CREATE_TOTAL_BLOCKS_IN_REGION_TABLE);
            statement.execute(CREATE_BLOCK_TYPE_STATS_TABLE);
            statement.execute(CREATE_TOTAL_BLOCK_TYPE_STATS_TABLE);
        } catch (SQLException e) {
            Bukkit.getLogger().severe("Error creating stats tables: " + e.getMessage());
        }
    }

    // In-memory maps to track counts during runtime
    private static final Map<String, Integer> playerBlockCounts = new ConcurrentHashMap<>();
    private static final Map<String, Integer> totalBlocksInRegion = new ConcurrentHashMap<>();
    private static final Map<String, Integer> blockTypeStats = new ConcurrentHashMap<>();
    private static final Map<String, Integer> totalBlockTypeStats = new ConcurrentHashMap<>();

    /**
     * Increment player block count in a region and also update other stats.
     * The counts are added to in-memory maps and written to the database by flushStatsToDatabase.
     *
     * @param playerUUID The player's UUID
     * @param regionName The region's name
     * @param blockType The type of block mined
     */
    public static void incrementBlockCount(UUID playerUUID, String regionName, String blockType) {
        // Player block count
        String playerKey = regionName + "|" + playerUUID.toString();
        // The parts are joined with "|", and the flush splits on "|" to get the columns back by
        // position. For example, region "mine", block "STONE" and player u give "mine|STONE|u",
        // which splits into region, block type and uuid. Region names and block types therefore
        // must not contain "|".
        String blockTypeKey = regionName + "|" + blockType;
        String playerBlockTypeKey = regionName + "|" + blockType + "|" + playerUUID.toString();

        // merge stores 1 for a new key and otherwise adds 1. Each merge on a ConcurrentHashMap is
        // atomic for its key.
        playerBlockCounts.merge(playerKey, 1, Integer::sum);
        totalBlocksInRegion.merge(regionName, 1, Integer::sum);
        blockTypeStats.merge(playerBlockTypeKey, 1, Integer::sum);
        totalBlockTypeStats.merge(blockTypeKey, 1, Integer::sum);
    }



    /**
     * Flush and sync all accumulated stats with the database.
     */
    public static void flushStatsToDatabase() {
        // The database writes run on an async scheduler thread so the server thread is not
        // blocked.
        Bukkit.getScheduler().runTaskAsynchronously(Ultimate_BlockRegeneration.instance, Stats::saveOnShutdown);
    }

    /**
     * Writes the in-memory counts to the database on the calling thread; reload and disable call
     * it directly so no counted break is lost. Copies of the maps are written, and only what was
     * committed is taken off them, so breaks counted meanwhile and the counts of a failed flush
     * stay for the next one.
     */
    public static synchronized void saveOnShutdown() {
            Map<String, Integer> players = new HashMap<>(playerBlockCounts), totals = new HashMap<>(totalBlocksInRegion),
                    blockTypes = new HashMap<>(blockTypeStats), totalBlockTypes = new HashMap<>(totalBlockTypeStats);
            try (Connection connection = SQLiteDatabase.getConnection()) {
                // Autocommit is off so all four batches are committed together or rolled back
                // together. Each upsert adds the in-memory increment to the stored count, for
                // example stored 40 plus flushed 5 gives 45. This only works because the maps hold
                // increments since the last flush, not running totals.
                connection.setAutoCommit(false);

                // SQL statements
                try (
                        PreparedStatement playerStmt = connection.prepareStatement("INSERT INTO region_player_block_counts (region_name, player_uuid, count) " +
                                "VALUES (?, ?, ?) ON CONFLICT(region_name, player_uuid) DO UPDATE SET count = count + EXCLUDED.count");
                        PreparedStatement totalStmt = connection.prepareStatement("INSERT INTO total_blocks_in_region (region_name, count) " +
                                "VALUES (?, ?) ON CONFLICT(region_name) DO UPDATE SET count = count + EXCLUDED.count");
                        PreparedStatement blockTypeStmt = connection.prepareStatement("INSERT INTO block_type_stats (region_name, block_type, player_uuid, count) " +
                                "VALUES (?, ?, ?, ?) ON CONFLICT(region_name, block_type, player_uuid) DO UPDATE SET count = count + EXCLUDED.count");
                        PreparedStatement totalBlockTypeStmt = connection.prepareStatement("INSERT INTO total_block_type_stats (region_name, block_type, count) " +
                                "VALUES (?, ?, ?) ON CONFLICT(region_name, block_type) DO UPDATE SET count = count + EXCLUDED.count");
                ) {
                    // Flush player block counts
                    for (Map.Entry<String, Integer> entry : players.entrySet()) {
                        // keys[0] is the region and keys[1] is the player uuid, matching the
                        // playerKey layout.
                        String[] keys = entry.getKey().split("\\|");
                        playerStmt.setString(1, keys[0]);
                        playerStmt.setString(2, keys[1]);
                        playerStmt.setInt(3, entry.getValue());
                        playerStmt.addBatch();
                    }
                    playerStmt.executeBatch();

                    // Flush total blocks in region
                    for (Map.Entry<String, Integer> entry : totals.entrySet()) {
                        totalStmt.setString(1, entry.getKey());
                        totalStmt.setInt(2, entry.getValue());
                        totalStmt.addBatch();
                    }
                    totalStmt.executeBatch();

                    // Flush block type stats
                    for (Map.Entry<String, Integer> entry : blockTypes.entrySet()) {
                        // The layout is region, block type, uuid, which is the order used to build
                        // playerBlockTypeKey.
                        String[] keys = entry.getKey().split("\\|");
                        blockTypeStmt.setString(1, keys[0]);
                        blockTypeStmt.setString(2, keys[1]);
                        blockTypeStmt.setString(3, keys[2]);
                        blockTypeStmt.setInt(4, entry.getValue());
                        blockTypeStmt.addBatch();
                    }
                    blockTypeStmt.executeBatch();

                    // Flush total block type stats
                    for (Map.Entry<String, Integer> entry : totalBlockTypes.entrySet()) {
                        String[] keys = entry.getKey().split("\\|");
                        totalBlockTypeStmt.setString(1, keys[0]);
                        totalBlockTypeStmt.setString(2, keys[1]);
                        totalBlockTypeStmt.setInt(3, entry.getValue());
                        totalBlockTypeStmt.addBatch();
                    }
                    totalBlockTypeStmt.executeBatch();

                    // This is reached only after all four batches have run without error.
                    connection.commit();
                    subtract(playerBlockCounts, players);
                    subtract(totalBlocksInRegion, totals);
                    subtract(blockTypeStats, blockTypes);
                    subtract(totalBlockTypeStats, totalBlockTypes);
                } catch (SQLException e) {
                    connection.rollback();
                    Bukkit.getLogger().severe("Error flushing stats: " + e.getMessage());
                }
            } catch (SQLException e) {
                Bukkit.getLogger().severe("Database connection error: " + e.getMessage());
            }
    }

    /**
     * Takes the written counts off the map; a key whose count reaches 0 is removed.
     */
    private static void subtract(Map<String, Integer> counts, Map<String, Integer> written) {
        written.forEach((key, count) -> counts.computeIfPresent(key, (k, c) -> c - count == 0 ? null : c - count));
    }


    /**
     * Retrieve the total blocks mined by a specific player in a region from the database.
     *
     * @param playerUUID The player's UUID
     * @param regionName The region's name
     * @return The total block count for the player in the region
     */
    public static int getPlayerBlockCount(UUID playerUUID, String regionName) {
        // 0 is returned both when no row matches and when the query fails.
        try (Connection connection = SQLiteDatabase.getConnection()) {
            String query = "SELECT count FROM region_player_block_counts WHERE region_name = ? AND player_uuid = ?";
            try (PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, regionName);
                statement.setString(2, playerUUID.toString());

                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    return resultSet.getInt("count");
                }
            }
        } catch (SQLException e) {
            Bukkit.getLogger().severe("Error retrieving player block count: " + e.getMessage());
        }
        return 0; // Default to 0 if not found
    }

    /**
     * Retrieve the total blocks mined in a region from the database.
     *
     * @param regionName The region's name
     * @return The total block count for the region
     */
    public static int getTotalBlocksInRegion(String regionName) {
        try (Connection connection = SQLiteDatabase.getConnection()) {
            String query = "SELECT count FROM total_blocks_in_region WHERE region_name = ?";
            try (PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, regionName);

                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    return resultSet.getInt("count");
                }
            }
        } catch (SQLException e) {
            Bukkit.getLogger().severe("Error retrieving total blocks in region: " + e.getMessage());
        }
        return 0; // Default to 0 if not found
    }

    /**
     * Retrieve the count of a specific block type mined by a player in a region from the database.
     *
     * @param playerUUID The player's UUID
     * @param regionName The region's name
     * @param blockType  The type of block
     * @return The block type count for the player in the region
     */
    public static int getPlayerBlockTypeCount(UUID playerUUID, String regionName, String blockType) {
        try (Connection connection = SQLiteDatabase.getConnection()) {
            String query = "SELECT count FROM block_type_stats WHERE region_name = ? AND block_type = ? AND player_uuid = ?";
            try (PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, regionName);
                statement.setString(2, blockType);
                statement.setString(3, playerUUID.toString());

                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    return resultSet.getInt("count");
                }
            }
        } catch (SQLException e) {
            Bukkit.getLogger().severe("Error retrieving player block type count: " + e.getMessage());
        }
        return 0; // Default to 0 if not found
    }

    /**
     * Retrieve the total count of a specific block type mined in a region from the database.
     *
     * @param regionName The region's name
     * @param blockType  The type of block
     * @return The total count of the block type in the region
     */
    public static int getTotalBlockTypeCount(String regionName, String blockType) {
        try (Connection connection = SQLiteDatabase.getConnection()) {
            String query = "SELECT count FROM total_block_type_stats WHERE region_name = ? AND block_type = ?";
            try (PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, regionName);
                statement.setString(2, blockType);

                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    return resultSet.getInt("count");
                }
            }
        } catch (SQLException e) {
            Bukkit.getLogger().severe("Error retrieving total block type count: " + e.getMessage());
        }
        return 0; // Default to 0 if not found
    }


    /**
     * Retrieve the nth top miner in a region from the database.
     *
     * @param regionName The region's name
     * @param n          The ranking position (1-based)
     * @return The UUID of the nth top miner, or null if there is none
     */
    public static String getNthTopMiner(String regionName, int n) {
        // The rank is checked before any database access. n = 1 maps to OFFSET 0, which is the
        // highest count.
        if (n <= 0) {
            throw new IllegalArgumentException("Rank must be greater than 0.");
        }

        String topMinerUUID = null;
        try (Connection connection = SQLiteDatabase.getConnection()) {
            // ORDER BY count alone fixes no order among equal counts, so tied players may swap
            // ranks between calls.
            String query = "SELECT player_uuid FROM region_player_block_counts " +
                    "WHERE region_name = ? " +
                    "ORDER BY count DESC LIMIT 1 OFFSET ?";
            try (PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, regionName);
                statement.setInt(2, n - 1); // Offset is 0-based

                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    topMinerUUID = resultSet.getString("player_uuid");
                }
            }
        } catch (SQLException e) {
            Bukkit.getLogger().severe("Error retrieving top miner: " + e.getMessage());
        }
        return topMinerUUID;
    }

    /**
     * Retrieve the mined block count of the nth top miner in a region from the database.
     *
     * @param regionName The region's name
     * @param n          The ranking position (1-based)
     * @return The block count of the nth top miner
     */
    public static int getNthTopMinerValue(String regionName, int n) {
        if (n <= 0) {
            throw new IllegalArgumentException("Rank must be greater than 0.");
        }

        // 0 is returned when the rank is past the last row, when the region has no rows, or when
        // the query fails.
        int topMinerCount = 0;
        try (Connection connection = SQLiteDatabase.getConnection()) {
            String query = "SELECT count FROM region_player_block_counts " +
                    "WHERE region_name = ? " +
                    "ORDER BY count DESC LIMIT 1 OFFSET ?";
            try (PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, regionName);
                statement.setInt(2, n - 1); // Offset is 0-based

                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    topMinerCount = resultSet.getInt("count");
                }
            }
        } catch (SQLException e) {
            Bukkit.getLogger().severe("Error retrieving top miner value: " + e.getMessage());
        }
        return topMinerCount;
    }

    /**
     * Get the total number of blocks a player has mined across all regions from the database.
     *
     * @param playerUUID The UUID of the player
     * @return The total number of blocks mined by the player
     */
    public static int getTotalBlocksMinedByPlayer(String playerUUID) {
        // This method takes the uuid as a string, while the other lookups take a UUID.
        int totalBlocks = 0;
        try (Connection connection = SQLiteDatabase.getConnection()) {
            // Sums across every region. SUM over no rows gives SQL NULL, and getInt turns that
            // into 0.
            String query = "SELECT SUM(count) AS total_count FROM region_player_block_counts WHERE player_uuid = ?";
            try (PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, playerUUID);

                ResultSet resultSet = statement.executeQuery();
                if (resultSet.next()) {
                    totalBlocks = resultSet.getInt("total_count");
                }
            }
        } catch (SQLException e) {
            Bukkit.getLogger().severe("Error retrieving total blocks mined by player: " + e.getMessage());
        }
        return totalBlocks;
    }

    /**
     * Create the stats tables on server startup.
     */
    public static void loadOnStartup() {
        // Only the tables are created here. No stored counts are loaded into the maps.
        initializeDatabase();
    }

}
