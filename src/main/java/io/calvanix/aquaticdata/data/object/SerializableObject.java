package io.calvanix.aquaticdata.data.object;

import io.calvanix.aquaticdata.data.storage.SerializedData;

/**
 * An object that writes its fields into, and reads them back from, SerializedData.
 */
public interface SerializableObject {

  void serialize(SerializedData serializedData);

  void deserialize(SerializedData serializedData);

}
