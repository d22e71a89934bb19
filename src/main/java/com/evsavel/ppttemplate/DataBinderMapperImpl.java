/*
 * Turns a layout resource id plus its inflated root view into the matching binding object. The
 * static table maps each of the 27 layout ids to a local index from 1 to 27. getDataBinder
 * switches on that index, checks the root's tag against "layout/<name>_0" and constructs the
 * paired binding class. Unknown ids return null, and wrong or missing tags throw.
 * collectDependencies adds the library's base-adapter mapper. The multi-view, tag-to-id and
 * BR-name lookups answer null or 0 for every input.
 */
package com.evsavel.ppttemplate;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AlgorithmInfoBinding;
import app.databinding.ConstraintOnlyBinding;
import app.databinding.EditDialogBindingImpl;
import app.databinding.EditPanelBindingImpl;
import app.databinding.EditTextBaseBindingImpl;
import app.databinding.FlexTagsBaseBindingImpl;
import app.databinding.HomeActivityBinding;
import app.databinding.HomeContentBaseBindingImpl;
import app.databinding.IncludedContainerBindingImpl;
import app.databinding.IncludedLayoutBindingImpl;
import app.databinding.InputFormBaseBindingImpl;
import app.databinding.InputFormBindingImpl;
import app.databinding.LaunchSubscribeBinding;
import app.databinding.MineBindingImpl;
import app.databinding.PptEditBindingImpl;
import app.databinding.PptItemBinding;
import app.databinding.PptOutlineBindingImpl;
import app.databinding.PptOutlineV2BindingImpl;
import app.databinding.RecyclerListBindingImpl;
import app.databinding.SelectTemplateBindingImpl;
import app.databinding.SettingBindingImpl;
import app.databinding.SingleTextBindingImpl;
import app.databinding.TemplateDetailBinding2;
import app.databinding.TemplateEditBindingImpl;
import app.databinding.TemplateMainBinding;
import app.databinding.TextInputBindingImpl;
import app.databinding.TextLabelBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices start at 1 because SparseIntArray.get answers 0 for an absent key, so 0 has to mean
   * "not one of these layouts". Each index needs one table entry and one case below.
   */
  private static final int LAYOUT_ACTIVITYALGORITHMINFO = 1;

  private static final int LAYOUT_ACTIVITYHOME = 2;

  private static final int LAYOUT_ACTIVITYLAUNCHSUBSCRIBE = 3;

  private static final int LAYOUT_ACTIVITYPPTOUTLINE = 4;

  private static final int LAYOUT_ACTIVITYPPTOUTLINEV2 = 5;

  private static final int LAYOUT_ACTIVITYSELECTTEMPLATE = 6;

  private static final int LAYOUT_ACTIVITYSETTING = 7;

  private static final int LAYOUT_ACTIVITYTEMPLATEDETAIL = 8;

  /**
   * Indices 9 to 12 are the four chat row layouts. Their bindings are TextInputBindingImpl,
   * RecyclerListBindingImpl, TextLabelBindingImpl and SingleTextBindingImpl, so the pairing exists
   * only in the switch.
   */
  private static final int LAYOUT_CHATITEMTYPEMARKDOWN = 9;

  private static final int LAYOUT_CHATITEMTYPEMARKDOWNFORMAT = 10;

  private static final int LAYOUT_CHATITEMTYPESYSTEM = 11;

  private static final int LAYOUT_CHATITEMTYPEUSER = 12;

  private static final int LAYOUT_DIRFILEITEM = 13;

  private static final int LAYOUT_FRAGMENTDIR = 14;

  private static final int LAYOUT_FRAGMENTHOME = 15;

  private static final int LAYOUT_FRAGMENTHOMEV2 = 16;

  private static final int LAYOUT_FRAGMENTHOMEV3 = 17;

  private static final int LAYOUT_FRAGMENTMINE = 18;

  private static final int LAYOUT_FRAGMENTTEMPLATELIST = 19;

  private static final int LAYOUT_HOMETEMPLATEITEM = 20;

  private static final int LAYOUT_HOTTEMPLATEITEM = 21;

  /**
   * Indices 22 to 26 are the five outline row layouts, outline_item_type_1 to _5 in order.
   */
  private static final int LAYOUT_OUTLINEITEMTYPE1 = 22;

  private static final int LAYOUT_OUTLINEITEMTYPE2 = 23;

  private static final int LAYOUT_OUTLINEITEMTYPE3 = 24;

  private static final int LAYOUT_OUTLINEITEMTYPE4 = 25;

  private static final int LAYOUT_OUTLINEITEMTYPE5 = 26;

  /**
   * Highest index. The table's initial capacity, 27, equals this count, and the array grows past
   * it if more layouts are added.
   */
  private static final int LAYOUT_PPTTHEMEITEM = 27;

  // Maps resource layout ids to the local indices used in the switch below
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Filled once at class load. Each put pairs an R.layout id with its local index, and putting
    // the same layout id twice would replace the earlier index.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_algorithm_info, LAYOUT_ACTIVITYALGORITHMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launch_subscribe, LAYOUT_ACTIVITYLAUNCHSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ppt_outline, LAYOUT_ACTIVITYPPTOUTLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ppt_outline_v2, LAYOUT_ACTIVITYPPTOUTLINEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_template, LAYOUT_ACTIVITYSELECTTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_template_detail, LAYOUT_ACTIVITYTEMPLATEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_type_markdown, LAYOUT_CHATITEMTYPEMARKDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_type_markdown_format, LAYOUT_CHATITEMTYPEMARKDOWNFORMAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_type_system, LAYOUT_CHATITEMTYPESYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_item_type_user, LAYOUT_CHATITEMTYPEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dir_file_item, LAYOUT_DIRFILEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dir, LAYOUT_FRAGMENTDIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_v2, LAYOUT_FRAGMENTHOMEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_v3, LAYOUT_FRAGMENTHOMEV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_template_list, LAYOUT_FRAGMENTTEMPLATELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_template_item, LAYOUT_HOMETEMPLATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hot_template_item, LAYOUT_HOTTEMPLATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outline_item_type_1, LAYOUT_OUTLINEITEMTYPE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outline_item_type_2, LAYOUT_OUTLINEITEMTYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outline_item_type_3, LAYOUT_OUTLINEITEMTYPE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outline_item_type_4, LAYOUT_OUTLINEITEMTYPE4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.outline_item_type_5, LAYOUT_OUTLINEITEMTYPE5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ppt_theme_item, LAYOUT_PPTTHEMEITEM);
  }

  @Override
  public List collectDependencies() {
    // Capacity 1 fits the single dependency added below.
    ArrayList result = new ArrayList(1);
    // The library's own mapper is listed so layouts missing from this table can be resolved by it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id absent from the table gives 0, which skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root's tag has the form "layout/<layout name>_0", and it is what ties the view to one
      // layout.
      final Object tag = view.getTag();
      // A tagless root cannot be matched, so this throws before the switch instead of returning
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case returns or throws, so the final return is reached only when the id was not in
      // the table.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALGORITHMINFO: {
          // Only the exact "_0" tag is accepted. Any other tag throws IllegalArgumentException
          // that names the tag received.
          if ("layout/activity_algorithm_info_0".equals(tag)) {
            return new AlgorithmInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_algorithm_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new HomeActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCHSUBSCRIBE: {
          if ("layout/activity_launch_subscribe_0".equals(tag)) {
            return new LaunchSubscribeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launch_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPPTOUTLINE: {
          if ("layout/activity_ppt_outline_0".equals(tag)) {
            return new PptOutlineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ppt_outline is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPPTOUTLINEV2: {
          if ("layout/activity_ppt_outline_v2_0".equals(tag)) {
            return new PptOutlineV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ppt_outline_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTTEMPLATE: {
          if ("layout/activity_select_template_0".equals(tag)) {
            return new SelectTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_template is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new SettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEMPLATEDETAIL: {
          if ("layout/activity_template_detail_0".equals(tag)) {
            // activity_template_detail maps to TemplateDetailBinding2. As in the other cases, the
            // binding class name does not follow from the layout name.
            return new TemplateDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_template_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATITEMTYPEMARKDOWN: {
          if ("layout/chat_item_type_markdown_0".equals(tag)) {
            return new TextInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_item_type_markdown is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATITEMTYPEMARKDOWNFORMAT: {
          if ("layout/chat_item_type_markdown_format_0".equals(tag)) {
            return new RecyclerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_item_type_markdown_format is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATITEMTYPESYSTEM: {
          if ("layout/chat_item_type_system_0".equals(tag)) {
            return new TextLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_item_type_system is invalid. Received: " + tag);
        }
        case  LAYOUT_CHATITEMTYPEUSER: {
          if ("layout/chat_item_type_user_0".equals(tag)) {
            return new SingleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_item_type_user is invalid. Received: " + tag);
        }
        // dir_file_item builds PptItemBinding. It is one of seven bindings without the Impl
        // suffix, like those for activity_algorithm_info, activity_home,
        // activity_launch_subscribe, activity_template_detail, fragment_template_list and
        // ppt_theme_item.
        case  LAYOUT_DIRFILEITEM: {
          if ("layout/dir_file_item_0".equals(tag)) {
            return new PptItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dir_file_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIR: {
          if ("layout/fragment_dir_0".equals(tag)) {
            return new HomeContentBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dir is invalid. Received: " + tag);
        }
        // fragment_home, fragment_home_v2 and fragment_home_v3 each pair with a different binding
        // class, so each version's tag must match its own layout name.
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FlexTagsBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEV2: {
          if ("layout/fragment_home_v2_0".equals(tag)) {
            return new PptEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEV3: {
          if ("layout/fragment_home_v3_0".equals(tag)) {
            return new TemplateEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new MineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTEMPLATELIST: {
          if ("layout/fragment_template_list_0".equals(tag)) {
            return new TemplateMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_template_list is invalid. Received: " + tag);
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
        // Outline rows type_1 to type_5 build the EditDialog, InputForm, EditPanel, InputFormBase
        // and EditTextBase bindings, in that order.
        case  LAYOUT_OUTLINEITEMTYPE1: {
          if ("layout/outline_item_type_1_0".equals(tag)) {
            return new EditDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for outline_item_type_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_OUTLINEITEMTYPE2: {
          if ("layout/outline_item_type_2_0".equals(tag)) {
            return new InputFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for outline_item_type_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_OUTLINEITEMTYPE3: {
          if ("layout/outline_item_type_3_0".equals(tag)) {
            return new EditPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for outline_item_type_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_OUTLINEITEMTYPE4: {
          if ("layout/outline_item_type_4_0".equals(tag)) {
            return new InputFormBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for outline_item_type_4 is invalid. Received: " + tag);
        }
        case  LAYOUT_OUTLINEITEMTYPE5: {
          if ("layout/outline_item_type_5_0".equals(tag)) {
            return new EditTextBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for outline_item_type_5 is invalid. Received: " + tag);
        }
        case  LAYOUT_PPTTHEMEITEM: {
          if ("layout/ppt_theme_item_0".equals(tag)) {
            return new ConstraintOnlyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ppt_theme_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the table.
    return null;
  }

  /**
   * Roots made of several views are not mapped here; every call returns null whatever the
   * layoutId.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Returns 0 for every tag, the same value the lookup table gives for an unknown layout.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  /**
   * No BR ids are named by this mapper; every localId gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
