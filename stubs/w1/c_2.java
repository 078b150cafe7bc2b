// Stands in for a library internal that app/glue/MultiCallback.java copies (dropped-event reason).
package w1;

public enum c_2 {
    MESSAGE_TOO_OLD
}
