// Stands in for a navigation library internal that app/navigation/* copies (an R8-grouped lambda;
// kind 12 is NavBackStackEntryImpl's initializer { SavedStateViewModel(createSavedStateHandle()) }).
package lambdas;

import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.navigation.SavedStateViewModel;

import kotlin.jvm.functions.Function1;

public class GroupedLambda implements Function1 {
    public final int kind;

    public GroupedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object extras) {
        if (kind != 12) {
            throw new IllegalStateException("unknown kind " + kind);
        }
        return new SavedStateViewModel(SavedStateHandleSupport.createSavedStateHandle((CreationExtras) extras));
    }
}
