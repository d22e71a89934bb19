/*
 * Shows templates in a two-column grid built in code rather than from a layout. newInstance puts
 * the template list and VIP flag into the arguments and stores the click listener in a field.
 * onCreateView rebuilds the list and flag from the arguments and gates each template click on VIP
 * status before calling the listener. onResume redraws every cell.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter4.BaseQuickAdapter;
import com.wm.commonLib.bean.PPTInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.vip.CouponManager;
import helper.LoginGuard;
import ppt.template.HotTemplateAdapter;

/**
 * 一种风格的模板网格；会员专属的列表里，非会员点模板去会员页.
 */
public class PptListFragment extends Fragment {

    private List<PPTInfoBean> pptInfos;

    private boolean vipOnly;

    private BaseQuickAdapter.OnItemClickListener listener;

    private HotTemplateAdapter adapter;

    /**
     * The list is copied into an ArrayList so it can go into the Bundle as a Serializable.
     */
    public static Fragment newInstance(List<PPTInfoBean> pptInfos, boolean vipOnly, BaseQuickAdapter.OnItemClickListener listener) {
        PptListFragment fragment = new PptListFragment();
        // 列表与会员标记放进参数：系统重建碎片时由参数恢复
        Bundle arguments = new Bundle();
        arguments.putSerializable("pptInfos", new ArrayList<>(pptInfos));
        arguments.putBoolean("vipOnly", vipOnly);
        fragment.setArguments(arguments);
        // The listener is kept only in a field, not in the arguments. An instance the system
        // recreates therefore has a null listener, and the null check below skips the callback.
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read from the arguments on every view creation, so both original and recreated instances
        // use the same data.
        pptInfos = (List<PPTInfoBean>) requireArguments().getSerializable("pptInfos");
        vipOnly = requireArguments().getBoolean("vipOnly");
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        adapter = new HotTemplateAdapter(pptInfos, true, 0);
        adapter.setOnTemplateClickListener(new HotTemplateAdapter.TemplateClickListener() {
            @Override
            public void onTemplateClick(PPTInfoBean item) {
                // For example, with vipOnly true and no VIP, the VIP page opens and the listener
                // is not called.
                if (vipOnly && !CouponManager.isVip()) {
                    LoginGuard.openVip("template_list");
                } else if (listener != null) {
                    // indexOf matches by equals, giving the first equal item's position, or -1 if
                    // the item is absent.
                    listener.onClick(adapter, list, pptInfos.indexOf(item));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws all cells each time the fragment resumes, such as after returning from the VIP
        // page opened on click.
        adapter.notifyDataSetChanged();
    }
}
