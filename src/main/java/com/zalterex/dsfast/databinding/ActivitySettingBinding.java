/*
 * Inflates the settings layout, which has a LinearLayout root, and looks up the privacy and terms
 * buttons once by id. SettingActivity attaches a click listener to each.
 */
package com.zalterex.dsfast.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.zalterex.dsfast.R;

/** The view binding of res/layout/activity_setting.xml. */
public final class ActivitySettingBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Button privacyEntry;
  public final Button termsEntry;

  private ActivitySettingBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById searches the whole tree under the root, so the buttons may sit at any depth.
    privacyEntry = rootView.findViewById(R.id.privacyEntry);
    termsEntry = rootView.findViewById(R.id.termsEntry);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySettingBinding inflate(LayoutInflater inflater) {
    return new ActivitySettingBinding((LinearLayout) inflater.inflate(R.layout.activity_setting, null, false));
  }
}
