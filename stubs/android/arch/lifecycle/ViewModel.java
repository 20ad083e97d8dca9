// Stand-in for Android Architecture Components lifecycle-extensions 1.0 (ViewModel), which Maven Central does not serve.
package android.arch.lifecycle;

/**
 * Stand-in for android.arch.lifecycle.ViewModel: an object kept by a {@link ViewModelProvider} for its owner.
 */
public abstract class ViewModel {
}
