/*
 * Reads the private layout table of DataBinderMapperImpl by reflection and pins its size at 24.
 * Each listed layout is inflated twice: once through DataBindingUtil, and once as a plain view
 * handed to the mapper. Both must give the same binding class. executePendingBindings then runs
 * each binding's expressions with no variables set.
 */
package com.wm.commonLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.SparseIntArray;
import android.view.LayoutInflater;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Every layout the commonLib mapper knows inflates through DataBindingUtil into its binding class:
 * the root tag, the tagged views and the ids of each layout agree with the binding that maps them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonLibBindingsTest {

    @Test
    public void everyMappedLayoutInflatesIntoItsBinding() throws Exception {
        Field lookup = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        lookup.setAccessible(true);
        SparseIntArray layouts = (SparseIntArray) lookup.get(null);
        assertEquals(24, layouts.size());
        // The inflater is wrapped in the app's AppTheme so that views needing theme attributes can
        // inflate outside an activity.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.evsavel.ppttemplate.R.style.AppTheme));
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        for (int i = 0; i < layouts.size(); i++) {
            int layoutId = layouts.keyAt(i);
            // The resource entry name labels each assertion, so a failure names the layout.
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layoutId);
            // No parent and no attach, so each layout inflates on its own.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
            assertNotNull(name, binding);
            assertEquals(name, mapper.getDataBinder(null, inflater.inflate(layoutId, null), layoutId).getClass(),
                    binding.getClass());
            binding.executePendingBindings();
        }
    }
}
