/*
 * Opens one JDBC connection to a SQLite file and creates the table from the structure list at
 * construction, then reads and writes whole rows. loadAll copies each row's columns, named by the
 * structure, into a SerializedData that a new object from the factory deserializes. save has the
 * object serialize itself, forces the first column to the object's key, and upserts every
 * structure column. Both methods are synchronized, so calls share the single connection one at a
 * time.
 */
package io.calvanix.aquaticdata.data.storage;

import io.calvanix.aquaticdata.data.object.DataEntry;
import io.calvanix.aquaticdata.data.object.DataObject;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * Keeps DataObjects in one table of a SQLite file, one row per object. The table's columns come
 * from the objects' structure, and the first column is the key.
 */
public class SQLiteStorage {

  private final Connection connection;
  private final String table;
  private final List<DataEntry<String, ColumnType>> structure;

  public SQLiteStorage(File file, String table, List<DataEntry<String, ColumnType>> structure) throws SQLException {

    this.connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
    this.table = table;
    this.structure = structure;

    StringJoiner columns = new StringJoiner(", ");
    for (DataEntry<String, ColumnType> column : structure) {
      // columns.length() is 0 only before the first add, so only the first entry is the primary
      // key; e.g. [uuid VARCHAR_UUID, kills INTEGER] gives "uuid VARCHAR(36) PRIMARY KEY, kills
      // INTEGER".
      columns.add(column.getKey() + " " + column.getValue().getSqlType() + (columns.length() == 0 ? " PRIMARY KEY" : ""));
    }
    try (Statement statement = connection.createStatement()) {
      // An existing table is left as it is.
      statement.executeUpdate("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
    }

  }

  /**
   * Reads every row into an object made by the factory.
   */
  public synchronized <T extends DataObject> List<T> loadAll(Supplier<T> factory) throws SQLException {

    List<T> objects = new ArrayList<>();
    try (Statement statement = connection.createStatement();
         ResultSet resultSet = statement.executeQuery("SELECT * FROM " + table)) {
      while (resultSet.next()) {
        SerializedData data = new SerializedData();
        for (DataEntry<String, ColumnType> column : structure) {
          // Values are keyed by column name, the same names the object's deserialize reads back
          // through SerializedData.
          data.write(column.getKey(), resultSet.getObject(column.getKey()));
        }
        T object = factory.get();
        object.deserialize(data);
        objects.add(object);
      }
    }
    return objects;

  }

  /**
   * Inserts the object's row, or replaces the row stored under its key.
   */
  public synchronized void save(DataObject object) throws SQLException {

    SerializedData data = new SerializedData();
    object.serialize(data);
    // Written after serialize, so the key column holds getKey() whatever serialize wrote under
    // that name.
    data.write(structure.get(0).getKey(), object.getKey());

    StringJoiner columns = new StringJoiner(", ");
    StringJoiner marks = new StringJoiner(", ");
    for (DataEntry<String, ColumnType> column : structure) {
      columns.add(column.getKey());
      marks.add("?");
    }
    try (PreparedStatement statement = connection.prepareStatement(
        "INSERT OR REPLACE INTO " + table + " (" + columns + ") VALUES (" + marks + ")")) {
      for (int i = 0; i < structure.size(); i++) {
        String column = structure.get(i).getKey();
        Object value = data.get(column);
        if (value == null) {
          // A column the object left unset or null falls back to the object's default for that
          // column.
          value = object.getDefaultDataValue(column);
        }
        // JDBC parameters count from 1; a UUID is bound as its text, which fits VARCHAR(36) and is
        // what SerializedData.applyAs parses back.
        statement.setObject(i + 1, value instanceof UUID ? value.toString() : value);
      }
      statement.executeUpdate();
    }

  }

}
