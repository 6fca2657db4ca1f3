package app.io;

import java.util.function.BooleanSupplier;

/** A retry decision that never stops the retries. */
final class AlwaysTrue implements BooleanSupplier {

  /**
   * Always asks for another attempt: the default retry decision of the mover.
   *
   * @return true
   */
  @Override
  public boolean getAsBoolean() {
    // Leaves the timeout of the mover as the only end to repeated denials.
    return true;
  }
}
