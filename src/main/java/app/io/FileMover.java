package app.io;

import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * Moves a file over another one, retrying for a while when the move is denied access.
 */
public final class FileMover {

  /** Two seconds, in nanoseconds, to wait for a move that keeps being denied. */
  static final long TIMEOUT = 2_000_000_000L;

  /** Delay between two attempts. */
  private static final long RETRY_DELAY_MILLIS = 10;

  /** The retry decision that always asks for another attempt. */
  private static final BooleanSupplier ALWAYS = new AlwaysTrue();

  private FileMover() {}

  /**
   * @param source the file to move
   * @param target the file to overwrite
   * @param options the CopyOption values in any order and combination, the same as for
   *        {@link Files#move(Path,Path,CopyOption...)}
   * @throws IOException as rethrown by {@link Files#move(Path,Path,CopyOption...)}
   */
  public static void move(Path source, Path target, CopyOption... options) throws IOException {
    // With ALWAYS, retries end only at the timeout, on success or on a failure other than a
    // denial.
    moveWithRetry(source, target, ALWAYS, options);
  }

  /**
   * Retries the move while access is denied. Any other failure is thrown immediately.
   *
   * <p>Waiting ends when the move succeeds, when the caller stops the retries, or when access
   * keeps being denied for the timeout period. In the last case the denial is thrown.
   *
   * @param source the file to move
   * @param target the file to overwrite
   * @param canRetry decides, after each denial, whether the operation is attempted again
   * @param options the CopyOption values in any order and combination, the same as for
   *        {@link Files#move(Path,Path,CopyOption...)}
   * @return whether the file was moved. The result is false only in the case of a denial and
   *         only if it ends the retries.
   * @throws IOException as rethrown by {@link Files#move(Path,Path,CopyOption...)}
   */
  public static boolean moveWithRetry(Path source, Path target,
                                      BooleanSupplier canRetry,
                                      CopyOption... options) throws IOException {
    // The start is taken once, before the first attempt, so the timeout bounds the whole series of
    // denials and not each single wait.
    long start = System.nanoTime();
    while (true) {
      try {
        Files.move(source, target, options);
        return true;
      } catch (AccessDeniedException denied) {
        // The timeout check and the wait come before canRetry is asked. Past the timeout the
        // denial is thrown even if canRetry would allow another attempt.
        waitBeforeRetry(start, target, denied);
        if (!canRetry.getAsBoolean()) {
          return false;
        }
      }
    }
  }

  private static void waitBeforeRetry(long start, Path target, AccessDeniedException denied)
      throws IOException {
    // With a 10 ms delay, roughly 200 attempts fit into the 2 s timeout, less the time the moves
    // themselves take.
    if (System.nanoTime() - start >= TIMEOUT) {
      throw denied;
    }
    try {
      Thread.sleep(RETRY_DELAY_MILLIS);
    } catch (InterruptedException interrupted) {
      // The interrupt flag is restored so that callers still see it, and the denial is kept as
      // suppressed so that neither cause is lost.
      Thread.currentThread().interrupt();
      IOException failure = new IOException("Interrupted while waiting to replace " + target, interrupted);
      failure.addSuppressed(denied);
      throw failure;
    }
  }
}
