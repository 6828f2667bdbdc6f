package app.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class TransportTest {

  @Test
  public void eventsCarryTheirPriority() {
    assertEquals(Priority.DEFAULT, Event.ofDefault("p").getPriority());
    assertEquals(Priority.VERY_LOW, Event.ofVeryLow("p").getPriority());
    assertEquals(Priority.HIGHEST, Event.ofHighest("p").getPriority());
    assertNull(Event.ofHighest("p").getCode());
  }

  @Test
  public void payloadAndPriorityMustNotBeNull() {
    assertEquals("Null payload",
        assertThrows(NullPointerException.class, () -> Event.ofDefault(null)).getMessage());
    assertEquals("Null priority",
        assertThrows(NullPointerException.class, () -> new EventImpl<>(1, "p", null)).getMessage());
  }

  @Test
  public void eventsAreEqualByCodePayloadAndPriority() {
    assertEquals(Event.ofDefault("p"), Event.ofDefault("p"));
    assertEquals(Event.ofDefault("p").hashCode(), Event.ofDefault("p").hashCode());
    assertNotEquals(Event.ofDefault("p"), Event.ofHighest("p"));
    assertNotEquals(Event.ofDefault("p"), new EventImpl<>(7, "p", Priority.DEFAULT));
    assertEquals("Event{code=7, payload=p, priority=VERY_LOW}",
        new EventImpl<>(7, "p", Priority.VERY_LOW).toString());
  }

  @Test
  public void encodingIsANamedValue() {
    assertEquals(Encoding.of("proto"), Encoding.of("proto"));
    assertNotEquals(Encoding.of("proto"), Encoding.of("json"));
    assertEquals("Encoding{name=\"proto\"}", Encoding.of("proto").toString());
    assertThrows(NullPointerException.class, () -> Encoding.of(null));
  }
}
