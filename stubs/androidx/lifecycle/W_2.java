// Stands in for a navigation library internal that app/navigation/* copies (SavedStateViewModelFactory).
package androidx.lifecycle;

public class W_2 {
}
