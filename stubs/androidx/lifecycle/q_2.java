// Stands in for a navigation library internal that app/navigation/* copies (Lifecycle.State).
package androidx.lifecycle;

public enum q_2 {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
