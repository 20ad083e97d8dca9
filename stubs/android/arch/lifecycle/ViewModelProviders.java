// Stand-in for Android Architecture Components lifecycle-extensions 1.0 (ViewModelProviders), which Maven Central does not serve.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for android.arch.lifecycle.ViewModelProviders: one ViewModel store per fragment, kept while the fragment lives.
 */
public class ViewModelProviders {

    private static final Map<Fragment, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();

    public static ViewModelProvider of(Fragment fragment) {
        synchronized (STORES) {
            Map<Class<?>, ViewModel> store = STORES.get(fragment);
            if (store == null) {
                store = ViewModelProvider.newStore();
                STORES.put(fragment, store);
            }
            return new ViewModelProvider(store);
        }
    }
}
