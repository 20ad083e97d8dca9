// Stand-in for Android Architecture Components lifecycle-extensions 1.0 (Observer), which Maven Central does not serve.
package android.arch.lifecycle;

/**
 * Stand-in for android.arch.lifecycle.Observer: receives the values of a {@link LiveData}.
 */
public interface Observer<T> {

    void onChanged(T t);
}
