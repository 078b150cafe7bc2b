package app.navigation;

import viewmodel.ViewModelInitializers;

import runtime.ClassReferences;

import androidx.lifecycle.W_2;

import functions.NoArgFunction;

import lambdas.GroupedLambda;

/**
 * Returns a value chosen by kind. Kind 0 gives a new W_2. Any other kind builds an initializer set
 * with one entry, for SavedStateViewModel.
 */
public final class ViewModelFactory implements NoArgFunction {
    public final int kind;

    public ViewModelFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new W_2();
            default:
                ViewModelInitializers creationCallback1 = new ViewModelInitializers(1);
                GroupedLambda initializer = new GroupedLambda(12);
                creationCallback1.add(ClassReferences.get(SavedStateViewModel.class), initializer);
                return creationCallback1.build();
        }
    }
}
