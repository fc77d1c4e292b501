/*
 * Opens a new JDBC connection to stats.db on each call; the caller owns the connection and must
 * close it.
 */
package org.talberex.ultimate_blockregeneration.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.talberex.ultimate_blockregeneration.Ultimate_BlockRegeneration;

/**
 * The stats database: stats.db in the plug-in's data folder.
 */
public class SQLiteDatabase {
    public static Connection getConnection() throws SQLException {
        File folder = Ultimate_BlockRegeneration.instance.getDataFolder();
        // SQLite can create the file itself but not a missing parent folder.
        folder.mkdirs();
        return DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "stats.db").getAbsolutePath());
    }
}
