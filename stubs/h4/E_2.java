// Stands in for a library internal that app/support/TaggedWrapper.kt copies (MutableStateFlow factory).
package h4;

public class E_2 {
    public static I_2 a(Object initial) {
        return new I_2(initial);
    }
}
