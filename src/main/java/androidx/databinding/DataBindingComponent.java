package androidx.databinding;

/**
 * The component handed to every binding. The app declares no instance binding adapters, so it has
 * no members.
 */
public interface DataBindingComponent {
}
