/*
 * Inflates the clean screen's layout and looks up its animation view and result text once by id,
 * so the activity reads them as fields. The root must be a LinearLayout, or the cast in inflate
 * throws.
 */
package com.zalterex.dsfast.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import androidx.viewbinding.ViewBinding;
import com.zalterex.dsfast.R;

/** The view binding of res/layout/activity_feature_clean_lottie.xml. */
public final class ActivityFeatureCleanLottieBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final LottieAnimationView cleanAnim;
  public final TextView resultTv;

  private ActivityFeatureCleanLottieBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // Each lookup searches the whole tree under the root, so these views need not be its direct
    // children.
    cleanAnim = rootView.findViewById(R.id.cleanAnim);
    resultTv = rootView.findViewById(R.id.resultTv);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityFeatureCleanLottieBinding inflate(LayoutInflater inflater) {
    return new ActivityFeatureCleanLottieBinding((LinearLayout) inflater.inflate(R.layout.activity_feature_clean_lottie, null, false));
  }
}
