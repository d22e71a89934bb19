/*
 * Declares only a nested handler type with search and VIP click callbacks.
 */
package home;

/**
 * 模板列表页的点击处理：碎片（首页的模板标签）与页面两处同一个类型.
 */
public interface TemplateListHandlerHost {

    interface TemplateListHandler {
        void onSearchClick();

        void onVipClick();
    }
}
