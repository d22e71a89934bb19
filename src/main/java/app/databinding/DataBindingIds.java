/*
 * Integer ids of the binding variables, which setVariable methods compare against to route a value
 * to its setter.
 */
package app.databinding;

/**
 * 绑定变量编号（布局里的变量名对应的编号）.
 */
public class DataBindingIds {
    public static final int all = 0;

    public static final int presenter = 1;

    public static final int listener = 2;

    public static final int viewModel = 3;

    public static final int selectedIndex = 4;

    public static final int privilegeId = 5;
}
