// Stands in for a navigation library internal that app/navigation/* copies (InitializerViewModelFactoryBuilder).
package viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public class ViewModelInitializers {
    public final Map<Object, Object> initializers = new LinkedHashMap<>();

    public ViewModelInitializers(int kind) {
    }

    public void add(Object modelClass, Object initializer) {
        initializers.put(modelClass, initializer);
    }

    public Object build() {
        return initializers;
    }
}
