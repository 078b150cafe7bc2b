// Stands in for a library internal that app/support/TaggedWrapper.kt copies (a work constraint controller).
package f1;

public class g_2 extends e_2 {
    public g_2(g1.e_2 tracker) {
        super(tracker);
    }
}
