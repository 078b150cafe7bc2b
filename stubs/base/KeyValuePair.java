// Stands in for a navigation library internal that app/navigation/* copies (kotlin Pair).
package base;

public final class KeyValuePair {
    public final String key;
    public final Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
