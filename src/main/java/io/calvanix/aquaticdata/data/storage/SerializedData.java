package io.calvanix.aquaticdata.data.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Column values by column name, as an object writes them or as the storage read them.
 */
public class SerializedData {

  private final Map<String, Object> values = new HashMap<>();

  public void write(String column, Object value) {

    values.put(column, value);

  }

  public Object get(String column) {

    return values.get(column);

  }

  /**
   * Gives the stored value as the type asked for: a UUID from its text, an int from any number or
   * numeric text, a String from any value.
   */
  @SuppressWarnings("unchecked")
  public <T> T applyAs(String column, Class<T> type) {

    Object value = values.get(column);
    if (value == null) {
      return null;
    }
    if (type == UUID.class) {
      return (T) UUID.fromString(value.toString());
    }
    if (type == int.class || type == Integer.class) {
      Integer number = value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
      return (T) number;
    }
    if (type == String.class) {
      return (T) value.toString();
    }
    return type.cast(value);

  }

}
