package androidx.databinding;

/**
 * Written by hand in place of the data-binding compiler's output: the app has no binding adapters,
 * so the component has no getters.
 */
public interface DataBindingComponent {
}
