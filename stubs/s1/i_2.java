// Stands in for a library internal that app/glue/MultiCallback.java copies (batched log request).
package s1;

public class i_2 {
}
