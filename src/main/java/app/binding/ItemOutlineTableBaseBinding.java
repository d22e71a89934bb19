/*
 * Abstract holder for an outline item built on a TableLayout. It exposes that table, one TableRow
 * and one TextView as non-null public final fields set once by the constructor. In
 * ItemOutlineShareBinding the table is the layout root.
 */
package app.binding;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemOutlineTableBaseBinding extends ViewDataBinding {

	// fields
	@NonNull
	public final TableLayout outlineTable;
	@NonNull
	public final TableRow shareRow;
	@NonNull
	public final TextView collapseText;

	protected ItemOutlineTableBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
			TableLayout outlineTable, TableRow shareRow, TextView collapseText) {

		super(_bindingComponent, _root, _localFieldCount);
		this.outlineTable = outlineTable;
		this.shareRow = shareRow;
		this.collapseText = collapseText;
	}

}
