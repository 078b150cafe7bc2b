// Stands in for a library internal that app/support/TaggedWrapper.kt copies (measurement log source).
package a2;

public class l0_2 extends F.t_2 {
}
