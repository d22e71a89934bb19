/*
 * Holds the views of an export dialog as public final fields, among them a WebView inside a
 * NestedScrollView and a ProgressBar. ExportDialogBinding passes them, already cast, into the
 * protected constructor. That constructor forwards the binding component, root and observed-field
 * count to ViewDataBinding before storing each view.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ExportDialogBaseBinding extends ViewDataBinding {

    /**
     * Typed as a plain View, so callers get only View methods on it, such as setting a click
     * listener.
     */
    @NonNull
    public final View dismissView;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final NestedScrollView webContainer;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout agreeLayout;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final WebView webView;

    /**
     * Eight views in declaration order; a subclass must pass them in exactly this order.
     */
    protected ExportDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View dismissView
        , ImageView closeIcon
        , NestedScrollView webContainer
        , ProgressBar progressBar
        , RelativeLayout agreeLayout
        , TextView priceText
        , TextView titleText
        , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dismissView = dismissView;
        this.closeIcon = closeIcon;
        this.webContainer = webContainer;
        this.progressBar = progressBar;
        this.agreeLayout = agreeLayout;
        this.priceText = priceText;
        this.titleText = titleText;
        this.webView = webView;
    }

}
