package app.json.core.symbols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SymbolsTest {

  @Test
  public void canonicalSymbolsStartEmptyOnTheSharedRootTables() {
    CanonicalSymbols symbols = CanonicalSymbols.createWithTimeSeed();

    assertNotSame(CanonicalSymbols.EMPTY, symbols);
    assertEquals(0, symbols.size);
    assertEquals(0, symbols.spillCount);
    assertSame(CanonicalSymbols.EMPTY.names, symbols.names);
    assertSame(CanonicalSymbols.EMPTY.buckets, symbols.buckets);
    assertEquals(64, symbols.names.length);
    assertEquals(32, symbols.buckets.length);
  }

  @Test
  public void symbolTablesAreCreatedFreshEachTime() {
    SymbolTable table = SymbolTable.createWithTimeSeed();

    assertNotNull(table);
    assertNotSame(table, SymbolTable.createWithTimeSeed());
  }
}
