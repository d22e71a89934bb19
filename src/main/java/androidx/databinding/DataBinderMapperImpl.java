package androidx.databinding;

/**
 * The root mapper DataBindingUtil creates: the app's layouts, and the commonLib feature's, found by name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.evsavel.ppttemplate.DataBinderMapperImpl());
    addMapper("com.wm.commonLib");
  }
}
