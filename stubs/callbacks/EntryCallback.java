// Stands in for a navigation library internal that app/navigation/* copies (the entry's saved-state callback).
package callbacks;

public class EntryCallback {
    public final int kind;
    public final Object target;

    public EntryCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
