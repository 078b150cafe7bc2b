// Stands in for a navigation library internal that app/navigation/* copies (kotlin Reflection.getOrCreateKotlinClass).
package runtime;

public final class ClassReferences {
    public static Class<?> get(Class<?> type) {
        return type;
    }
}
