/*
 * Gives typed access to the views of the activity_about_us layout. inflate builds the view tree
 * and hands it to bind, which looks up four required LinearLayout children by id and throws a
 * NullPointerException naming the first one it cannot find. The fields root and rootView hold the
 * same top-level LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ggl.gujaratgas.R;

public final class ActivityAboutUsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aboutCngLayout;

  @NonNull
  public final LinearLayout aboutCompanyLayout;

  @NonNull
  public final LinearLayout aboutPngLayout;

  @NonNull
  public final LinearLayout officeLocationsLayout;

  /**
   * Same object as rootView, cast once in bind; it is exposed as a field while rootView is reached
   * through getRoot.
   */
  @NonNull
  public final LinearLayout root;

  private ActivityAboutUsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull LinearLayout aboutCngLayout,
      @NonNull LinearLayout aboutCompanyLayout, @NonNull LinearLayout aboutPngLayout,
      @NonNull LinearLayout officeLocationsLayout) {
    this.rootView = rootView;
    this.aboutCngLayout = aboutCngLayout;
    this.aboutCompanyLayout = aboutCompanyLayout;
    this.aboutPngLayout = aboutPngLayout;
    this.officeLocationsLayout = officeLocationsLayout;
    this.root = root;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params and the returned
    // view is the inflated layout itself, not the parent.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    missingId: {
      LinearLayout root = (LinearLayout) rootView;

      // id is assigned before each lookup so that, after a break, it still holds the id whose view
      // was absent.
      id = R.id.llLayoutAboutCNG;
      LinearLayout aboutCngLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutCngLayout == null) {
        break missingId;
      }

      id = R.id.llLayoutAboutCompany;
      LinearLayout aboutCompanyLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutCompanyLayout == null) {
        break missingId;
      }

      id = R.id.llLayoutAboutPNG;
      LinearLayout aboutPngLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutPngLayout == null) {
        break missingId;
      }

      id = R.id.llLayoutOfficeLocations;
      LinearLayout officeLocationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (officeLocationsLayout == null) {
        break missingId;
      }

      return new ActivityAboutUsBinding((LinearLayout) rootView, root, aboutCngLayout,
          aboutCompanyLayout, aboutPngLayout, officeLocationsLayout);
    }
    // getResourceName turns the int id into its readable resource name, so the exception message
    // shows the name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
