// Stand-in for the billing library (com.android.billingclient), not the real one: it only lets the app run here.
// An immutable list.
package c.d.b.b.h.g;

import java.util.AbstractList;
import java.util.Collection;

public final class s<E> extends AbstractList<E> {
    private final Object[] items;

    private s(Object[] items) {
        this.items = items;
    }

    /** An immutable copy of the list. */
    public static <E> s<E> r(Collection<? extends E> list) {
        return new s<>(list.toArray());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
