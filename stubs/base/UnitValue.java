// Stands in for a navigation library internal that app/navigation/* copies (kotlin Unit).
package base;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
