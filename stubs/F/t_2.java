// Stands in for a library internal that app/support/TaggedWrapper.kt copies (measurement log source).
package F;

public class t_2 {
    public Object o;
}
