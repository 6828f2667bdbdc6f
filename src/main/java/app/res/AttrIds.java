package app.res;

/**
 * Attribute ids of a styleable.
 */
public final class AttrIds {
    /**
     * Values ascend. Keep the order, since inserting shifts every later position.
     */
    public static final int[] STYLEABLE_ATTRS = {
            16842948, 16842964, 2130903165, 2130903340, 2130903587, 2130903629, 2130903670,
            2130903722, 2130903723
    };
}
