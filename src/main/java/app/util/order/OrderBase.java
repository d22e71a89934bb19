package app.util.order;

/**
 * 排序器
 */
abstract class OrderBase extends BaseOrder {

}
