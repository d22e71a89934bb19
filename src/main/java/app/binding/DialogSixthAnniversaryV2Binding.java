/*
 * Abstract base binding for the anniversary purchase dialog. It holds sixteen public view
 * references (close button, the two pay-way rows and their check boxes, price and countdown texts)
 * and sets each one once in its constructor. A subclass maps the inflated layout and passes the
 * views in this parameter order. Swapping two views of the same type would still compile but would
 * wire the wrong view.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogSixthAnniversaryV2Binding extends ViewDataBinding {

	// fields
	@NonNull
	public final ImageView ivClose;
	@NonNull
	public final LinearLayout llWxPayWay;
	@NonNull
	public final LinearLayout llAliPayWay;
	@NonNull
	public final TextView tvTerms;
	@NonNull
	public final TextView btnPay;
	@NonNull
	public final TextView tvVip;
	@NonNull
	public final LinearLayout llCountdown;
	@NonNull
	public final TextView tvHour;
	@NonNull
	public final TextView tvMinute;
	@NonNull
	public final TextView tvSecond;
	@NonNull
	public final TextView tvMillisecond;
	@NonNull
	public final TextView tvOriginalPrice;
	@NonNull
	public final TextView tvPrice;
	@NonNull
	public final TextView tvNewUserTip;
	@NonNull
	public final CheckBox cbAliPay;
	@NonNull
	public final CheckBox cbWxPay;

	protected DialogSixthAnniversaryV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView ivClose, LinearLayout llWxPayWay, LinearLayout llAliPayWay, TextView tvTerms, TextView btnPay,
			TextView tvVip, LinearLayout llCountdown, TextView tvHour, TextView tvMinute, TextView tvSecond,
			TextView tvMillisecond, TextView tvOriginalPrice, TextView tvPrice, TextView tvNewUserTip,
			CheckBox cbAliPay, CheckBox cbWxPay) {

		// _localFieldCount is the number of observable fields tracked;
		// DialogSixthAnniversaryV2Binding2 passes 0.
		super(_bindingComponent, _root, _localFieldCount);
		this.ivClose = ivClose;
		this.llWxPayWay = llWxPayWay;
		this.llAliPayWay = llAliPayWay;
		this.tvTerms = tvTerms;
		this.btnPay = btnPay;
		this.tvVip = tvVip;
		this.llCountdown = llCountdown;
		this.tvHour = tvHour;
		this.tvMinute = tvMinute;
		this.tvSecond = tvSecond;
		this.tvMillisecond = tvMillisecond;
		this.tvOriginalPrice = tvOriginalPrice;
		this.tvPrice = tvPrice;
		this.tvNewUserTip = tvNewUserTip;
		this.cbAliPay = cbAliPay;
		this.cbWxPay = cbWxPay;
	}
}
