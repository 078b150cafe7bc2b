// Stands in for a library internal that app/glue/MultiCallback.java copies (transport context).
package t1;

public class i_2 {
}
