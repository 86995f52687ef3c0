/*
 * Inflates the joke screen's layout, which has a LinearLayout root, and looks up the joke text and
 * the next button once by id. MoreJokeActivity sets the text and hooks the button through these
 * fields.
 */
package com.zalterex.dsfast.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.zalterex.dsfast.R;

/** The view binding of res/layout/activity_more_joke.xml. */
public final class ActivityMoreJokeBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView jokeTv;
  public final Button nextBtn;

  private ActivityMoreJokeBinding(LinearLayout rootView) {
    this.rootView = rootView;
    jokeTv = rootView.findViewById(R.id.jokeTv);
    nextBtn = rootView.findViewById(R.id.nextBtn);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMoreJokeBinding inflate(LayoutInflater inflater) {
    // Passing no parent and false builds the tree unattached, and setContentView attaches it
    // later.
    return new ActivityMoreJokeBinding((LinearLayout) inflater.inflate(R.layout.activity_more_joke, null, false));
  }
}
