/*
 * Offers two static helpers, one comparing two values and one returning a comparator, and each
 * passes its work straight to Ordering.
 */
package app.util.order;

import java.util.Comparator;

/**
 * 自然排序器
 */
public abstract class NaturalOrder extends OrderBase {

    /**
     * 比较两个值，交由 Ordering 处理
     */
    public static int compare(Comparable c1, Comparable c2) {
        return Ordering.compare(c1, c2);
    }

    /**
     * 返回 Ordering 提供的比较器
     */
    public static Comparator naturalOrder() {
        return Ordering.naturalOrder();
    }

}
