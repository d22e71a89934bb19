package app.util.order;

/**
 * 基础排序器
 */
abstract class BaseOrder extends Ordering {

}
