/*
 * Resolves data-binding objects for the app's one bound layout, row_dashlistadapter1. A layout
 * resource ID is first translated through LAYOUT_IDS into a local constant. The root view's tag is
 * then checked before a DashlistAdapterRowBinding is built. getLayoutId goes the other way, from
 * tag to resource ID, and collectDependencies adds the mapper for the base adapters library.
 */
package com.obrilia.videodownloaderforfacebook;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.obrilia.videodownloaderforfacebook.databinding.DashlistAdapterRowBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local IDs start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_ROWDASHLISTADAPTER1 = 1;

  private static final SparseIntArray LAYOUT_IDS;

  static {
    LAYOUT_IDS = new SparseIntArray(1);
    LAYOUT_IDS.put(R.layout.row_dashlistadapter1, LAYOUT_ROWDASHLISTADAPTER1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> list = new ArrayList<DataBinderMapper>(1);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ROWDASHLISTADAPTER1: {
          // The view's tag must equal this exact string; any other non-null tag throws
          // IllegalArgumentException instead of falling through to null.
          if ("layout/row_dashlistadapter1_0".equals(tag)) {
            return new DashlistAdapterRowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_dashlistadapter1 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty or null array returns null before views[0] is read; for a mapped layout, the tag
    // check runs and then null is still returned.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Unknown or null tags map to 0, the same "not handled" value that LAYOUT_IDS uses.
    return "layout/row_dashlistadapter1_0".equals(tag) ? R.layout.row_dashlistadapter1 : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The app's layouts declare no variables: only BR._all (0) exists.
    return localId == 0 ? "_all" : null;
  }
}
