/*
 * Connects a CheckTicketFragment to the views of its inflated layout, then later disconnects them.
 * The constructor looks up each view by resource id inside the given source view and stores it in
 * a field of the fragment. unbind nulls those same fields and drops the stored fragment. The calls
 * must come in order: build once with the fragment and its root view, then unbind once, since a
 * second unbind throws.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import net.welnobex.ydbus.R;

public class CheckTicketFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; that null is how unbind detects a repeated
     * call.
     */
    private CheckTicketFragment target;

    /**
     * Runs on the main thread after the layout has been inflated, because it reads views out of
     * source. Every lookup here is required, so a layout that lacks one of these ids, or holds a
     * view of another class than the one named, makes the lookup fail instead of leaving the field
     * null. The quoted field name is used in that failure message.
     */
    @UiThread
    public CheckTicketFragment_ViewBinding(CheckTicketFragment target, View source) {
        this.target = target;

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mPassengerNumView = Utils.findRequiredViewAsType(source, R.id.tv_passenger_num, "field 'mPassengerNumView'", TextView.class);
        // findRequiredView does no cast, so fields bound this way accept any View subclass the
        // layout has under that id.
        target.mLayoutUnCheck = Utils.findRequiredView(source, R.id.layout_uncheck, "field 'mLayoutUnCheck'");
        target.mUnCheckDescView = Utils.findRequiredViewAsType(source, R.id.tv_uncheckable_desc, "field 'mUnCheckDescView'", TextView.class);
        target.mLayoutCheckLy = Utils.findRequiredViewAsType(source, R.id.layout_check_ly, "field 'mLayoutCheckLy'", RelativeLayout.class);
        target.mLayoutCheck = Utils.findRequiredViewAsType(source, R.id.layout_check, "field 'mLayoutCheck'", FrameLayout.class);
        target.mLayoutCheckNoBreakFast = Utils.findRequiredViewAsType(source, R.id.layout_check_nobrakfast, "field 'mLayoutCheckNoBreakFast'", RelativeLayout.class);
        target.mLayoutCheckBreakFast = Utils.findRequiredView(source, R.id.layout_check_breakfast, "field 'mLayoutCheckBreakFast'");
        target.mCodeView = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'mCodeView'", TextView.class);
        target.mBreakFastCode = Utils.findRequiredViewAsType(source, R.id.tv_breakfast_code, "field 'mBreakFastCode'", TextView.class);
        target.mLayoutReservationCheck = Utils.findRequiredView(source, R.id.layout_reservation_check, "field 'mLayoutReservationCheck'");
        target.tvReservationPassengerNum = Utils.findRequiredViewAsType(source, R.id.tv_reservation_passenger_num, "field 'tvReservationPassengerNum'", TextView.class);
        target.tvShowTimeSZT = Utils.findRequiredViewAsType(source, R.id.tv_show_time_szt, "field 'tvShowTimeSZT'", TextView.class);
        target.mLayoutQRCheck = Utils.findRequiredView(source, R.id.layout_qr_check, "field 'mLayoutQRCheck'");
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        target.mLayoutFacePay = Utils.findRequiredView(source, R.id.layout_face_pay_check, "field 'mLayoutFacePay'");
        target.mFaceAnim = Utils.findRequiredViewAsType(source, R.id.ivFaceAnim, "field 'mFaceAnim'", ImageView.class);
        target.mTvFacePassenger = Utils.findRequiredViewAsType(source, R.id.tv_face_passenger_num, "field 'mTvFacePassenger'", TextView.class);
        target.tvReservationCode = Utils.findRequiredViewAsType(source, R.id.tv_reservation_code, "field 'tvReservationCode'", TextView.class);
        target.tvShowTime = Utils.findRequiredViewAsType(source, R.id.tv_show_time, "field 'tvShowTime'", TextView.class);
        target.mBreakfastLy = Utils.findRequiredViewAsType(source, R.id.breakfast_ly, "field 'mBreakfastLy'", RelativeLayout.class);
        // The view with this id must be a LottieAnimationView, because findRequiredViewAsType
        // checks the class before assigning it.
        target.mBreakfastLottView = Utils.findRequiredViewAsType(source, R.id.breakfast_animat, "field 'mBreakfastLottView'", LottieAnimationView.class);
        target.mLeftLableView = Utils.findRequiredViewAsType(source, R.id.code_left_lable, "field 'mLeftLableView'", TextView.class);
        target.mRightLableView = Utils.findRequiredViewAsType(source, R.id.code_right_lable, "field 'mRightLableView'", TextView.class);
        target.mUnCheckCloseTV = Utils.findRequiredView(source, R.id.uncheck_close, "field 'mUnCheckCloseTV'");
        target.mCheckCloseTV = Utils.findRequiredView(source, R.id.check_close, "field 'mCheckCloseTV'");
        // The id must match the layout resource name exactly as spelled, or the required lookup
        // fails when the binding is built.
        target.mCodeCloseTV = Utils.findRequiredView(source, R.id.code_clode, "field 'mCodeCloseTV'");
        target.mBreakFastLableLy = Utils.findRequiredView(source, R.id.breakfast_top_ly, "field 'mBreakFastLableLy'");
        target.mBreakFastCodeLy = Utils.findRequiredView(source, R.id.check_breakfast_codely, "field 'mBreakFastCodeLy'");
        target.mBreakFastUnCodeLy = Utils.findRequiredView(source, R.id.check_breakfast_uncodely, "field 'mBreakFastUnCodeLy'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets this.target be cleared first while the fragment's fields can
        // still be reached for nulling.
        CheckTicketFragment target = this.target;
        // A second call finds null here and throws, so the owner must call unbind only once for
        // each binding it creates.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once the reference is dropped, this binding no longer keeps the fragment reachable.
        this.target = null;

        // Nulling the view fields releases the fragment's hold on the view tree, and any read of
        // them after unbind sees null until a new binding is built. The list matches the
        // constructor field for field, all thirty, so a view added there needs a matching line
        // here.
        target.mMainLayout = null;
        target.mPassengerNumView = null;
        target.mLayoutUnCheck = null;
        target.mUnCheckDescView = null;
        target.mLayoutCheckLy = null;
        target.mLayoutCheck = null;
        target.mLayoutCheckNoBreakFast = null;
        target.mLayoutCheckBreakFast = null;
        target.mCodeView = null;
        target.mBreakFastCode = null;
        target.mLayoutReservationCheck = null;
        target.tvReservationPassengerNum = null;
        target.tvShowTimeSZT = null;
        target.mLayoutQRCheck = null;
        target.ivQrCode = null;
        target.mLayoutFacePay = null;
        target.mFaceAnim = null;
        target.mTvFacePassenger = null;
        target.tvReservationCode = null;
        target.tvShowTime = null;
        target.mBreakfastLy = null;
        target.mBreakfastLottView = null;
        target.mLeftLableView = null;
        target.mRightLableView = null;
        target.mUnCheckCloseTV = null;
        target.mCheckCloseTV = null;
        target.mCodeCloseTV = null;
        target.mBreakFastLableLy = null;
        target.mBreakFastCodeLy = null;
        target.mBreakFastUnCodeLy = null;
    }
}
