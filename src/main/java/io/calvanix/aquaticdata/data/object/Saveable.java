package io.calvanix.aquaticdata.data.object;

/**
 * An interface for distinguishing objects between types of data that should be
 * saved.
 */
public interface Saveable {


}
