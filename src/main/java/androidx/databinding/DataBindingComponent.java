package androidx.databinding;

/**
 * The app's binding component: it would hold the instance binding adapters, and the bindings of
 * this app use static ones only.
 */
public interface DataBindingComponent {
}
