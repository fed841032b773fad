package io.calvanix.aquaticdata.data.object;

import io.calvanix.aquaticdata.data.storage.ColumnType;

import java.util.ArrayList;

/**
 * An interface for distinguishing objects between types of data that should be
 * saved.
 */
public interface DataObject extends SerializableObject, Saveable {

  /**
   * Identifies this object among the saved data.
   */
  Object getKey();

  /**
   * Default value for the given column name.
   */
  Object getDefaultDataValue(String column);

  /**
   * Column names paired with their storage column types.
   */
  ArrayList<DataEntry<String, ColumnType>> getStructure();

}
