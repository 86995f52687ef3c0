/*
 * Inflates the main screen's layout, whose root is a ScrollView, and looks up every named view
 * once by id in the constructor, so screen code reaches them as fields. inflate builds the tree
 * with no parent and no attachment. The root is attached when it is set as the content view, as
 * BaseActivity.onCreate does with its binding's root.
 */
package com.zalterex.dsfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.zalterex.dsfast.R;

/** The view binding of res/layout/activity_main.xml. */
public final class ActivityMainBinding implements ViewBinding {
  private final ScrollView rootView;
  public final TextView tip;
  public final TextView cacheSizeTv;
  public final TextView cacheScanDesc;
  /**
   * Held as a plain View, so only View methods apply without a cast.
   */
  public final View cleanProgressView;
  public final TextView featureCleanRestCleanTv;
  public final Button optimizeBtn;
  public final Button scanBtn;
  /**
   * A Lottie animation view, the same type as cleanAnim on the clean screen.
   */
  public final LottieAnimationView fingerGuide;
  public final Button cleanBtn1;
  public final Button cleanBtn2;
  public final Button jokeEntry;
  public final Button qrCreateEntry;
  public final Button qrScanEntry;
  public final Button powerUsageEntry;
  public final Button overlayEntry;
  public final Button appSettingsEntry;
  public final Button settingsEntry;

  private ActivityMainBinding(ScrollView rootView) {
    // Lookups run against the whole tree under the root, so each id may sit at any depth inside
    // the ScrollView.
    this.rootView = rootView;
    tip = rootView.findViewById(R.id.tip);
    cacheSizeTv = rootView.findViewById(R.id.cacheSizeTv);
    cacheScanDesc = rootView.findViewById(R.id.cacheScanDesc);
    cleanProgressView = rootView.findViewById(R.id.cleanProgressView);
    featureCleanRestCleanTv = rootView.findViewById(R.id.featureCleanRestCleanTv);
    optimizeBtn = rootView.findViewById(R.id.optimizeBtn);
    scanBtn = rootView.findViewById(R.id.scanBtn);
    fingerGuide = rootView.findViewById(R.id.fingerGuide);
    cleanBtn1 = rootView.findViewById(R.id.cleanBtn1);
    cleanBtn2 = rootView.findViewById(R.id.cleanBtn2);
    jokeEntry = rootView.findViewById(R.id.jokeEntry);
    qrCreateEntry = rootView.findViewById(R.id.qrCreateEntry);
    qrScanEntry = rootView.findViewById(R.id.qrScanEntry);
    powerUsageEntry = rootView.findViewById(R.id.powerUsageEntry);
    overlayEntry = rootView.findViewById(R.id.overlayEntry);
    appSettingsEntry = rootView.findViewById(R.id.appSettingsEntry);
    settingsEntry = rootView.findViewById(R.id.settingsEntry);
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // The cast throws ClassCastException unless activity_main's root element is a ScrollView.
    return new ActivityMainBinding((ScrollView) inflater.inflate(R.layout.activity_main, null, false));
  }
}
