// Stands in for a navigation library internal that app/navigation/* copies (NavViewModelStoreProvider).
package nav;

public class StateProvider {
}
