package app.callback;

/**
 * 分页数据加载接口，定义了根据页码和关键字加载数据的方法。
 */
public interface PageLoader {
    /**
     * 加载指定页码的数据。
     *
     * @param pageIndex 要加载的页码
     * @param keyword 关键字
     */
    void loadPage(int pageIndex, String keyword);
}
