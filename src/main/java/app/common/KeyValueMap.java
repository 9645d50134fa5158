package app.common;

import java.util.LinkedHashMap;

/**
 * An id-to-name map that keeps the order the entries were put in (the smart form's city and
 * station pickers fill it).
 */
public class KeyValueMap<K, V> extends LinkedHashMap<K, V> {
}
