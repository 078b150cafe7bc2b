// Stands in for a navigation library internal that app/navigation/* copies (kotlin Ref.IntRef).
package runtime;

public final class IntHolder {
    public int value;
}
