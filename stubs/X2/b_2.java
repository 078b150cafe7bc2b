// Stands in for a library internal that app/glue/MultiCallback.java copies (firebase-encoders EncodingException).
package X2;

public class b_2 extends RuntimeException {
}
