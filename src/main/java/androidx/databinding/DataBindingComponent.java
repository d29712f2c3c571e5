package androidx.databinding;

/**
 * The component the data-binding compiler writes for the app: the first commit's bindings call
 * only static adapters, so it has no members.
 */
public interface DataBindingComponent {
}
