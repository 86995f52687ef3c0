/*
 * Inflates the scan layout and looks up the decorated barcode view and the result text once by id.
 * QrScanActivity drives the camera through barcodeView and writes each decoded text to resultTv.
 */
package com.zalterex.dsfast.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import androidx.viewbinding.ViewBinding;
import com.zalterex.dsfast.R;

/** The view binding of res/layout/activity_qr_scan.xml. */
public final class ActivityQrScanBinding implements ViewBinding {
  private final LinearLayout rootView;
  /**
   * DecoratedBarcodeView is the zxing-android-embedded view that runs the camera preview and the
   * decoding.
   */
  public final DecoratedBarcodeView barcodeView;
  public final TextView resultTv;

  private ActivityQrScanBinding(LinearLayout rootView) {
    this.rootView = rootView;
    barcodeView = rootView.findViewById(R.id.barcodeView);
    resultTv = rootView.findViewById(R.id.resultTv);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityQrScanBinding inflate(LayoutInflater inflater) {
    return new ActivityQrScanBinding((LinearLayout) inflater.inflate(R.layout.activity_qr_scan, null, false));
  }
}
