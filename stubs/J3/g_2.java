// Stands in for a library internal that app/support/TaggedWrapper.kt copies (kotlin NoWhenBranchMatchedException).
package J3;

public class g_2 extends RuntimeException {
}
