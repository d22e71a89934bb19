/*
 * Turns the root view of an inflated layout into its data-binding object. A static table maps each
 * of 24 R.layout ids to a small positive index. getDataBinder switches on that index, checks the
 * root view's tag, and builds the binding class for that case. Layout ids missing from the table
 * give null instead of a binding. collectDependencies returns one more mapper, from the androidx
 * base-adapters package. The table is filled once in the static initializer before any lookup and
 * is only read after that.
 */
package com.wm.commonLib;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityPptEditBinding;
import app.binding.AllFilesAccessTipsContentBinding;
import app.binding.AutoRenewBindingImpl;
import app.binding.CompareBinding;
import app.binding.BuyDialogBinding;
import app.binding.DialogBottomShareLayoutBinding;
import app.binding.DialogJuBaoBinding;
import app.binding.DialogManageAppAllFilesAccessTipsBinding;
import app.binding.DialogSixthAnniversaryV2Binding2;
import app.binding.ExportDialogBinding;
import app.binding.FileChooseBinding2;
import app.binding.FileItemBinding;
import app.binding.FileRetrieveWechatTipsBinding;
import app.binding.ItemAskBinding;
import app.binding.ItemBottomShareBinding;
import app.binding.ItemFileBinding;
import app.binding.ItemIconNameBinding;
import app.binding.ItemOutlineShareBinding;
import app.binding.ItemUserCommentsContentBinding;
import app.binding.PayPageBindingImpl;
import app.binding.SelectorDialogBindingImpl;
import app.binding.SingleTextBinding;
import app.binding.VipRetainBinding;
import app.binding.VipRetainDialogV2Binding;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper, so a caller holding this mapper can get bindings for the
 * layouts listed in the lookup table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices run from 1 to 24 with no gaps. Index 0 stays unused because SparseIntArray.get
   * returns 0 for an unknown key. Any new constant must be positive and differ from the others, or
   * the switch in getDataBinder cannot tell layouts apart.
   */
  private static final int LAYOUT_ACTIVITYAUTORENEWSUBSCRIBEMANAGE = 1;

  private static final int LAYOUT_ACTIVITYFILECHOOSE = 2;

  private static final int LAYOUT_ACTIVITYFILERETRIEVE = 3;

  private static final int LAYOUT_ACTIVITYPPTEDIT = 4;

  private static final int LAYOUT_ADAPTERFILECHOOSE = 5;

  private static final int LAYOUT_ADAPTERFILECHOOSEHEADER = 6;

  private static final int LAYOUT_ADAPTERFILERETRIEVE = 7;

  private static final int LAYOUT_DIALOGAUTORENEWAGREEMENT = 8;

  private static final int LAYOUT_DIALOGBOTTOMSHARELAYOUT = 9;

  private static final int LAYOUT_DIALOGCHATCONFIGITEM = 10;

  private static final int LAYOUT_DIALOGJUBAO = 11;

  private static final int LAYOUT_DIALOGMANAGEAPPALLFILESACCESSTIPS = 12;

  private static final int LAYOUT_DIALOGSIXTHANNIVERSARYV2 = 13;

  private static final int LAYOUT_DIALOGSIXTHANNIVERSARYV3 = 14;

  private static final int LAYOUT_DIALOGSORT = 15;

  private static final int LAYOUT_ITEMASKOTHERS = 16;

  private static final int LAYOUT_ITEMBOTTOMSHARE = 17;

  private static final int LAYOUT_ITEMUSERCOMMENTS = 18;

  private static final int LAYOUT_LAYOUTVIPPRIVILEGE = 19;

  private static final int LAYOUT_VIEWAPPALLFILESACCESSTIPS = 20;

  private static final int LAYOUT_VIEWCOMPARECOMMENTS = 21;

  private static final int LAYOUT_VIPCANCELPAYDIALOG = 22;

  private static final int LAYOUT_VIPRETAINDIALOG = 23;

  private static final int LAYOUT_VIPRETAINDIALOGV2 = 24;

  // Maps resource layout ids to the local indices used in the switch below
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Each put pairs one layout resource with one local index, and the table's initial capacity of
    // 24 matches these 24 entries. A new layout needs a constant, a put here and a case in
    // getDataBinder. If its put is missing, the lookup gives 0 and getDataBinder returns null.
    // Putting the same resource twice keeps only the last index.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_auto_renew_subscribe_manage, LAYOUT_ACTIVITYAUTORENEWSUBSCRIBEMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_choose, LAYOUT_ACTIVITYFILECHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_retrieve, LAYOUT_ACTIVITYFILERETRIEVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ppt_edit, LAYOUT_ACTIVITYPPTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_file_choose, LAYOUT_ADAPTERFILECHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_file_choose_header, LAYOUT_ADAPTERFILECHOOSEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_file_retrieve, LAYOUT_ADAPTERFILERETRIEVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_auto_renew_agreement, LAYOUT_DIALOGAUTORENEWAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_share_layout, LAYOUT_DIALOGBOTTOMSHARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_chat_config_item, LAYOUT_DIALOGCHATCONFIGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ju_bao, LAYOUT_DIALOGJUBAO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_manage_app_all_files_access_tips, LAYOUT_DIALOGMANAGEAPPALLFILESACCESSTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sixth_anniversary_v2, LAYOUT_DIALOGSIXTHANNIVERSARYV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sixth_anniversary_v3, LAYOUT_DIALOGSIXTHANNIVERSARYV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sort, LAYOUT_DIALOGSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ask_others, LAYOUT_ITEMASKOTHERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_share, LAYOUT_ITEMBOTTOMSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_comments, LAYOUT_ITEMUSERCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vip_privilege, LAYOUT_LAYOUTVIPPRIVILEGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_app_all_files_access_tips, LAYOUT_VIEWAPPALLFILESACCESSTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_compare_comments, LAYOUT_VIEWCOMPARECOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_cancel_pay_dialog, LAYOUT_VIPCANCELPAYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_retain_dialog, LAYOUT_VIPRETAINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vip_retain_dialog_v2, LAYOUT_VIPRETAINDIALOGV2);
  }

  /**
   * Builds a new one-element list on every call. Its only entry is the mapper from the androidx
   * base-adapters package, so a caller gathering mappers also reaches that one.
   */
  @Override
  public List collectDependencies() {
    ArrayList result = new ArrayList(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single root view in three steps: layout id to local index, a check that a tag is
   * present, then an exact tag match for that layout. For example, a view from
   * R.layout.dialog_sort has index 15, and with the tag "layout/dialog_sort_0" it returns a new
   * SelectorDialogBindingImpl built from the given component and view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key that was never put, so any layout outside the table
    // gets index 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive index counts as a known layout. With 0, the tag is never read, no exception
    // can be thrown, and the method returns null.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of other layouts may carry no tag at all
      // without causing an error.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails at once with a RuntimeException, before
      // any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern. The tag must equal "layout/<layout name>_0" exactly, and
      // since it is compared with String.equals, a tag that is not a String also fails. A match
      // builds the binding; anything else throws IllegalArgumentException naming the layout and
      // the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUTORENEWSUBSCRIBEMANAGE: {
          if ("layout/activity_auto_renew_subscribe_manage_0".equals(tag)) {
            return new AutoRenewBindingImpl(component, view);
          }
          // Reached when a tag is present but different. For example, the tag
          // "layout/activity_file_choose_0" passed with the id of
          // activity_auto_renew_subscribe_manage lands here, and the message carries that tag.
          throw new IllegalArgumentException("The tag for activity_auto_renew_subscribe_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILECHOOSE: {
          if ("layout/activity_file_choose_0".equals(tag)) {
            // The binding class for each index is fixed by the constructor in its case. Changing
            // which class a layout gets means editing only that case, not the table.
            return new FileChooseBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILERETRIEVE: {
          if ("layout/activity_file_retrieve_0".equals(tag)) {
            return new FileRetrieveWechatTipsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_retrieve is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPPTEDIT: {
          if ("layout/activity_ppt_edit_0".equals(tag)) {
            return new ActivityPptEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ppt_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFILECHOOSE: {
          if ("layout/adapter_file_choose_0".equals(tag)) {
            return new ItemFileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_file_choose is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFILECHOOSEHEADER: {
          if ("layout/adapter_file_choose_header_0".equals(tag)) {
            return new ItemIconNameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_file_choose_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERFILERETRIEVE: {
          if ("layout/adapter_file_retrieve_0".equals(tag)) {
            return new FileItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_file_retrieve is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAUTORENEWAGREEMENT: {
          if ("layout/dialog_auto_renew_agreement_0".equals(tag)) {
            return new ExportDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_auto_renew_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBOTTOMSHARELAYOUT: {
          if ("layout/dialog_bottom_share_layout_0".equals(tag)) {
            return new DialogBottomShareLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_share_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHATCONFIGITEM: {
          if ("layout/dialog_chat_config_item_0".equals(tag)) {
            return new SingleTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_chat_config_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGJUBAO: {
          if ("layout/dialog_ju_bao_0".equals(tag)) {
            return new DialogJuBaoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ju_bao is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMANAGEAPPALLFILESACCESSTIPS: {
          if ("layout/dialog_manage_app_all_files_access_tips_0".equals(tag)) {
            return new DialogManageAppAllFilesAccessTipsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_manage_app_all_files_access_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSIXTHANNIVERSARYV2: {
          if ("layout/dialog_sixth_anniversary_v2_0".equals(tag)) {
            return new DialogSixthAnniversaryV2Binding2(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sixth_anniversary_v2 is invalid. Received: " + tag);
        }
        // Index 14 traces as: R.layout.dialog_sixth_anniversary_v3 gives 14, the tag
        // "layout/dialog_sixth_anniversary_v3_0" matches, and a PayPageBindingImpl is returned.
        case  LAYOUT_DIALOGSIXTHANNIVERSARYV3: {
          if ("layout/dialog_sixth_anniversary_v3_0".equals(tag)) {
            return new PayPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sixth_anniversary_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSORT: {
          if ("layout/dialog_sort_0".equals(tag)) {
            return new SelectorDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMASKOTHERS: {
          if ("layout/item_ask_others_0".equals(tag)) {
            return new ItemAskBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ask_others is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOTTOMSHARE: {
          if ("layout/item_bottom_share_0".equals(tag)) {
            return new ItemBottomShareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMUSERCOMMENTS: {
          if ("layout/item_user_comments_0".equals(tag)) {
            return new ItemUserCommentsContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVIPPRIVILEGE: {
          if ("layout/layout_vip_privilege_0".equals(tag)) {
            return new ItemOutlineShareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vip_privilege is invalid. Received: " + tag);
        }
        // Index 20 accepts only the tag "layout/view_app_all_files_access_tips_0". A view from
        // this layout tagged with any other layout's name throws here rather than returning a
        // binding of the wrong class.
        case  LAYOUT_VIEWAPPALLFILESACCESSTIPS: {
          if ("layout/view_app_all_files_access_tips_0".equals(tag)) {
            return new AllFilesAccessTipsContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_app_all_files_access_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMPARECOMMENTS: {
          if ("layout/view_compare_comments_0".equals(tag)) {
            return new CompareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_compare_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPCANCELPAYDIALOG: {
          if ("layout/vip_cancel_pay_dialog_0".equals(tag)) {
            return new BuyDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_cancel_pay_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VIPRETAINDIALOG: {
          if ("layout/vip_retain_dialog_0".equals(tag)) {
            return new VipRetainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_retain_dialog is invalid. Received: " + tag);
        }
        // Index 24 is the highest the table can return, so every value the lookup gives is either
        // 0 or one of the cases in this switch.
        case  LAYOUT_VIPRETAINDIALOGV2: {
          if ("layout/vip_retain_dialog_v2_0".equals(tag)) {
            return new VipRetainDialogV2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for vip_retain_dialog_v2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for index 0, meaning the layout id was not in the table. Every known index
    // either returns a binding or throws inside its case.
    return null;
  }

  /**
   * Form for a layout given as several root views. It uses the same table as the single-view form
   * but checks only the first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before the table is consulted, so views[0] below is never
    // read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view form: an unknown layout gives 0 and skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, a missing tag on the first view throws RuntimeException. With a tag
      // present, execution falls through to the null return below.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Returns 0 for any tag string, whatever its content.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  /**
   * Returns null for any local id passed in.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
