// Stand-in for androidx data binding runtime (not on Maven Central): the component passed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
