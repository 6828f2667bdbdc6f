/*
 * Creates a symbol table from an odd seed taken from the clock, always asking for capacity 64. The
 * constructor rounds the requested capacity up to a power of two that is at least 16. It then
 * builds a Table whose hash and entry arrays have that length and whose mask is the length minus
 * one.
 */
package app.json.core.symbols;

import java.util.concurrent.atomic.AtomicReference;

public final class SymbolTable
{

    private SymbolTable(int capacity, boolean dummy, int hashSeed)
    {
        // For example, 10 becomes 16, 64 stays 64, and 100 doubles through 16, 32 and 64 to 128.
        if (capacity < 16) {
            capacity = 16;
        } else { // must be 2^N
            // The result is zero only for powers of two: 64 & 63 = 0, but 100 & 99 = 96.
            if ((capacity & (capacity - 1)) != 0) {
                int curr = 16;
                while (curr < capacity) {
                    curr += curr;
                }
                capacity = curr;
            }
        }
        Table symbols = createTable(capacity);
        new AtomicReference<>(symbols);
    }

    public static SymbolTable createWithTimeSeed()
    {
        long now = System.currentTimeMillis();
        int seed = (int) now + (int) (now >>> 32);
        return createWithSeed(seed | 1); // force it to be odd too
    }

    protected static SymbolTable createWithSeed(int seed) {
        return new SymbolTable(64, true, seed);
    }



    private Table createTable(int size) {
        // size - 1 is an all-ones mask only because size is a power of two, for example 64 gives
        // 63. The table starts with a count of zero and a null bucket array.
        return new Table(0,  size - 1,  new int[size],  new SymbolMapBase[size], null, 0, 0, 0);
    }

    static final class Bucket
    {

    }


    private static final class Table
    {

        public Table(int count, int mask, int[] hashes, SymbolMapBase[] entries, Bucket[] buckets, int start, int spillCount, int end) {
        }


    }


}
