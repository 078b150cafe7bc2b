// Stands in for a library internal that app/glue/MultiCallback.java copies (CctTransportBackend).
package r1;

public class c_2 {
    public n3.c_2 a;
    public int g = 40000;
}
