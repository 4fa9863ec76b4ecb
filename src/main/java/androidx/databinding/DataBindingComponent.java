package androidx.databinding;

/**
 * Written here as the Android build would generate it: the app declares no binding adapters, so the
 * component that would carry their instances is empty.
 */
public interface DataBindingComponent {
}
