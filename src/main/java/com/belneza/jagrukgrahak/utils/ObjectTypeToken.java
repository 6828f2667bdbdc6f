package com.belneza.jagrukgrahak.utils;

/**
 * Class to represent the type of an unknown object
 */
public final class ObjectTypeToken extends com.google.gson.reflect.TypeToken<Object> {
    /**
     * Package-private constructor, so only code in this package creates tokens.
     */
    ObjectTypeToken() {
    }
}
