// Stands in for a library internal that app/glue/MultiCallback.java copies (client metrics).
package w1;

public class a_2 {
}
