// Stand-in for androidx.databinding.DataBindingComponent (data-binding library, not served).
package androidx.databinding;

/** Supplies binding-adapter instances; the bindings of this tree use only static adapters. */
public interface DataBindingComponent {
}
