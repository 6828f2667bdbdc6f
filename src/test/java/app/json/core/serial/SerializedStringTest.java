package app.json.core.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import app.json.core.sep.JsonSeparators;

import org.junit.Test;

public class SerializedStringTest {

  @Test
  public void spaceSeparatorIsASingleSpace() {
    assertEquals(" ", JsonSeparators.SPACE.toString());
    assertEquals(new SerializedString(" "), JsonSeparators.SPACE);
    assertEquals(" ".hashCode(), JsonSeparators.SPACE.hashCode());
  }

  @Test
  public void equalsOnlyAnObjectOfExactlyThisClass() {
    assertFalse(JsonSeparators.SPACE.equals(new SerializedString(" ") { }));
    assertNotEquals(new SerializedString(" "), new SerializedString(","));
  }

  @Test
  public void nullStringIsIllegal() {
    assertThrows(IllegalStateException.class, () -> new SerializedString(null));
  }
}
