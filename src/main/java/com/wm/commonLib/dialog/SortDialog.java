/*
 * Lets the user pick how the file list is sorted. The caller's ObservableInt goes in through the
 * arguments bundle and is bound as the layout's selected index together with this dialog as
 * listener. A pick writes the new index back and asks the activity's HomeViewModel to re-sort,
 * while cancel only closes the dialog.
 */
package com.wm.commonLib.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.wm.commonLib.R;

import app.binding.SelectorDialogBinding;
import app.databinding.DataBindingIds;
import viewmodel.HomeViewModel;

/**
 * 我的文件的排序方式：选中后按它重排列表.
 */
public class SortDialog extends DialogFragment implements SelectorDialog.Callback {

    private ObservableInt sortType;

    public static SortDialog create(ObservableInt sortType) {
        SortDialog dialog = new SortDialog();
        Bundle args = new Bundle();
        // ObservableInt is Parcelable, so it fits in the arguments. Build the dialog through
        // create, because onCreateView reads this key with requireArguments and throws when no
        // arguments were set.
        args.putParcelable("sortType", sortType);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sortType = requireArguments().getParcelable("sortType");
        SelectorDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.dialog_sort, container, false);
        binding.setVariable(DataBindingIds.selectedIndex, sortType);
        binding.setVariable(DataBindingIds.listener, this);
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onOptionSelected(int index) {
        sortType.set(index);
        // A provider scoped to requireActivity returns the HomeViewModel the activity already
        // holds, so it is the list shown there that gets re-sorted.
        new ViewModelProvider(requireActivity()).get(HomeViewModel.class).sortList(index);
        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
