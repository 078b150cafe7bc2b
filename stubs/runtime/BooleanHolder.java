// Stands in for a navigation library internal that app/navigation/* copies (kotlin Ref.BooleanRef).
package runtime;

public final class BooleanHolder {
    public boolean value;
}
