package com.evsavel.ppttemplate;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.HomeActivityBinding;
import app.databinding.IncludedContainerBindingImpl;
import app.databinding.IncludedLayoutBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYHOME = 1;

  private static final int LAYOUT_HOMETEMPLATEITEM = 2;

  private static final int LAYOUT_HOTTEMPLATEITEM = 3;

  // Maps resource layout ids to the local indices used in the switch below
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_template_item, LAYOUT_HOMETEMPLATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hot_template_item, LAYOUT_HOTTEMPLATEITEM);
  }

  @Override
  public List collectDependencies() {
    ArrayList result = new ArrayList(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new HomeActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMETEMPLATEITEM: {
          if ("layout/home_template_item_0".equals(tag)) {
            return new IncludedLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_template_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOTTEMPLATEITEM: {
          if ("layout/hot_template_item_0".equals(tag)) {
            return new IncludedContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hot_template_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
