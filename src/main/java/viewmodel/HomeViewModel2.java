package viewmodel;

/**
 * 首页（新版）的视图模型.
 */
public class HomeViewModel2 extends TagViewModel {
}
