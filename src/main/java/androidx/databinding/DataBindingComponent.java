package androidx.databinding;

/**
 * The component the data-binding compiler would generate: this app's bindings call only static adapters, so it is empty.
 */
public interface DataBindingComponent {
}
