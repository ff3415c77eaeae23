package g3;

/**
 * Stand-in for the shrunk Kotlin ObservableProperty: the value is kept in a, and setValue calls
 * afterChange with the old and the new value.
 */
public abstract class a_2 {
    public Object a;

    public a_2(Object initialValue) {
        a = initialValue;
    }

    public final void setValue(Object thisRef, k3.e_2 property, Object value) {
        // No beforeChange veto, unlike Kotlin's ObservableProperty.
        Object oldValue = a;
        a = value;
        afterChange(property, oldValue, value);
    }

    protected abstract void afterChange(k3.e_2 property, Object oldValue, Object newValue);
}
