/*
 * Checked exception carrying an optional message and cause; each of its four constructors passes
 * straight to the matching Exception constructor.
 */
package io.calvanix.aquaticdata.util;

public class FactoryExistsThrowable extends Exception {

  public FactoryExistsThrowable() {

  }

  public FactoryExistsThrowable(String message) {

    super(message);

  }

  public FactoryExistsThrowable(String message, Throwable cause) {

    super(message, cause);

  }

  public FactoryExistsThrowable(Throwable cause) {

    super(cause);

  }

}
