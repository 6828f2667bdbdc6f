/*
 * Checks three things: JsonSeparators.SPACE equals a serialized single space, a fresh
 * CanonicalSymbols starts empty and shares EMPTY's names array, and SymbolTable.createWithTimeSeed
 * returns a new table on each call.
 */
package app.json.core.symbols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import app.json.core.sep.JsonSeparators;
import app.json.core.serial.SerializedString;

import org.junit.Test;

public class JsonCoreTest {

  @Test
  public void spaceSeparatorAndFreshSymbolTables() {
    assertEquals(new SerializedString(" "), JsonSeparators.SPACE);
    CanonicalSymbols symbols = CanonicalSymbols.createWithTimeSeed();
    assertEquals(0, symbols.size);
    assertSame(CanonicalSymbols.EMPTY.names, symbols.names);
    assertNotSame(SymbolTable.createWithTimeSeed(), SymbolTable.createWithTimeSeed());
  }
}
