/*
 * Static helpers that build and show the app's dialogs: bottom sheets, centred themed Dialogs,
 * MaterialDialog prompts, a DialogPlus sheet and a dropdown PopupWindow. Each method inflates a
 * layout and sets text only where the caller passed a non-empty value, otherwise leaving the
 * layout's own text. Buttons usually dismiss first and then call an optional, null-checked
 * listener. The area picker and the month list share one static BottomSheetDialog: a call returns
 * early while that sheet is showing, and releaseOnDetach clears the field once the sheet leaves
 * the screen. Every other method creates a fresh dialog per call and keeps no state, and all must
 * run on the main thread like any Android view code.
 */
package net.welnobex.ydbus.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.listener.ImAreaLister;
import net.welnobex.ydbus.listener.ImpAddressTicketLister;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.adapter.AreaSelectAdapter;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.ClientCountPickDialog;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.city.MoreSelectAdapter;
import net.welnobex.ydbus.module.schoolline.adapter.MonthDialogAdapter;
import net.welnobex.ydbus.module.schoolline.bean.CalendarByMonthBean;
import net.welnobex.ydbus.widget.DividerGridItemDecoration;

public class DialogUitls {
    /**
     * The one sheet shared by showSelectAreaDialog and showSelectMonth. Because both write it, at
     * most one of those two sheets is tracked at a time, and either method refuses to open while
     * the other's sheet is showing.
     */
    private static BottomSheetDialog dialog;
    /**
     * Adapter built by the latest showSelectAreaDialog call. Item clicks notify through this
     * field, and it is handed back to callers so they can refresh the list the sheet shows.
     */
    private static AreaSelectAdapter mAreaAdapter;

    /**
     * Returns the most recently created shared sheet. This is null until the area or month dialog
     * has been shown once, and again once that sheet has left the screen.
     */
    static BottomSheetDialog getBottomSheetDialog() {
        return dialog;
    }

    /**
     * Unlike the sheet field, this is never reset on detach, so after the area sheet closes it
     * still returns the last adapter built, or null if the area sheet was never opened.
     */
    static AreaSelectAdapter getAreaSelectAdapter() {
        return mAreaAdapter;
    }

    /**
     * Ties the shared field's lifetime to the sheet's window: when the sheet's decor view detaches
     * (dismissed or its window destroyed), the static reference is dropped so the next call can
     * build a new sheet.
     */
    private static void releaseOnDetach(BottomSheetDialog sheet) {
        sheet.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clears the field only if it still points at this sheet. If a newer sheet has
                // already replaced it, a late detach of the old sheet must not erase the newer
                // reference, or the newer sheet could no longer be dismissed through
                // getBottomSheetDialog().
                if (dialog == sheet) {
                    dialog = null;
                }
            }
        });
    }

    /**
     * Shows a DialogPlus sheet with a notice, a line holding tappable feedback and
     * customer-service links, a confirm button and a close view. Feedback, customer-service and
     * confirm each dismiss and then call the matching listener method; close only dismisses.
     */
    public static void showAdressTicket(Context context, String content, int type, ImpAddressTicketLister lister) {
        // Null or empty content shows nothing at all, so callers cannot use this to open an empty
        // notice.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        BottomDialog.Builder builder = new BottomDialog.Builder(context, true);
        builder.setContentView(R.layout.module_smallbus_dialog_adress_action);
        DialogPlus dialog = builder.build().getDialog();
        TextView notict_content = (TextView) dialog.findViewById(R.id.notict_content);
        View notict_close = dialog.findViewById(R.id.dialog_notict_close);
        TextView notict_back_or_call = (TextView) dialog.findViewById(R.id.notict_back_or_call);
        // With type 1 the text is recoloured in two fixed ranges: characters 0 to 19 dark, and
        // from index 21 up to but not including the last character orange. For a 30-character
        // string, index 20 and index 29 keep the default colour. setSpan needs both ends within
        // the string, so type 1 expects content of at least 21 characters. Any other type shows
        // the plain text.
        if (type == 1) {
            SpannableString contentSp = new SpannableString(content);
            contentSp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.FF222222)), 0, 20,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_FF5C32)), 21,
                    content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            notict_content.setText(contentSp);
        } else {
            notict_content.setText(content);
        }

        // The link text is taken from the layout's own string, not from the caller. indexOf
        // returns -1 when a label is absent, and setSpan rejects negative ranges, so that string
        // must contain both the two-character feedback label and the four-character
        // customer-service label.
        String tempContent = notict_back_or_call.getText().toString();
        int feedbackStart = tempContent.indexOf("反馈");
        int customServiceStart = tempContent.indexOf("联系客服");
        SpannableString sp = new SpannableString(tempContent);
        // Each label gets the same blue colour and a 12dp size (the true flag means the size is in
        // dip). The span ends are start plus 2 and start plus 4, which match the two label
        // lengths.
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_1B6FFF)), feedbackStart, feedbackStart + 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_1B6FFF)), customServiceStart, customServiceStart + 4,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(12, true),
                feedbackStart, feedbackStart + 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(12, true),
                customServiceStart, customServiceStart + 4,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Makes the feedback label tappable. The click dismisses the sheet first, so the listener
        // runs after the sheet has started closing and may open another screen or dialog.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                dialog.dismiss();
                if (lister != null) {
                    lister.onClickFeedback();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState without calling super keeps the span from repainting
                // the label in the theme's link colour with an underline, so the blue
                // ForegroundColorSpan stays visible and no underline is drawn.
                ds.setUnderlineText(false);
            }
        }, feedbackStart,
                feedbackStart + 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                dialog.dismiss();
                if (lister != null) {
                    lister.onClickCall();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, customServiceStart,
                customServiceStart + 4,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // ClickableSpans only receive taps when the TextView uses LinkMovementMethod. The
        // transparent highlight hides the coloured block that method otherwise paints behind a
        // pressed link. The spanned text is set last, replacing the plain layout text that was
        // read above.
        notict_back_or_call.setHighlightColor(Color.TRANSPARENT);
        notict_back_or_call.setMovementMethod(LinkMovementMethod.getInstance());
        notict_back_or_call.setText(sp);

        ((TextView) dialog.findViewById(R.id.tv_dialog_confirm)).setOnClickListener((v) -> {
            // Confirm reports onClickOk after dismissing. The close view below only dismisses and
            // reports nothing to the listener.
            dialog.dismiss();
            if (lister != null) {
                lister.onClickOk();
            }
        });
        notict_close.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Bottom sheet telling the user to choose a pick-up or drop-off point inside the allowed area,
     * with on_off inserted into both the title and the description. The confirm button dismisses
     * and then forwards the clicked view to the listener. on_off must be non-null because contains
     * is called on it.
     */
    public static void showSelectStationError(Context context, String on_off, String OkText, final View.OnClickListener lister) {
        LogUtils.d("showSelectStationError", "------弹窗");
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.city_dialog_select_station_error, null, false));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView tv_exchange = dialog.findViewById(R.id.tv_dialog_confirm);
        TextView notict_title = dialog.findViewById(R.id.notict_title);
        TextView notict_title_desc = dialog.findViewById(R.id.notict_title_desc);
        LottieAnimationView lottie = dialog.findViewById(R.id.notict_lottie);
        ImageView img_dialog_end = dialog.findViewById(R.id.img_dialog_end);

        // An empty OkText keeps the button label defined in the layout.
        if (!TextUtils.isEmpty(OkText)) {
            tv_exchange.setText(OkText);
        }

        // Stops any animation already running on the view before a new asset is assigned below.
        if (lottie.isAnimating()) {
            lottie.cancelAnimation();
            lottie.clearAnimation();
        }
        notict_title.setText("请在指定区域内选择" + on_off + "车点");

        notict_title_desc.setText("您可以通过搜索或移动地图修改" + on_off + "车点");
        // Text containing the pick-up character shows the bundled Lottie animation and hides the
        // image. Any other text hides the animation and loads an animated GIF drawable into the
        // ImageView instead.
        if (on_off.contains("上")) {
            lottie.setVisibility(View.VISIBLE);
            img_dialog_end.setVisibility(View.GONE);
            lottie.setAnimation("select_station_animation.json");
        } else {
            lottie.setVisibility(View.GONE);
            img_dialog_end.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions().centerCrop();
            // Glide is bound to the application object rather than to the dialog's context, so the
            // load follows the app's lifetime rather than any Activity's.
            Glide.with(App.Instance()).asGif().load(R.drawable.end_area_selection).apply(requestOptions).into(img_dialog_end);
        }
        // playAnimation runs in both branches, including the one where the Lottie view has just
        // been set to GONE.
        lottie.playAnimation();

        tv_exchange.setOnClickListener((v) -> {
            dialog.dismiss();
            if (lister != null) {
                lister.onClick(v);
            }
        });
        dialog.show();
        // The bottom-sheet container belongs to the Material sheet itself. Making it transparent
        // after show lets only the inflated layout's own background be seen.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Simple cancellable sheet whose confirm button only dismisses. Nothing is reported back, so
     * callers get no signal when it closes.
     */
    public static void showNoAreadialog(Context context) {
        LogUtils.d("showSelectStationError", "------弹窗");
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_no_area_ui, null, false));
        // The sheet container exists as soon as content is set, so the background can be cleared
        // here before show, unlike the other sheets, which clear it afterwards.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView tv_confirm = dialog.findViewById(R.id.area_confirm);
        TextView title = dialog.findViewById(R.id.notict_title);
        tv_confirm.setOnClickListener(
                (v) -> {
                    dialog.dismiss();
                });
        dialog.show();
    }


    /**
     * 选择区域弹窗
     *
     * @param context
     * @param mAreaList
     * @param lister
     * @return
     */
    public static AreaSelectAdapter showSelectAreaDialog(Context context, List<ServiceArea> mAreaList, ImAreaLister lister) {
        // While a shared sheet is on screen the call changes nothing: mAreaList and lister are
        // ignored and the current adapter is returned. If the showing sheet is the month list,
        // that is whatever adapter an earlier area call left, possibly null.
        if (dialog != null && dialog.isShowing()) {
            return mAreaAdapter;
        }

        LogUtils.d("showSelectStationError", "------弹窗");
        // Stores the new sheet in the shared field before anything else, so the click handlers
        // below, which go through getBottomSheetDialog(), dismiss this sheet. It is then
        // registered for clearing on detach.
        dialog = new BottomSheetDialog(context);
        releaseOnDetach(dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.select_region_layout, null, false);
        dialog.setContentView(contentView);
        // Back and outside touches are disabled, so the sheet closes only through the close image
        // or the confirm button, and the listener always learns which of the two was used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView tv_confirm = dialog.findViewById(R.id.area_confirm);
        RecyclerView mAreaRecyclerView = dialog.findViewById(R.id.area_recyclerView);
        ImageView imgClose = dialog.findViewById(R.id.area_close);
        // The adapter wraps the caller's list object directly. The click handler below edits
        // isSelected on those same items, so the caller sees the selection in its own list.
        mAreaAdapter = new AreaSelectAdapter(mAreaList);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        mAreaRecyclerView.setLayoutManager(layoutManager);
        mAreaRecyclerView.setNestedScrollingEnabled(false);
        Drawable dividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.transparent, App.Instance().getTheme());
        mAreaRecyclerView.addItemDecoration(new DividerGridItemDecoration(dividerDrawable, dividerDrawable, 0, 30, 3));
        mAreaRecyclerView.setAdapter(mAreaAdapter);
        // Keeps exactly one item selected: it clears every flag, sets the tapped position,
        // refreshes the whole grid, then reports the item. With three areas and a tap on position
        // 1, the flags become false, true, false before onItemSelect receives the second area.
        mAreaAdapter.setOnRecyclerViewItemClickListener((v, position) -> {
            for (ServiceArea item : mAreaList) {
                item.isSelected = false;
            }
            mAreaList.get(position).isSelected = true;
            getAreaSelectAdapter().notifyDataSetChanged();
            if (lister != null) {
                lister.onItemSelect(mAreaList.get(position));
            }
        });

        // Close reports onClickCancel and confirm reports onClickOk. Both dismiss through the
        // shared field, whose detach hook then resets it.
        imgClose.setOnClickListener((v) -> {
            getBottomSheetDialog().dismiss();
            if (lister != null) {
                lister.onClickCancel();
            }
        });

        tv_confirm.setOnClickListener((v) -> {
            getBottomSheetDialog().dismiss();
            if (lister != null) {
                lister.onClickOk();
            }
        });
        // The adapter is returned so the caller can keep updating the list the open sheet shows.
        dialog.show();
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        return mAreaAdapter;
    }

    /**
     * Same permission sheet with no cancel callback: cancelling only dismisses.
     */
    public static void showSelectLocalPermission(Context context, View.OnClickListener lister) {
        showSelectLocalPermission(context, lister, null);
    }

    /**
     * Cancellable sheet asking for location permission. A null context returns without showing
     * anything. Cancel passes its own view to cancelLister, while OK passes null to lister, so OK
     * handlers must not rely on the view argument.
     */
    public static void showSelectLocalPermission(Context context, View.OnClickListener lister,
                                                 View.OnClickListener cancelLister) {
        if (context == null) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_local_permiss, null, false);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View tv_confirm = contentView.findViewById(R.id.tv_dialog_ok);
        View tvCancel = contentView.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cancelLister != null) {
                    cancelLister.onClick(view);
                }
            }
        });
        // The listener gets null instead of the clicked view.
        tv_confirm.setOnClickListener((v) -> {
            dialog.dismiss();
            if (lister != null) {
                lister.onClick(null);
            }
        });
        dialog.show();
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Same pattern as the location sheet but with a single OK button. Null context shows nothing,
     * and OK calls the listener with a null view after dismissing.
     */
    public static void showSavePermission(Context context, View.OnClickListener lister) {
        if (context == null) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_save_ui_permiss, null, false);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View tv_confirm = contentView.findViewById(R.id.tv_dialog_ok);
        tv_confirm.setOnClickListener((v) -> {
            dialog.dismiss();
            if (lister != null) {
                lister.onClick(null);
            }
        });
        dialog.show();
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Sheet that explains how to choose a boarding station. It plays one of two animations and
     * offers a customer-service link, plus a feedback link when isSowFeedback is true. The links
     * and the confirm button dismiss and then call onClickFeedback, onClickCall or onClickOk on
     * the optional listener.
     */
    public static void showSelectStation(Context context, boolean isMoveToPoin, boolean isSowFeedback, ImpAddressTicketLister lister) {

        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.module_smallbus_dialog_select_station_demo, null, false);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TextView notict_back_or_call = contentView.findViewById(R.id.notict_back_or_call);


        //反馈
        String tempContent = notict_back_or_call.getText().toString();

        // With feedback enabled, the layout text is replaced by a fixed sentence that contains
        // both labels. Otherwise the layout's own text is used, and it must contain the
        // customer-service label, since a -1 index would make setSpan throw.
        if (isSowFeedback) {
            tempContent = "如有更多疑问或建议，请提交 反馈 或 联系客服";
        }


        // The customer-service label is styled the same way in both cases: blue, underlined and
        // 12dp over its four characters.
        int customServiceStart = tempContent.indexOf("联系客服");

        SpannableString sp = new SpannableString(tempContent);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_1B6FFF)), customServiceStart, customServiceStart + 4,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        sp.setSpan(new UnderlineSpan(), customServiceStart,
                customServiceStart + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(new AbsoluteSizeSpan(12, true),
                customServiceStart, customServiceStart + 4,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The feedback index is looked up only in this branch, because only here is the text known
        // to contain that label.
        if (isSowFeedback) {
            int feedbackStart = tempContent.indexOf("反馈");
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_1B6FFF)), feedbackStart, feedbackStart + 2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


            sp.setSpan(new UnderlineSpan(), feedbackStart,
                    feedbackStart + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            sp.setSpan(new AbsoluteSizeSpan(12, true),
                    feedbackStart, feedbackStart + 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            sp.setSpan(new ClickableSpan() {
                // An empty updateDrawState skips the default link styling entirely, so colour and
                // underline come only from the explicit spans added above.
                @Override
                public void updateDrawState(TextPaint ds) {

                }

                @Override
                public void onClick(@NonNull View widget) {
                    dialog.dismiss();
                    if (lister != null) {
                        lister.onClickFeedback();
                    }
                }
            }, feedbackStart,
                    feedbackStart + 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {

            }

            @Override
            public void onClick(@NonNull View widget) {
                dialog.dismiss();
                if (lister != null) {
                    lister.onClickCall();
                }
            }
        }, customServiceStart,
                customServiceStart + 4,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // Transparent highlight and LinkMovementMethod make the spans clickable without a
        // pressed-state block, as in showAdressTicket.
        notict_back_or_call.setHighlightColor(Color.TRANSPARENT);
        notict_back_or_call.setMovementMethod(LinkMovementMethod.getInstance());
        notict_back_or_call.setText(sp);


        TextView tv_exchange = dialog.findViewById(R.id.tv_dialog_confirm);
        TextView notict_title = dialog.findViewById(R.id.notict_title);
        LottieAnimationView lottie = dialog.findViewById(R.id.notict_lottie);
        if (lottie.isAnimating()) {
            lottie.cancelAnimation();
            lottie.clearAnimation();
        }

        // isMoveToPoin selects the prompt asking for the green station icon together with its
        // animation. Otherwise the generic in-area prompt and the same animation as the
        // station-error sheet are used.
        if (isMoveToPoin) {
            notict_title.setText("请选择绿色图标作为上车站点");
            lottie.setAnimation("move_to_point.json");
        } else {
            notict_title.setText("请在指定区域内选择上车点");
            lottie.setAnimation("select_station_animation.json");
        }
        lottie.playAnimation();
        // Confirm dismisses and then reports onClickOk. The sheet is also cancellable by back and
        // outside touch, and those paths notify nobody.
        tv_exchange.setOnClickListener((v) -> {
            dialog.dismiss();
            if (lister != null) {
                lister.onClickOk();
            }
        });
        dialog.show();
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Shows a month-by-month calendar list in the shared sheet. groupstatus and isShowDesc are
     * passed straight to the adapter, and an empty title keeps the layout's title.
     */
    public static void showSelectMonth(Context context, String title, List<CalendarByMonthBean> mCalendarByMonthList, int groupstatus, boolean isShowDesc) {
        // A null or empty list shows nothing, so no sheet is created and the shared field is left
        // unchanged.
        if (mCalendarByMonthList == null || mCalendarByMonthList.size() == 0) {
            return;
        }
        // Returns without effect while the shared sheet (area or month) is showing, so repeated
        // taps cannot stack a second sheet on top.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new BottomSheetDialog(context);
        releaseOnDetach(dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_month_ui, null, false);
        dialog.setContentView(contentView);
        // Only the close image can dismiss this sheet. Back and outside touches are disabled, and
        // no listener is notified on close.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        ImageView imgClose = dialog.findViewById(R.id.dialog_close);
        TextView dialog_title = dialog.findViewById(R.id.dialog_title);
        RecyclerView dialog_month_list = dialog.findViewById(R.id.dialog_month_list);
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
        }
        dialog_month_list.setLayoutManager(new LinearLayoutManager(context));
        dialog_month_list.setNestedScrollingEnabled(false);
        MonthDialogAdapter adapter = new MonthDialogAdapter(mCalendarByMonthList);
        adapter.setGroupStatus(groupstatus);
        adapter.isShowDescText(isShowDesc);
        dialog_month_list.setAdapter(adapter);
        // Dismisses through the shared field, which holds this sheet until its detach hook clears
        // it.
        imgClose.setOnClickListener((v) -> {
            getBottomSheetDialog().dismiss();
        });
        dialog.show();
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Passes an empty button label, so the layout's default button text stays.
     */
    public static void showOneBntDialog(Context context, View.OnClickListener clickListener, String title, String content) {
        showOneBntDialog(context, clickListener, title, content, "");
    }

    /**
     * Non-cancellable centred dialog with a single button. Only that button closes it, and it
     * calls the listener with a null view after dismissing.
     */
    public static void showOneBntDialog(Context context, View.OnClickListener clickListener, String title, String content, String bntText) {
        Dialog dialog = new Dialog(context, R.style.PrivacyThemeDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_single_bnt_ui, null);
        TextView tv_title = contentView.findViewById(R.id.dialog_title);
        TextView tv_content = contentView.findViewById(R.id.dialog_content);
        TextView tv_exchange = contentView.findViewById(R.id.dialog_ok);
        // Each empty argument keeps the layout's own text for that view rather than blanking it.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(bntText)) {
            tv_exchange.setText(bntText);
        }
        // Dismiss comes before the callback, so the listener may open another dialog without the
        // two overlapping.
        tv_exchange.setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Single-button centred dialog that takes styled content. The title view is made visible only
     * when a title is given, so with no title it keeps whatever visibility the layout declares.
     */
    public static void showOneCenterDialog(Context context, View.OnClickListener clickListener, String title, SpannableString content, String OKStr) {
        Dialog dialog = new Dialog(context, R.style.PrivacyThemeDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_one_bnt_center_ui, null);
        TextView tv_title = contentView.findViewById(R.id.dialog_title);
        TextView tv_content = contentView.findViewById(R.id.dialog_content);
        TextView tv_exchange = contentView.findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            // The title becomes visible only when text is supplied.
            tv_title.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(OKStr)) {
            tv_exchange.setText(OKStr);
        }
        tv_exchange.setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same as the previous overload, plus isCenter. When it is true the content is centred,
     * otherwise the layout's gravity is kept.
     */
    public static void showOneCenterDialog(Context context, View.OnClickListener clickListener, String title, SpannableString content, String OKStr, boolean isCenter) {
        Dialog dialog = new Dialog(context, R.style.PrivacyThemeDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_one_bnt_center_ui, null);
        TextView tv_title = contentView.findViewById(R.id.dialog_title);
        TextView tv_content = contentView.findViewById(R.id.dialog_content);
        if (isCenter) {
            tv_content.setGravity(Gravity.CENTER);
        }
        TextView tv_exchange = contentView.findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(OKStr)) {
            tv_exchange.setText(OKStr);
        }
        tv_exchange.setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Two-button confirm dialog with the layout's default button labels. Cancel only dismisses. OK
     * dismisses and calls the listener with a null view. Back and outside touches are disabled.
     */
    public static void showCenterDialog(Context context, View.OnClickListener clickListener, String title, String content) {
        Dialog dialog = new Dialog(context, R.style.PrivacyThemeDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_center_dialog_ui, null);
        TextView tv_title = contentView.findViewById(R.id.dialog_title);
        TextView tv_cancle = contentView.findViewById(R.id.dialog_cancel);
        TextView tv_content = contentView.findViewById(R.id.dialog_content);
        TextView tv_exchange = contentView.findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }

        // Cancel reports nothing, so a caller cannot tell cancel apart from the dialog never
        // having been answered.
        tv_cancle.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tv_exchange.setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Like the four-argument version but with custom button labels. An empty label keeps the
     * layout's text for that button.
     */
    public static void showCenterDialog(Context context, View.OnClickListener clickListener, String title, String content, String OKStr, String cancleStr) {
        Dialog dialog = new Dialog(context, R.style.PrivacyThemeDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_center_dialog_ui, null);
        TextView tv_title = contentView.findViewById(R.id.dialog_title);
        TextView tv_cancle = contentView.findViewById(R.id.dialog_cancel);
        TextView tv_content = contentView.findViewById(R.id.dialog_content);
        TextView tv_exchange = contentView.findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(OKStr)) {
            tv_exchange.setText(OKStr);
        }
        if (!TextUtils.isEmpty(cancleStr)) {
            tv_cancle.setText(cancleStr);
        }
        tv_cancle.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tv_exchange.setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Variant that reports both buttons, each with a null view, and returns the Dialog so the
     * caller can dismiss it from code, for example when the state it asks about changes.
     */
    public static Dialog showCenterDialog(Context context, View.OnClickListener clickListener, View.OnClickListener cancellistener, String title, String content, String OKStr, String cancleStr) {
        Dialog dialog = new Dialog(context, R.style.PrivacyThemeDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_center_dialog_ui, null);
        TextView tv_title = contentView.findViewById(R.id.dialog_title);
        TextView tv_cancle = contentView.findViewById(R.id.dialog_cancel);
        TextView tv_content = contentView.findViewById(R.id.dialog_content);
        TextView tv_exchange = contentView.findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(OKStr)) {
            tv_exchange.setText(OKStr);
        }
        if (!TextUtils.isEmpty(cancleStr)) {
            tv_cancle.setText(cancleStr);
        }
        tv_cancle.setOnClickListener(v -> {
            dialog.dismiss();
            if (cancellistener != null) {
                cancellistener.onClick(null);
            }
        });
        tv_exchange.setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Callback for showChangeFavoirteDialog. It receives 1, 2 or 3 for the three type rows and 4
     * for the row bound to the none view.
     */
    public interface OnTypeSelectListener {
        void onTypeChange(int type);
    }


    /**
     * Dialog for entering an exchange code. The OK button is turned on by typing and passes the
     * EditText itself to the listener, so the caller reads the code from it. Cancel only
     * dismisses.
     */
    public static void showCouponExchangeDialog(Context context, View.OnClickListener clickListener) {
        Dialog dialog = new Dialog(context, R.style.PrivacyThemeDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_doupon_ui, null);
        EditText tvContent = contentView.findViewById(R.id.dialog_content);
        TextView tv_cancle = contentView.findViewById(R.id.dialog_cancel);
        TextView tv_exchange = contentView.findViewById(R.id.dialog_ok);
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the raw text has at least two characters. Its
                // state before the first edit comes from the layout.
                tv_exchange.setEnabled(s.length() > 1);
            }
        });
        tv_cancle.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tv_exchange.setOnClickListener(v -> {
            // The text is trimmed before the empty check. Two spaces enable the button, but they
            // trim to an empty string, so a toast is shown and the dialog stays open.
            String str = tvContent.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showToastCenter(context, "兑换码不能为空");
                return;

            }

            dialog.dismiss();
            if (clickListener != null) {
                // The EditText is passed instead of the code string, and the dialog is already
                // dismissed when the listener reads from it.
                clickListener.onClick(tvContent);
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Cancellable sheet confirming a cancellation. bg is a background resource applied to the top
     * view and desc is rendered as HTML. isOneBnt switches between the two-button row and a single
     * button. Only the confirm button calls the listener.
     */
    public static void showCancemDialog(Context context, String desc, int bg, boolean isOneBnt, View.OnClickListener listener) {
        LogUtils.d("showSelectStationError", "------弹窗");
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_smallbus_cancel_ui, null, false));
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // bg must be a valid drawable or colour resource ID, because it goes directly to
        // setBackgroundResource.
        dialog.findViewById(R.id.cancel_top).setBackgroundResource(bg);
        TextView dialog_content = dialog.findViewById(R.id.cancel_centent);
        //加粗
        TextPaint tp = dialog_content.getPaint();
        // Fake bold is set on the TextView's paint, so it applies to the whole text, including
        // parts the HTML leaves unformatted.
        tp.setFakeBoldText(true);
        // desc is parsed as HTML, so tags in it become styling and characters such as < must be
        // escaped by the caller.
        dialog_content.setText(Html.fromHtml(desc));
        TextView tv_cancel_select = dialog.findViewById(R.id.cancel_ok);
        TextView tv_cancel_one_bnt = dialog.findViewById(R.id.cancel_one_bnt);
        // Exactly one of the two button groups is visible: the two-button row when isOneBnt is
        // false, the single button when it is true.
        dialog.findViewById(R.id.cancel_two_bnt).setVisibility(isOneBnt ? View.GONE : View.VISIBLE);
        tv_cancel_one_bnt.setVisibility(isOneBnt ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.cancel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel_one_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Close, cancel_no and the single button only dismiss. Confirm is the one path that
        // reaches the listener, and it receives the clicked view.
        tv_cancel_select.setOnClickListener((v) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        dialog.show();
    }


    /**
     * 修改收藏类型
     *
     * @param context
     * @param listener
     * @param type     1 普通 2 家 3 公司
     */
    public static void showChangeFavoirteDialog(Context context, OnTypeSelectListener listener, int type) {
        // Uses the BottomDialog style and sets its window position manually below, so it appears
        // as a full-width sheet at the bottom of the screen.
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_change_favorite_type, null);
        TextView normal = contentView.findViewById(R.id.dialog_change_type_normal);
        TextView home = contentView.findViewById(R.id.dialog_change_type_home);
        TextView company = contentView.findViewById(R.id.dialog_change_type_company);
        TextView none = contentView.findViewById(R.id.dialog_change_type_none);
        TextView cancel = contentView.findViewById(R.id.cancel);
        // Values outside 1 to 3 leave every row unselected.
        switch (type) {
            case 1:
                normal.setSelected(true);
                break;
            case 2:
                home.setSelected(true);
                break;
            case 3:
                company.setSelected(true);
                break;
            default:
        }
        // Each row reports its code before dismissing. The none row reports 4, a value the
        // Javadoc's list does not include.
        none.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeChange(4);
            }
            dialog.dismiss();
        });
        company.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeChange(3);
            }
            dialog.dismiss();
        });
        home.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeChange(2);
            }
            dialog.dismiss();
        });
        normal.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTypeChange(1);
            }
            dialog.dismiss();
        });
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.PopwindowAnimation);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // x = 0 together with y set to the display height, full width and wrap-content height
            // pushes the window to the bottom edge, and the animation style is applied to its
            // entry and exit.
            layoutParams.x = 0;
            WindowManager m = (WindowManager) App.Instance().getSystemService(
                    Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
            layoutParams.y = d.getHeight(); // 底部
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(layoutParams);
        }
        dialog.show();
    }

    /**
     * 人数选择弹窗
     *
     * @param context
     * @param PassengerNum
     * @param adultNum
     * @param childNum
     * @param listener
     */
    public static void showCountPickDialog(Context context, int PassengerNum, int adultNum, int childNum, ClientCountPickDialog.OnCountListener listener) {
        // Builds a fresh ClientCountPickDialog for each call with the current passenger, adult and
        // child counts, and forwards the result through listener.
        ClientCountPickDialog clientCountPickDialog = new ClientCountPickDialog(context, PassengerNum, adultNum, childNum, false);
        clientCountPickDialog.setListener(listener);
        clientCountPickDialog.show();
    }

    /**
     * 二次确认弹窗，确定，取消按钮有回调
     *
     * @return
     */
    public static MaterialDialog showDisableCancleDialog(Context context, int confirmRes, int cancleRes, final MaterialDialog.SingleButtonCallback confirmCallback, final MaterialDialog.SingleButtonCallback cancleCallback) {
        // Non-cancellable MaterialDialog titled with the tips string, so only its two buttons can
        // answer it. Both callbacks are optional, and the dialog is returned so the caller can
        // close it.
        MaterialDialog dialog = new MaterialDialog.Builder(context).cancelable(false).title(R.string.tips).positiveText(confirmRes).
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A missing callback simply skips the notification, and the dialog is left
                        // to the library's own button handling.
                        if (confirmCallback != null)
                            confirmCallback.onClick(dialog, which);
                    }
                })
                .negativeText(cancleRes).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (cancleCallback != null)
                            cancleCallback.onClick(dialog, which);
                    }

                })
                .build();
        dialog.show();
        return dialog;
    }

    /**
     * Message-only dialog: the confirm button just dismisses and nothing is reported.
     */
    public static void showMessageDialog(int message, @NonNull Context context) {
        new MaterialDialog.Builder(context).title(R.string.tips).content(message).positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Resolves the string resource through StringUtils and then delegates to the String overload.
     */
    public static void showMessageDialog(int message, Context context, final View.OnClickListener onConfirClick) {
        showMessageDialog(StringUtils.getString(message), context, onConfirClick);
    }

    /**
     * Confirm calls the listener with the dialog's positive button view, then dismisses, so the
     * listener runs while the dialog is still showing.
     */
    public static void showMessageDialog(String message, Context context, final View.OnClickListener onConfirClick) {
        new MaterialDialog.Builder(context).title(R.string.tips).content(message).positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (onConfirClick != null)
                            onConfirClick.onClick(dialog.getActionButton(which));
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same as the previous overload, but cancelable controls whether back and outside touches can
     * close the dialog without the listener being called.
     */
    public static void showMessageDialog(String message, Context context, boolean cancelable, final View.OnClickListener onConfirClick) {
        new MaterialDialog.Builder(context).title(R.string.tips).content(message).cancelable(cancelable).positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (onConfirClick != null)
                            onConfirClick.onClick(dialog.getActionButton(which));
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Confirm/cancel MaterialDialog with caller-supplied labels. Only confirm reaches the
     * listener, receiving the positive button view. Cancel only dismisses.
     */
    public static void showMessageWithCancleButton(String message, String cancleButton, String confirmButton, final View.OnClickListener onConfirmClick, Context context) {
        new MaterialDialog.Builder(context).title(R.string.tips).content(message).positiveText(confirmButton)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (onConfirmClick != null)
                            onConfirmClick.onClick(dialog.getActionButton(which));
                        dialog.dismiss();
                    }
                })
                .negativeText(cancleButton).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Resolves all three string resources with the context and then delegates to the String
     * version.
     */
    public static void showMessageWithCancleButton(int message, int cancleButton, int confirmButton, final View.OnClickListener onConfirmClick, Context context) {
        showMessageWithCancleButton(context.getString(message), context.getString(cancleButton),
                context.getString(confirmButton), onConfirmClick, context);
    }

    /**
     * Uses the app's standard cancel and confirm labels.
     */
    public static void showMessageWithCancleButton(int message, View.OnClickListener onconfirmClick, Context context) {
        showMessageWithCancleButton(message, R.string.cancel, R.string.confirm, onconfirmClick, context);
    }

    /**
     * String message with the standard cancel and confirm labels.
     */
    public static void showMessageWithCancleButton(String message, View.OnClickListener onconfirmClick, Context context) {
        showMessageWithCancleButton(message, context.getString(R.string.cancel), context.getString(R.string.confirm),
                onconfirmClick, context);
    }

    /**
     * Standard labels plus control over cancellation by back and outside touch, routed to the
     * private six-argument variant.
     */
    public static void showMessageWithCancleButton(String message, View.OnClickListener onconfirmClick, Context context, boolean cancleable) {
        showMessageWithCancleButton(message, context.getString(R.string.cancel), context.getString(R.string.confirm),
                onconfirmClick, context, cancleable);
    }

    /**
     * Only overload that sets cancelable. Otherwise it behaves like the public five-argument
     * String version.
     */
    private static void showMessageWithCancleButton(String message, String cancle, String confirm, final View.OnClickListener onConfirmClick, Context context, boolean cancleable) {
        new MaterialDialog.Builder(context).title(R.string.tips).content(message).positiveText(confirm).cancelable(cancleable)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (onConfirmClick != null)
                            onConfirmClick.onClick(dialog.getActionButton(which));
                        dialog.dismiss();
                    }
                })
                .negativeText(cancle).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Centred notice with one button. Unlike the other centred dialogs it can be closed by back or
     * an outside touch without notifying anyone, and its button passes the clicked view to the
     * listener rather than null.
     */
    public static void showINoTiceDialog(Context context, View.OnClickListener clickListener, String title, String content) {
        Dialog dialog = new Dialog(context, R.style.PrivacyThemeDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_i_notice_ui, null);
        TextView tv_title = contentView.findViewById(R.id.dialog_title);
        TextView tv_content = contentView.findViewById(R.id.dialog_content);
        TextView tv_exchange = contentView.findViewById(R.id.dialog_ok);
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }

        tv_exchange.setOnClickListener(v -> {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window is widened to the full screen width and wraps its content vertically. The
            // null check covers a Dialog with no window.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(layoutParams);
        }
        dialog.show();
    }


    /**
     * Drops a three-column city grid below belowView in a PopupWindow. listener is called twice on
     * a pick: first with the tapped view tagged with its Integer position, then with null when the
     * popup closes. Any other close sends only the null call, so a null view means the popup has
     * gone.
     */
    public static void topGrieviewDialog(Context context, List<OperationCity> desc,
                                         View belowView, View.OnClickListener listener) {
        BaseRecyclerViewAdapter<OperationCity> adapter = new MoreSelectAdapter(desc);
        // A GridLayoutManager with three columns, held through its LinearLayoutManager supertype.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSmoothScrollbarEnabled(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_select_more_city, null);

        RecyclerView cityRecyclerView = contentView.findViewById(R.id.city_recyclerView);
        View viewMask = contentView.findViewById(R.id.view_mask);

        cityRecyclerView.setLayoutManager(layoutManager);
        Drawable dividerDrawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        cityRecyclerView.addItemDecoration(new DividerGridItemDecoration(dividerDrawable, dividerDrawable, 2, 2, 3));
        cityRecyclerView.setAdapter(adapter);

        // The last constructor argument makes the popup focusable, so it takes focus away from the
        // window underneath while open.
        PopupWindow popupWindow = new PopupWindow(contentView, RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT, true);
        // The position is stored on the view's tag before the listener runs. Dismissal comes after
        // it, which triggers the second, null call.
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (listener != null) {
                    v.setTag(position);
                    listener.onClick(v);
                }
                popupWindow.dismiss();
            }
        });
        // Runs on every dismissal, whatever the cause. A listener that only cares about picks must
        // ignore the null view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });

        // The mask area inside the layout closes the popup, which causes only the null callback.
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Touches outside the popup do not close it, so the mask view is the tap-away path.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // Shown as a dropdown anchored to belowView with no offset.
        PopupWindowCompat.showAsDropDown(popupWindow, belowView, 0, 0, Gravity.TOP);
    }
}
