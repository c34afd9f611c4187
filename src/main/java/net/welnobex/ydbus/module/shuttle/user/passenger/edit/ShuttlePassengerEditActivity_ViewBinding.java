/*
 * Binds the passenger edit screen's views into the activity's fields by resource id, and routes
 * clicks from five views to the activity's single onClick method. Binding happens entirely in the
 * constructor, which must run on the UI thread after the activity's layout has been set. unbind
 * reverses it once: it nulls every field it filled and removes the five click listeners. A second
 * call to unbind throws.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttlePassengerEditActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which is also how a repeated unbind is
   * detected.
   */
  private ShuttlePassengerEditActivity target;

  /**
   * The five views that receive click listeners are kept so that unbind can remove those listeners
   * even after the activity's fields are cleared.
   */
  private View viewAddFace;

  private View viewAddPicClear;

  private View viewConfirm;

  private View viewPersonType;

  private View viewPersonIc;

  @UiThread
  public ShuttlePassengerEditActivity_ViewBinding(ShuttlePassengerEditActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. ButterKnife throws if an id is missing from source or the view has
   * the wrong type, and the quoted text names the field or method in that error.
   */
  @UiThread
  public ShuttlePassengerEditActivity_ViewBinding(final ShuttlePassengerEditActivity target,
      View source) {
    this.target = target;

    View view;
    // Fields must be non-private on the activity, because they are assigned directly.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", EditText.class);
    target.phoneRequiredView = Utils.findRequiredView(source, R.id.phone_required_view, "field 'phoneRequiredView'");
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_cardNo, "field 'tvCardNum'", EditText.class);
    target.cardNumRequiredView = Utils.findRequiredView(source, R.id.cardNo_required_view, "field 'cardNumRequiredView'");
    target.tvPersonType = Utils.findRequiredViewAsType(source, R.id.tv_person_type, "field 'tvPersonType'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvFaceDesc = Utils.findRequiredViewAsType(source, R.id.face_title_desc, "field 'tvFaceDesc'", TextView.class);
    // One lookup serves both a field and a click target. castView then checks that the view is a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.add_face_ly, "field 'mFaceLy' and method 'onClick'");
    target.mFaceLy = Utils.castView(view, R.id.add_face_ly, "field 'mFaceLy'", RelativeLayout.class);
    viewAddFace = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread has run
    // again after the previous one. This stops a double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five views call the same onClick with the clicked view, so the activity must tell
        // them apart by the view's id.
        target.onClick(p0);
      }
    });
    target.mAddPicImg = Utils.findRequiredViewAsType(source, R.id.add_pic, "field 'mAddPicImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_pic_clear, "field 'mImageClear' and method 'onClick'");
    target.mImageClear = Utils.castView(view, R.id.add_pic_clear, "field 'mImageClear'", ImageView.class);
    viewAddPicClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmTv' and method 'onClick'");
    target.mConfirmTv = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmTv'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining plain fields hold inputs and labels the activity reads or toggles. The two
    // radio buttons are bound separately rather than as a group.
    target.mICNumTv = Utils.findRequiredViewAsType(source, R.id.tv_person_ic, "field 'mICNumTv'", TextView.class);
    target.mIsNoSelfRadio = Utils.findRequiredViewAsType(source, R.id.radiogroup_no_myselft, "field 'mIsNoSelfRadio'", RadioButton.class);
    target.mIsSelfRadio = Utils.findRequiredViewAsType(source, R.id.radiogroup_myselft, "field 'mIsSelfRadio'", RadioButton.class);
    target.mLayoutStudentInfo = Utils.findRequiredViewAsType(source, R.id.layout_student_info, "field 'mLayoutStudentInfo'", LinearLayout.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvGradeRequired = Utils.findRequiredView(source, R.id.tv_grade_required, "field 'tvGradeRequired'");
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvClassRequired = Utils.findRequiredView(source, R.id.tv_class_required, "field 'tvClassRequired'");
    // This view and layout_person_ic are click targets only, with no activity field.
    view = Utils.findRequiredView(source, R.id.layout_person_type, "method 'onClick'");
    viewPersonType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_person_ic, "method 'onClick'");
    viewPersonIc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttlePassengerEditActivity target = this.target;
    // Takes the target first and clears this.target before nulling fields, so a second call fails
    // fast instead of working on a cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.phoneRequiredView = null;
    target.tvCardNum = null;
    target.cardNumRequiredView = null;
    target.tvPersonType = null;
    target.tvRemark = null;
    target.tvFaceDesc = null;
    target.mFaceLy = null;
    target.mAddPicImg = null;
    target.mImageClear = null;
    target.mConfirmTv = null;
    target.mICNumTv = null;
    target.mIsNoSelfRadio = null;
    target.mIsSelfRadio = null;
    target.mLayoutStudentInfo = null;
    target.tvSchool = null;
    target.tvGrade = null;
    target.tvGradeRequired = null;
    target.tvClass = null;
    target.tvClassRequired = null;

    // Removing the listeners matters because each anonymous listener holds the activity. Views
    // that outlive the activity would otherwise keep it reachable.
    viewAddFace.setOnClickListener(null);
    viewAddFace = null;
    viewAddPicClear.setOnClickListener(null);
    viewAddPicClear = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewPersonType.setOnClickListener(null);
    viewPersonType = null;
    viewPersonIc.setOnClickListener(null);
    viewPersonIc = null;
  }
}
