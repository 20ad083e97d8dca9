// Stand-in for Android Architecture Components lifecycle-extensions 1.0 (ViewModelProvider), which Maven Central does not serve.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for android.arch.lifecycle.ViewModelProvider: gives one instance per ViewModel class from its store.
 */
public class ViewModelProvider {

    private final Map<Class<?>, ViewModel> store;

    ViewModelProvider(Map<Class<?>, ViewModel> store) {
        this.store = store;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel viewModel = store.get(modelClass);
        if (viewModel == null) {
            try {
                viewModel = modelClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(modelClass, viewModel);
        }
        return modelClass.cast(viewModel);
    }

    static Map<Class<?>, ViewModel> newStore() {
        return new HashMap<>();
    }
}
