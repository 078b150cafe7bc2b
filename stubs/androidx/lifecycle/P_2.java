// Stands in for a navigation library internal that app/navigation/* copies (SavedStateHandle).
package androidx.lifecycle;

public class P_2 {
}
