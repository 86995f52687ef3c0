/*
 * Wraps the activity_et layout, whose root must be a FrameLayout, and exposes only that root.
 * inflate builds the tree with no parent, and BaseActivity.onCreate then sets it as the content
 * view.
 */
package com.zalterex.dsfast.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.zalterex.dsfast.R;

/** The view binding of res/layout/activity_et.xml. */
public final class ActivityEtBinding implements ViewBinding {
  private final FrameLayout rootView;

  private ActivityEtBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityEtBinding inflate(LayoutInflater inflater) {
    return new ActivityEtBinding((FrameLayout) inflater.inflate(R.layout.activity_et, null, false));
  }
}
