// Stands in for a library internal that app/support/TaggedWrapper.kt copies (a work constraint tracker).
package g1;

public class a_2 {
}
