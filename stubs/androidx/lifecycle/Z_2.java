// Stands in for a navigation library internal that app/navigation/* copies (ViewModel).
package androidx.lifecycle;

public class Z_2 {
}
