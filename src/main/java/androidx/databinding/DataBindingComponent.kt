package androidx.databinding

/** The component type DataBindingUtil takes, which the data binding compiler would generate. */
interface DataBindingComponent
