/*
 * Holds a key and a value set once at construction; SQLiteStorage uses lists of these to pair
 * column names with ColumnTypes.
 */
package io.calvanix.aquaticdata.data.object;

/**
 * A key paired with its value.
 */
public class DataEntry<K, V> {

  private final K key;
  private final V value;

  public DataEntry(K key, V value) {

    this.key = key;
    this.value = value;

  }

  public K getKey() {

    return key;

  }

  public V getValue() {

    return value;

  }

}
