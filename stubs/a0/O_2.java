// Stands in for a library internal that app/support/TaggedWrapper.kt copies (a datastore state).
package a0;

public class O_2 extends Y_2 {
}
