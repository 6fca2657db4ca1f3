/*
 * Tests FileMover. move is checked on a real temporary folder. moveWithRetry is checked against
 * mocked paths whose shared file system provider scripts the outcome of each move. The retry
 * decision is a supplier that counts its calls and returns a fixed answer. The tests expect that
 * success returns true, a refusal returns false, and other failures propagate unchanged without
 * asking. They also expect that denials lasting past FileMover.TIMEOUT nanoseconds rethrow the
 * same AccessDeniedException. An interrupt while waiting must keep both the denial and the
 * interrupt.
 */
package app.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileSystem;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.spi.FileSystemProvider;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileMoverTest {

  // Root is never denied a local move, so the denials come from a mocked file system provider.
  private final FileSystemProvider provider = mock(FileSystemProvider.class);

  private final Path source = mockPath();

  private final Path target = mockPath();

  private final AccessDeniedException denied = new AccessDeniedException("target");

  /** How often the retry decision was asked. */
  private final AtomicInteger asked = new AtomicInteger();

  /**
   * Files.move reaches the provider through path.getFileSystem().provider(), so stubbing these two
   * calls routes every move to the mocked provider.
   */
  private Path mockPath() {
    FileSystem fileSystem = mock(FileSystem.class);
    when(fileSystem.provider()).thenReturn(this.provider);
    Path path = mock(Path.class);
    when(path.getFileSystem()).thenReturn(fileSystem);
    return path;
  }

  /**
   * Each time the retry decision is asked, the counter goes up and the fixed answer is returned.
   */
  private boolean moveWithRetry(boolean answer) throws IOException {
    return FileMover.moveWithRetry(this.source, this.target, () -> {
      this.asked.incrementAndGet();
      return answer;
    });
  }

  @Test
  void moveReplacesTheTarget(@TempDir Path folder) throws IOException {
    Path from = Files.writeString(folder.resolve("new"), "new");
    Path to = Files.writeString(folder.resolve("old"), "old");
    FileMover.move(from, to, StandardCopyOption.REPLACE_EXISTING);
    assertEquals("new", Files.readString(to));
    assertFalse(Files.exists(from));
  }

  @Test
  void retriesWhileDeniedUntilTheMoveSucceeds() throws IOException {
    // Two denials and then success: three move calls, with the decision asked once after each
    // denial, so twice.
    doThrow(this.denied).doThrow(this.denied).doNothing()
        .when(this.provider).move(this.source, this.target);
    assertTrue(moveWithRetry(true));
    assertEquals(2, this.asked.get());
    verify(this.provider, times(3)).move(this.source, this.target);
  }

  @Test
  void stopsWhenTheCallerRefusesAnotherTry() throws IOException {
    // Every move is denied, but a false answer stops after the first attempt, and the call returns
    // false instead of throwing.
    doThrow(this.denied).when(this.provider).move(this.source, this.target);
    assertFalse(moveWithRetry(false));
    verify(this.provider, times(1)).move(this.source, this.target);
  }

  @Test
  void throwsTheDenialOnceTheTimeoutHasPassed() throws IOException {
    // With the answer always true, only the timeout ends the loop. The elapsed time must reach
    // TIMEOUT, and the thrown exception must be the provider's own instance.
    doThrow(this.denied).when(this.provider).move(this.source, this.target);
    long start = System.nanoTime();
    assertSame(this.denied, assertThrows(AccessDeniedException.class, () -> moveWithRetry(true)));
    assertTrue(System.nanoTime() - start >= FileMover.TIMEOUT);
  }

  @Test
  void throwsOtherFailuresAtOnceWithoutAsking() throws IOException {
    // A NoSuchFileException is not a denial, so it propagates as the same instance and the
    // decision is never asked.
    NoSuchFileException missing = new NoSuchFileException("source");
    doThrow(missing).when(this.provider).move(this.source, this.target);
    assertSame(missing, assertThrows(NoSuchFileException.class, () -> moveWithRetry(true)));
    assertEquals(0, this.asked.get());
  }

  @Test
  void keepsTheDenialAndTheInterruptWhenInterruptedWhileWaiting() throws IOException {
    doThrow(this.denied).when(this.provider).move(this.source, this.target);
    // The interrupt flag is set before the call, so the wait after the first denial is cut short.
    // Thread.interrupted() then checks that the flag was restored and clears it so it cannot reach
    // later tests.
    Thread.currentThread().interrupt();
    IOException thrown = assertThrows(IOException.class, () -> moveWithRetry(true));
    assertTrue(Thread.interrupted());
    assertSame(this.denied, thrown.getSuppressed()[0]);
    assertTrue(thrown.getCause() instanceof InterruptedException);
    assertEquals(0, this.asked.get());
  }
}
