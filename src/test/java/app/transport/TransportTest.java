/*
 * Checks that each Event factory method gives an event carrying the matching Priority.
 */
package app.transport;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransportTest {

  @Test
  public void eventsCarryTheirPriority() {
    assertEquals(Priority.DEFAULT, Event.ofDefault("p").getPriority());
    assertEquals(Priority.VERY_LOW, Event.ofVeryLow("p").getPriority());
    assertEquals(Priority.HIGHEST, Event.ofHighest("p").getPriority());
  }
}
