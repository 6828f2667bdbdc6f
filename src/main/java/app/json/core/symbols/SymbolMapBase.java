/*
 * Empty abstract base; SymbolTable's Table takes an array of it as its entries.
 */
package app.json.core.symbols;

public abstract class SymbolMapBase
 {

}
