package com.pelvevex.codescanner;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps the storage roots it first saw in a static cache, and Robolectric gives
 * every test new folders: tests that share files start from an empty cache.
 */
final class FreshFileProvider {
    private FreshFileProvider() {
    }

    static void clear() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
