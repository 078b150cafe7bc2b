package app.navigation;

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.SavedStateViewModelFactory;

import kotlin.jvm.functions.Function0;

import lambdas.GroupedLambda;

/**
 * Returns a value chosen by kind. Kind 0 gives a new SavedStateViewModelFactory. Any other kind builds an initializer set
 * with one entry, for SavedStateViewModel.
 */
public final class ViewModelFactory implements Function0 {
    public final int kind;

    public ViewModelFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new SavedStateViewModelFactory();
            default:
                InitializerViewModelFactoryBuilder creationCallback1 = new InitializerViewModelFactoryBuilder();
                GroupedLambda initializer = new GroupedLambda(12);
                creationCallback1.addInitializer(Reflection.getOrCreateKotlinClass(SavedStateViewModel.class), initializer);
                return creationCallback1.build();
        }
    }
}
