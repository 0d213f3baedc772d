/*
 * A data binding mapper that binds no layouts of its own. collectDependencies hands lookups to the
 * AndroidX base adapters mapper and the Sendbird UIKit mapper. Both getDataBinder overloads return
 * null, unless a layout marked as requiring a tag arrives with an untagged view, in which case
 * they throw.
 */
package com.cyvavik.umovandroid;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sendbird.uikit.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // layoutsRequiringTag is created empty, and SparseIntArray.get returns 0 for an absent key, so
    // for any layoutId the tag check is skipped.
    int localizedLayoutId = layoutsRequiringTag.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutsRequiringTag.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * This table is read by both overloads, and a value above zero means the root view must carry a
   * tag.
   */
  private static final SparseIntArray layoutsRequiringTag = new SparseIntArray(0);
}
