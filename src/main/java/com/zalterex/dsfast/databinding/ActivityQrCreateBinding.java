/*
 * Inflates the QR create layout and looks up its text field, button and image view once by id.
 * QrCreateActivity reads the field, listens on the button and draws into the image through these
 * fields.
 */
package com.zalterex.dsfast.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.zalterex.dsfast.R;

/** The view binding of res/layout/activity_qr_create.xml. */
public final class ActivityQrCreateBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final EditText contentEt;
  public final Button createBtn;
  public final ImageView qrImage;

  private ActivityQrCreateBinding(LinearLayout rootView) {
    this.rootView = rootView;
    contentEt = rootView.findViewById(R.id.contentEt);
    createBtn = rootView.findViewById(R.id.createBtn);
    qrImage = rootView.findViewById(R.id.qrImage);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityQrCreateBinding inflate(LayoutInflater inflater) {
    // The cast requires the layout root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new ActivityQrCreateBinding((LinearLayout) inflater.inflate(R.layout.activity_qr_create, null, false));
  }
}
