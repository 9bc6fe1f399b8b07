/*
 * Static wrappers that forward to the companion object of GsonFactoryKotlin, so Java callers need
 * not name Companion.
 */
package com.solriro.zennelia.common.gsonConverter;

import com.google.gson.Gson;

/**
 * GsonFactoryKotlin's factories for Java callers.
 */
public class GsonFactory {

    public static Gson createGsonFixMap() {
        return GsonFactoryKotlin.Companion.createGsonFixMap();
    }

    public static Gson createGsonMapTypeOriginal() {
        return GsonFactoryKotlin.Companion.createGsonMapTypeOriginal();
    }
}
