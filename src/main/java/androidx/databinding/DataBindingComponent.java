package androidx.databinding;

/**
 * The app's binding component (normally written by the data-binding compiler, which this build
 * does not run). The app's binding adapters are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
