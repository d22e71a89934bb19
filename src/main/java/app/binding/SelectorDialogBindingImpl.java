/*
 * Binds a six-option selector dialog: all 20 views are found by tag, option rows and the cancel
 * text become click targets, and each option's text and icon show a selected state derived from
 * one ObservableInt. Setters, or a change in the registered ObservableInt, set bits in mDirtyFlags
 * (0x1 index, 0x2 handler, 0x4 full invalidate) under synchronized(this); requestRebind leads to
 * executeBindings, which takes and clears the bits and updates only the views they cover. Taps go
 * through OnClickListener wrappers to onClick, which maps the source id to an option index or a
 * cancel call on dialogHandler.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.wm.commonLib.dialog.SelectorDialog;

import adapters.BindingAdapters;

import app.databinding.DataBindingIds;
import callback.OnClickListener;

public class SelectorDialogBindingImpl extends SelectorDialogBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Options come as a layout, a text and an icon each; the text and icon of option n show as
     * selected when selectedIndex equals n minus 1.
     */
    @Nullable
    private final TextView fourthOptionText;
    @Nullable
    private final ImageView fourthOptionIcon;
    @NonNull
    private final LinearLayout fifthOptionLayout;
    @Nullable
    private final TextView fifthOptionText;
    @Nullable
    private final ImageView fifthOptionIcon;
    @NonNull
    private final LinearLayout sixthOptionLayout;
    @Nullable
    private final TextView sixthOptionText;
    @Nullable
    private final ImageView sixthOptionIcon;
    @NonNull
    private final LinearLayout secondOptionLayout;
    @Nullable
    private final TextView secondOptionText;
    @Nullable
    private final ImageView secondOptionIcon;
    @NonNull
    private final LinearLayout thirdOptionLayout;
    @Nullable
    private final TextView thirdOptionText;
    @Nullable
    private final ImageView thirdOptionIcon;
    @NonNull
    private final LinearLayout firstOptionLayout;
    @NonNull
    private final LinearLayout fourthOptionLayout;
    @Nullable
    private final TextView cancelText;
    @Nullable
    private final TextView firstOptionText;
    @Nullable
    private final ImageView firstOptionIcon;
    /**
     * Held as final fields so the same wrapper instance is reattached on every full invalidate.
     */
    @NonNull
    private final View.OnClickListener clickListener1;
    @NonNull
    private final View.OnClickListener clickListener2;
    @NonNull
    private final View.OnClickListener clickListener3;
    @NonNull
    private final View.OnClickListener clickListener4;
    @NonNull
    private final View.OnClickListener clickListener5;
    @NonNull
    private final View.OnClickListener clickListener6;
    @NonNull
    private final View.OnClickListener clickListener7;
    /**
     * Bit 0x1 means selectedIndex changed, 0x2 dialogHandler changed, 0x4 everything; the all-ones
     * start value is replaced by 0x4 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public SelectorDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots, one per view: 0 is the root, rows one to six take three slots each (layout,
        // text, icon) from 1 to 18, and 19 is cancelText.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private SelectorDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves observer slot 0, into which setSelectedIndex registers the
        // ObservableInt.
        super(bindingComponent, root, 1
        );

        // Each setTag(null) clears the tag that mapBindings used to find that view.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstOptionLayout = (android.widget.LinearLayout) bindings[1];
        this.firstOptionLayout.setTag(null);
        this.fourthOptionLayout = (android.widget.LinearLayout) bindings[10];
        this.fourthOptionLayout.setTag(null);
        this.fourthOptionText = (android.widget.TextView) bindings[11];
        this.fourthOptionText.setTag(null);
        this.fourthOptionIcon = (android.widget.ImageView) bindings[12];
        this.fourthOptionIcon.setTag(null);
        this.fifthOptionLayout = (android.widget.LinearLayout) bindings[13];
        this.fifthOptionLayout.setTag(null);
        this.fifthOptionText = (android.widget.TextView) bindings[14];
        this.fifthOptionText.setTag(null);
        this.fifthOptionIcon = (android.widget.ImageView) bindings[15];
        this.fifthOptionIcon.setTag(null);
        this.sixthOptionLayout = (android.widget.LinearLayout) bindings[16];
        this.sixthOptionLayout.setTag(null);
        this.sixthOptionText = (android.widget.TextView) bindings[17];
        this.sixthOptionText.setTag(null);
        this.sixthOptionIcon = (android.widget.ImageView) bindings[18];
        this.sixthOptionIcon.setTag(null);
        this.cancelText = (android.widget.TextView) bindings[19];
        this.cancelText.setTag(null);
        this.firstOptionText = (android.widget.TextView) bindings[2];
        this.firstOptionText.setTag(null);
        this.firstOptionIcon = (android.widget.ImageView) bindings[3];
        this.firstOptionIcon.setTag(null);
        this.secondOptionLayout = (android.widget.LinearLayout) bindings[4];
        this.secondOptionLayout.setTag(null);
        this.secondOptionText = (android.widget.TextView) bindings[5];
        this.secondOptionText.setTag(null);
        this.secondOptionIcon = (android.widget.ImageView) bindings[6];
        this.secondOptionIcon.setTag(null);
        this.thirdOptionLayout = (android.widget.LinearLayout) bindings[7];
        this.thirdOptionLayout.setTag(null);
        this.thirdOptionText = (android.widget.TextView) bindings[8];
        this.thirdOptionText.setTag(null);
        this.thirdOptionIcon = (android.widget.ImageView) bindings[9];
        this.thirdOptionIcon.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener1 = new OnClickListener(this, 6);
        this.clickListener2 = new OnClickListener(this, 3);
        this.clickListener3 = new OnClickListener(this, 1);
        this.clickListener4 = new OnClickListener(this, 7);
        this.clickListener5 = new OnClickListener(this, 5);
        this.clickListener6 = new OnClickListener(this, 4);
        this.clickListener7 = new OnClickListener(this, 2);
        // Sets only 0x4, which still passes both the 0x4 and 0x5 checks in executeBindings, so the
        // first pass draws the background, attaches listeners and paints the selection.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a setter running during this pass
            // sets bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one object even if setSelectedIndex swaps
        // it midway.
        androidx.databinding.ObservableInt selectedIndex = this.selectedIndex;

        // The default 0 also covers a null selectedIndex, so with no index set the first option
        // shows as selected.
        int selectedIndexB = 0;
        boolean selectedIndexAndroidDatabindingObservableIntB0 = false;
        boolean selectedIndexAndroidDatabindingObservableIntB2 = false;
        boolean selectedIndexAndroidDatabindingObservableIntB4 = false;
        boolean selectedIndexAndroidDatabindingObservableIntB1 = false;
        boolean selectedIndexAndroidDatabindingObservableIntB3 = false;
        boolean selectedIndexAndroidDatabindingObservableIntB5 = false;
        // 0x5 is the index bit or the full-invalidate bit; a handler-only change (0x2) skips all
        // index work. With selectedIndex holding 3, only the B3 flag comes out true; a value
        // outside 0 to 5 leaves all six false.
        if ((dirtyFlags & 0x5L) != 0) {

            // A null ObservableInt leaves selectedIndexB at 0.
            if (selectedIndex != null) {
                // read selectedIndex.get()
                selectedIndexB = selectedIndex.get();
            }


            // selectedIndex == 0
            selectedIndexAndroidDatabindingObservableIntB0 = (selectedIndexB == 0);
            // selectedIndex == 2
            selectedIndexAndroidDatabindingObservableIntB2 = (selectedIndexB == 2);
            // selectedIndex == 4
            selectedIndexAndroidDatabindingObservableIntB4 = (selectedIndexB == 4);
            // selectedIndex == 1
            selectedIndexAndroidDatabindingObservableIntB1 = (selectedIndexB == 1);
            // selectedIndex == 3
            selectedIndexAndroidDatabindingObservableIntB3 = (selectedIndexB == 3);
            // selectedIndex == 5
            selectedIndexAndroidDatabindingObservableIntB5 = (selectedIndexB == 5);
        }
        // Only a full invalidate redraws the background and reattaches listeners; neither depends
        // on the two variables.
        if ((dirtyFlags & 0x4L) != 0) {
            // All arguments are constants, so one call per full invalidate is enough.
            BindingAdapters.setShapeBackground(this.rootLayout, 0, -1, 0, 0.0f, 0.0f, 0.0f, 0.0f, 15.0f, 0.0f, 15.0f, 0.0f, null, null, null, 0, 0, null, null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0, null, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null, 0, 0, null, null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0, null, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null, 0, 0, null, null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0, null, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null, 0, 0, null, null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0, null, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null, 0, 0, null, null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0, null, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null, 0, 0, null, null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0, null, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null, 0, 0, null, null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0, null, 0, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null, 0, 0, null, null, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, null, null, null, null, null, null, null);

            // Row n gets the wrapper whose source id is n and cancelText gets id 7; onClick relies
            // on this pairing to report the right index.
            this.firstOptionLayout.setOnClickListener(this.clickListener3);
            this.fourthOptionLayout.setOnClickListener(this.clickListener6);
            this.fifthOptionLayout.setOnClickListener(this.clickListener5);
            this.sixthOptionLayout.setOnClickListener(this.clickListener1);
            this.cancelText.setOnClickListener(this.clickListener4);
            this.secondOptionLayout.setOnClickListener(this.clickListener7);
            this.thirdOptionLayout.setOnClickListener(this.clickListener2);
        }
        // Every option gets both calls on each pass, so an option that was selected is reset to
        // unselected when the index moves; for index 3 the fourth option gets true and the other
        // five false.
        if ((dirtyFlags & 0x5L) != 0) {
            //把值设置到view上去的BindingAdapter
            BindingAdapters.setSelectedText(this.fourthOptionText, selectedIndexAndroidDatabindingObservableIntB3);
            BindingAdapters.setSelectedIcon(this.fourthOptionIcon, selectedIndexAndroidDatabindingObservableIntB3);
            BindingAdapters.setSelectedText(this.fifthOptionText, selectedIndexAndroidDatabindingObservableIntB4);
            BindingAdapters.setSelectedIcon(this.fifthOptionIcon, selectedIndexAndroidDatabindingObservableIntB4);
            BindingAdapters.setSelectedText(this.sixthOptionText, selectedIndexAndroidDatabindingObservableIntB5);
            BindingAdapters.setSelectedIcon(this.sixthOptionIcon, selectedIndexAndroidDatabindingObservableIntB5);
            BindingAdapters.setSelectedText(this.firstOptionText, selectedIndexAndroidDatabindingObservableIntB0);
            BindingAdapters.setSelectedIcon(this.firstOptionIcon, selectedIndexAndroidDatabindingObservableIntB0);
            BindingAdapters.setSelectedText(this.secondOptionText, selectedIndexAndroidDatabindingObservableIntB1);
            BindingAdapters.setSelectedIcon(this.secondOptionIcon, selectedIndexAndroidDatabindingObservableIntB1);
            BindingAdapters.setSelectedText(this.thirdOptionText, selectedIndexAndroidDatabindingObservableIntB2);
            BindingAdapters.setSelectedIcon(this.thirdOptionIcon, selectedIndexAndroidDatabindingObservableIntB2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including a handler-only 0x2 that executeBindings turns
            // into no view work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags; 0x4 alone still satisfies the 0x5 checks, so no
            // pending index update is lost.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Local field 0 is the selectedIndex observable, the only local field; any other id
        // returns false.
        switch (localFieldId) {
            case 0:
                return onSelectedIndexChanged((androidx.databinding.ObservableInt) variable, fieldId);
        }
        return false;
    }

    private boolean onSelectedIndexChanged(androidx.databinding.ObservableInt selectedIndex, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change notification sets bit 0x1; returning true lets
            // ViewDataBinding schedule a rebind, while any other fieldId is ignored.
            case DataBindingIds.all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The listener id here must carry a SelectorDialog.Callback; a non-null object of another
        // type makes the cast throw ClassCastException.
        if (DataBindingIds.selectedIndex == variableId) {
            setSelectedIndex((ObservableInt) variable);
        } else if (DataBindingIds.listener == variableId) {
            setDialogHandler((SelectorDialog.Callback) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setSelectedIndex(@Nullable ObservableInt selectedIndex) {
        // Moves observer slot 0 from the previous ObservableInt to this one, so later changes on
        // the new object reach onFieldChange and the old one's no longer do; passing null just
        // drops the registration.
        updateRegistration(0, selectedIndex);
        this.selectedIndex = selectedIndex;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(DataBindingIds.selectedIndex);
        super.requestRebind();
    }

    public void setDialogHandler(@Nullable SelectorDialog.Callback dialogHandler) {
        // Sets bit 0x2, which executeBindings never tests; the new handler takes effect because
        // onClick reads the field at tap time.
        this.dialogHandler = dialogHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(DataBindingIds.listener);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // dialogHandler != null
        boolean dialogHandlerJavaLangObjectNull = false;
        // dialogHandler
        SelectorDialog.Callback dialogHandler = this.dialogHandler;


        // Source ids 1 to 6 become option indexes 0 to 5 (id minus one) and 7 becomes onCancel; an
        // unknown id does nothing, and every branch is skipped while dialogHandler is null.
        switch (sourceId) {
            // Sixth row, attached through clickListener1, reports index 5.
            case 6: {
                // localize variables for thread safety
                // dialogHandler != null
                dialogHandlerJavaLangObjectNull = (dialogHandler != null);
                if (dialogHandlerJavaLangObjectNull) {


                    dialogHandler.onOptionSelected(5);
                }
                break;
            }
            // Third row, attached through clickListener2, reports index 2.
            case 3: {
                // localize variables for thread safety
                // dialogHandler != null
                dialogHandlerJavaLangObjectNull = (dialogHandler != null);
                if (dialogHandlerJavaLangObjectNull) {


                    dialogHandler.onOptionSelected(2);
                }
                break;
            }
            // First row, attached through clickListener3, reports index 0.
            case 1: {
                // localize variables for thread safety
                // dialogHandler != null
                dialogHandlerJavaLangObjectNull = (dialogHandler != null);
                if (dialogHandlerJavaLangObjectNull) {


                    dialogHandler.onOptionSelected(0);
                }
                break;
            }
            // cancelText, attached through clickListener4, calls onCancel instead of selecting.
            case 7: {
                // localize variables for thread safety
                // dialogHandler != null
                dialogHandlerJavaLangObjectNull = (dialogHandler != null);
                if (dialogHandlerJavaLangObjectNull) {


                    dialogHandler.onCancel();
                }
                break;
            }
            // Fifth row, attached through clickListener5, reports index 4.
            case 5: {
                // localize variables for thread safety
                // dialogHandler != null
                dialogHandlerJavaLangObjectNull = (dialogHandler != null);
                if (dialogHandlerJavaLangObjectNull) {


                    dialogHandler.onOptionSelected(4);
                }
                break;
            }
            // Fourth row, attached through clickListener6, reports index 3.
            case 4: {
                // localize variables for thread safety
                // dialogHandler != null
                dialogHandlerJavaLangObjectNull = (dialogHandler != null);
                if (dialogHandlerJavaLangObjectNull) {


                    dialogHandler.onOptionSelected(3);
                }
                break;
            }
            // Second row, attached through clickListener7, reports index 1.
            case 2: {
                // localize variables for thread safety
                // dialogHandler != null
                dialogHandlerJavaLangObjectNull = (dialogHandler != null);
                if (dialogHandlerJavaLangObjectNull) {


                    dialogHandler.onOptionSelected(1);
                }
                break;
            }
        }
    }
}
