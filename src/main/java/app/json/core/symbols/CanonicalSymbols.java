/*
 * Builds symbol tables from a shared EMPTY root, which has a 64-entry names array, a 32-entry
 * bucket array and zero size. createWithTimeSeed turns the clock into an odd seed and asks EMPTY
 * for a child. makeChild passes the root's own array references, spill count and size to the child
 * constructor, so every child starts with the same array objects as EMPTY.
 */
package app.json.core.symbols;

public final class CanonicalSymbols
{
    final static CanonicalSymbols EMPTY = new CanonicalSymbols();

    protected String[] names;

    protected Slot[] buckets;

    protected int spillCount;

    protected int size;

    /*
    /**********************************************************
    /* Construction
    /**********************************************************
     */
    private CanonicalSymbols() {
        size = 0;
        initialize(64);
    }

    private CanonicalSymbols(CanonicalSymbols parent, boolean dummy, boolean intern,
                             String[] symbols, Slot[] buckets, int spillCount, int seed, int size) {

        // Stores the given arrays as they are, without copying.
        names = symbols;
        this.buckets = buckets;
        this.spillCount = spillCount;
        threshold(symbols.length);
        this.size = size;
    }

    /**
     * Capacity minus a quarter: for example, 64 gives 64 - (64 >> 2) = 64 - 16 = 48.
     */
    private static int threshold(int capacity) {
        return capacity - (capacity >> 2);
    }

    public static CanonicalSymbols createWithTimeSeed()
    {
        long now = System.currentTimeMillis();
        // Adds the low and high 32-bit halves of the clock. For example, now = 0x1_0000_0005 gives
        // 5 + 1 = 6, and 6 | 1 gives the seed 7.
        int seed = (int) now + (int) (now >>> 32);
        return createWithSeed(seed | 1); // force it to be odd too
    }

    protected static CanonicalSymbols createWithSeed(int seed) {
        return EMPTY.makeChild(seed);
    }

    private CanonicalSymbols makeChild(int seed) {
        return new CanonicalSymbols(this, true, true, names, buckets, spillCount, seed, size);
    }



    private void initialize(int initialBufferLength)
    {
        names = new String[initialBufferLength];
        // The bucket array is half the length of the names array, so 64 names give 32 buckets.
        buckets = new Slot[initialBufferLength >> 1];
        spillCount = 0;
        size = 0;
        threshold(initialBufferLength);

    }


    static final class Slot
    {

    }

}
