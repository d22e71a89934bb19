/*
 * Static helpers that compare values by their natural order. compare returns the sign from
 * compareTo, and a null first argument throws NullPointerException.
 */
package app.util.order;

import java.util.Comparator;

/**
 * 排序器：按值的自然顺序比较
 */
abstract class Ordering {

    static int compare(Comparable c1, Comparable c2) {
        return c1.compareTo(c2);
    }

    static Comparator naturalOrder() {
        return Comparator.naturalOrder();
    }
}
