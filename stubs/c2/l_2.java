package c2;

import java.util.AbstractList;

/** Stand-in for the shrunk Kotlin one-element list. */
public final class l_2 extends AbstractList<Object> {
    private final Object element;

    public l_2(Object element) {
        this.element = element;
    }

    @Override
    public Object get(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
        return element;
    }

    @Override
    public int size() {
        return 1;
    }
}
