/*
 * Builds and shows bottom-sheet dialogs for rating a trip's service. Two of them let the passenger
 * pick a star score and label chips and report the result through SmallBusServiceDialogCallBack;
 * three display a stored appraisal or complaint read-only. Each show method inflates its layout
 * through BottomDialog.Builder, stores the dialog in the dialog field, wires a three-column label
 * grid and a close button, then calls show. Label lists come from AppraiseLabel, either filtered
 * by type range in loadData1 and loadData2 or parsed from a '#'-joined id string. The two rating
 * dialogs share myrRating: their star listeners write it and their submit buttons read it.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.bean.apibean.AppRaise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerAppraise;
import net.welnobex.ydbus.module.carpool.bean.apibean.PassengerComplaint;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view.StarView;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.user.complaint.ComplaintProcessActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration;

public class SmallBusServiceDialog {

    /**
     * Every show method replaces this. The close, submit and process handlers read the field when
     * they run, not when they were built, so after a second show call on this object they act on
     * the newer dialog.
     */
    public DialogPlus dialog;
    /**
     * Set through setSmallBusServiceDialogCallBack. While it is null, the submit buttons still
     * build their label string but report nothing.
     */
    private SmallBusServiceDialogCallBack smallBusServiceDialogCallBack;
    /**
     * This is an instance field shared by every dialog this object shows. Each rating dialog resets
     * it to 5 when shown, taps update it, and it is read on submit.
     */
    int myrRating = 5;

    // Strips leading whitespace only.
    private String trim(String s) {
        // Any char at or below the space character counts, control characters included. The end of
        // the string is left alone, so "  ab " becomes "ab " and an all-blank string becomes
        // empty. When nothing is stripped, s itself is returned.
        int len = s.length();
        int st = 0;
        while ((st < len) && (s.charAt(st) <= ' ')) {
            st++;
        }
        return (st > 0) ? s.substring(st, len) : s;
    }

    /**
     * Wraps every AppraiseLabel whose type is 1 to 6 in a new, unselected AppRaise, in enum
     * declaration order. The rating dialogs use this set as their starting list and for high
     * scores.
     */
    public List<AppRaise> loadData1() {
        List<AppRaise> result = new ArrayList<>();
        for (AppraiseLabel smallbusLabel : AppraiseLabel.values()) {
            if (smallbusLabel.type >= 1 && smallbusLabel.type <= 6) {
                AppRaise appRaise = new AppRaise();
                appRaise.label = smallbusLabel;
                result.add(appRaise);
            }
        }
        return result;
    }

    /**
     * Works like loadData1 but takes types 10 to 15. The star listeners swap this list in when the
     * score drops into the low band.
     */
    public List<AppRaise> loadData2() {
        List<AppRaise> result = new ArrayList<>();
        for (AppraiseLabel smallbusLabel : AppraiseLabel.values()) {
            if (smallbusLabel.type >= 10 && smallbusLabel.type <= 15) {
                AppRaise appRaise = new AppRaise();
                appRaise.label = smallbusLabel;
                result.add(appRaise);
            }
        }
        return result;
    }

    /**
     * label is '#'-joined AppraiseLabel ids or "" if none are selected. serviceScore is the
     * dialog's current star count. detail is null from showAddPassengerAppraise and the trimmed input from
     * showSmallbusAppraise.
     */
    public interface SmallBusServiceDialogCallBack {
        void addPassengerAppraise(String label, int serviceScore, String detail);
    }

    public void setSmallBusServiceDialogCallBack(SmallBusServiceDialogCallBack smallBusServiceDialogCallBack) {
        this.smallBusServiceDialogCallBack = smallBusServiceDialogCallBack;
    }

    /**
     * Shows the add-appraisal dialog with five stars preset and the high-score labels. Submitting
     * reports the selected label ids, the star count and a null detail through the callback.
     */
    public void showAddPassengerAppraise(final Context mContext) {
        // Handed to the adapter's constructor. The item click handler looks entries up here by
        // adapter position and the submit handler scans it, so both depend on it holding what the
        // grid displays.
        final List<AppRaise> appRaises = new ArrayList<>();
        BottomDialog.Builder builder = new BottomDialog.Builder(mContext, true).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
            }
        });
        builder.setContentView(R.layout.module_smallbus_dialog_passenger_appraise_layout).setContentBackgroundResource(R.drawable.bg_dialog);

        dialog = builder.build().getDialog();
        TextView tv_header = (TextView) dialog.findViewById(R.id.tv_header);
        StarView ratingbar = (StarView) dialog.findViewById(R.id.ratingbar);
        RecyclerView rv_appraise_label = (RecyclerView) dialog.findViewById(R.id.rv_appraise_label);
        final TextView button = (TextView) dialog.findViewById(R.id.button);
        // Starts enabled because the stars start at five. The star listener disables it only for a
        // rating of zero.
        button.setEnabled(true);
        View layout_desc = dialog.findViewById(R.id.layout_desc);
        // The free-text area is hidden, so this dialog collects only stars and labels.
        layout_desc.setVisibility(View.GONE);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Three columns. All five dialogs build their label grid in this same way.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        rv_appraise_label.setLayoutManager(layoutManager);
        rv_appraise_label.setNestedScrollingEnabled(false);
        final SmallBusAppraiseAdapter mAdapter = new SmallBusAppraiseAdapter(appRaises);
        // A white color resource, loaded as a drawable, is passed as both divider drawables for
        // the grid.
        Drawable divider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        rv_appraise_label.addItemDecoration(new DividerGridItemDecoration(
                divider,
                divider,
                15, 15, 3));
        rv_appraise_label.setAdapter(mAdapter);
        // Fills the grid with the high-score labels to match the preset five stars.
        mAdapter.resetData(loadData1());
        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap flips the tapped label's selection, then the whole grid is redrawn so the
                // chips show the new state.
                AppRaise mark = appRaises.get(position);
                if (mark != null) {
                    mark.isSelected = !mark.isSelected;
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        tv_header.setText("服务评价");
        ratingbar.setCurrentChoose(5);
        // Without this reset, a score left by an earlier dialog on this object would be submitted
        // if the user never taps a star.
        myrRating = 5;
        ratingbar.setmStarItemClickListener(new StarView.OnStarItemClickListener() {
            int lastRating = 5;

            @Override
            public void onItemClick(View view, int rating) {
                myrRating = rating;
                if (rating > 0) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                // lastRating starts at 5 to match setCurrentChoose(5), so the labels reload only
                // when the rating crosses between 1–3 and 4–5. For example, tapping 4
                // then 2 reloads twice, while tapping 2 then 1 keeps the current list and its
                // selections.
                if (rating <= 3 && lastRating <= 3) {
                    lastRating = rating;
                } else if (rating > 3 && lastRating > 3) {
                    lastRating = rating;
                } else {
                    lastRating = rating;
                    if (rating <= 3) {
                        mAdapter.resetData(loadData2());
                    } else {
                        mAdapter.resetData(loadData1());
                    }
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected label ids with '#' in list order, then drops the trailing
                // separator. For example, selecting ids 3 and 7 gives "3#7#" and then "3#7". The
                // emptiness check keeps substring from running on an empty string when nothing is
                // selected.
                StringBuilder stringBuilder = new StringBuilder();
                for (AppRaise mark : appRaises) {
                    if (mark.isSelected) {
                        stringBuilder.append(mark.label.id).append("#");
                    }
                }
                String label = stringBuilder.toString();
                if (ValidateUtils.isNotEmptyText(label) && label.substring(label.length() - 1).equals("#")) {
                    label = label.substring(0, label.length() - 1);
                }
                // Going through float does not change the value, because myrRating is already a
                // small int.
                float serviceScore = myrRating;
                if (smallBusServiceDialogCallBack != null) {
                    // Detail is null because this dialog has no text input. The dialog stays open
                    // after the callback, unlike in showSmallbusAppraise.
                    smallBusServiceDialogCallBack.addPassengerAppraise(label, (int) serviceScore, null);
                }
            }
        });

        dialog.show();

    }

    /**
     * Shows a stored appraisal read-only. The labels parsed from appraiseLabel appear selected,
     * the stars show serviceScore, and the submit button is hidden.
     */
    public void showPassengerAppraise(final Context mContext, final PassengerAppraise passengerAppraise, int serviceScore, String appraiseLabel) {
        List<AppRaise> appRaises = new ArrayList<>();
        if (ValidateUtils.isNotEmptyText(appraiseLabel)) {
            // Each '#'-separated token is parsed as an int and matched to the first AppraiseLabel
            // of type 1 to 15 with that id, so "4#9" yields up to two selected entries in that
            // order. Tokens with no match are skipped, and a repeated id is added twice. A
            // non-numeric token that reaches parseInt throws NumberFormatException out of this
            // method.
            String[] appraiseLabelArr = appraiseLabel.split("#");
            AppraiseLabel[] labels = AppraiseLabel.values();
            for (String label : appraiseLabelArr) {
                for (AppraiseLabel appraiseLable : labels) {
                    if (appraiseLable.type >= 1 && appraiseLable.type <= 15) {
                        if (Integer.parseInt(label) == appraiseLable.id) {
                            AppRaise appRaise = new AppRaise();
                            appRaise.label = appraiseLable;
                            appRaise.isSelected = true;
                            appRaises.add(appRaise);
                            // Stops at the first matching label, so each token adds at most one
                            // entry.
                            break;
                        }
                    }
                }
            }
        }

        BottomDialog.Builder builder = new BottomDialog.Builder(mContext, true).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
            }
        });
        builder.setContentView(R.layout.module_smallbus_dialog_passenger_appraise_layout).setContentBackgroundResource(R.drawable.bg_dialog);

        dialog = builder.build().getDialog();
        TextView tv_header = (TextView) dialog.findViewById(R.id.tv_header);
        StarView ratingbar = (StarView) dialog.findViewById(R.id.ratingbar);
        RecyclerView rv_appraise_label = (RecyclerView) dialog.findViewById(R.id.rv_appraise_label);
        TextView button = (TextView) dialog.findViewById(R.id.button);
        View layout_desc = dialog.findViewById(R.id.layout_desc);
        layout_desc.setVisibility(View.GONE);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        rv_appraise_label.setLayoutManager(layoutManager);
        rv_appraise_label.setNestedScrollingEnabled(false);
        SmallBusAppraiseAdapter adapter = new SmallBusAppraiseAdapter(appRaises);
        Drawable divider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        rv_appraise_label.addItemDecoration(new DividerGridItemDecoration(
                divider,
                divider,
                15, 15, 3));
        rv_appraise_label.setAdapter(adapter);
        // There is no submit here; the dialog only displays the record.
        button.setVisibility(View.GONE);
        // An appraiseType of zero gets the system-default header; any other value gets the
        // thank-you header.
        if (passengerAppraise.appraiseType == 0) {
            tv_header.setText("用户未及时评价，系统默认好评");
        } else {
            tv_header.setText("感谢您的评价！");
        }
        ratingbar.setCurrentChoose(serviceScore);

        dialog.show();
    }

    /**
     * Shows a stored complaint read-only. It lists labels of type 20 to 31 parsed from
     * appraiseLabel, shows the detail text when there is any, and adds a tappable row that opens
     * ComplaintProcessActivity. Stars and the submit button are hidden.
     */
    public void showPassengerComplaint(final Context mContext, final PassengerComplaint passengerComplaint, String appraiseLabel, String detail) {
        List<AppRaise> appRaises = new ArrayList<>();
        if (ValidateUtils.isNotEmptyText(appraiseLabel)) {
            String[] appraiseLabelArr = appraiseLabel.split("#");
            AppraiseLabel[] labels = AppraiseLabel.values();
            for (String label : appraiseLabelArr) {
                for (AppraiseLabel appraiseLable : labels) {
                    // Same parsing as showPassengerAppraise, but only complaint label types 20 to
                    // 31 can match, so ids that belong to other types produce no entries.
                    if (appraiseLable.type >= 20 && appraiseLable.type <= 31) {
                        if (Integer.parseInt(label) == appraiseLable.id) {
                            AppRaise appRaise = new AppRaise();
                            appRaise.label = appraiseLable;
                            appRaise.isSelected = true;
                            appRaises.add(appRaise);
                            break;
                        }
                    }

                }
            }
        }


        BottomDialog.Builder builder = new BottomDialog.Builder(mContext, true).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
            }
        });
        builder.setContentView(R.layout.module_smallbus_dialog_passenger_appraise_layout).setContentBackgroundResource(R.drawable.bg_dialog);
        dialog = builder.build().getDialog();
        TextView tv_header = (TextView) dialog.findViewById(R.id.tv_header);
        View ratingbar = dialog.findViewById(R.id.ratingbar);
        ratingbar.setVisibility(View.GONE);
        View layout_process = dialog.findViewById(R.id.layout_process);
        layout_process.setVisibility(View.VISIBLE);
        RecyclerView rv_appraise_label = (RecyclerView) dialog.findViewById(R.id.rv_appraise_label);
        View button = dialog.findViewById(R.id.button);
        button.setVisibility(View.GONE);
        View layout_desc = dialog.findViewById(R.id.layout_desc);
        // Shown here but overridden below, where the detail text decides its final visibility.
        layout_desc.setVisibility(View.VISIBLE);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.layout_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null complaint, tapping the row does nothing.
                if (passengerComplaint == null) return;
                ComplaintProcessActivity.launch(mContext);
            }
        });

        // This is the same view as layout_desc, looked up again. It is hidden when ValidateUtils
        // reports detail empty, so a complaint without text shows no blank description box.
        View desc_view = dialog.findViewById(R.id.layout_desc);
        TextView tv_desc = (TextView) dialog.findViewById(R.id.tv_desc);
        tv_desc.setText(detail);
        if (ValidateUtils.isEmptyText(detail)) {
            desc_view.setVisibility(View.GONE);
        } else {
            desc_view.setVisibility(View.VISIBLE);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        rv_appraise_label.setLayoutManager(layoutManager);
        rv_appraise_label.setNestedScrollingEnabled(false);
        SmallBusAppraiseAdapter adapter = new SmallBusAppraiseAdapter(appRaises);
        Drawable divider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        rv_appraise_label.addItemDecoration(new DividerGridItemDecoration(
                divider,
                divider,
                15, 15, 3));
        rv_appraise_label.setAdapter(adapter);
        tv_header.setText("投诉详情");
        dialog.show();
    }

    /**
     * Shows the full appraisal form: stars preset to five, the high-score labels, and a text field
     * capped at 200 characters. Submitting reports labels, score and the trimmed text through the
     * callback and then dismisses the dialog.
     */
    public void showSmallbusAppraise(final Context mContext) {
        final List<AppRaise> appRaises = new ArrayList<>();
        // Filled before the adapter is built, unlike in showAddPassengerAppraise, so the adapter
        // starts over a list that already holds the high-score labels.
        appRaises.addAll(loadData1());

        BottomDialog.Builder builder = new BottomDialog.Builder(mContext, true).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
            }
        });
        builder.setContentView(R.layout.dialog_appraise_layout).setContentBackgroundResource(R.color.transparent);
        dialog = builder.build().getDialog();

        StarView ratingbar = (StarView) dialog.findViewById(R.id.ratingbar);
        RecyclerView rv_appraise_label = (RecyclerView) dialog.findViewById(R.id.rv_appraise_label);
        final TextView but_ok = (TextView) dialog.findViewById(R.id.dialog_button);
        final TextView limitTv = (TextView) dialog.findViewById(R.id.dialog_textLenthView);
        final EditText mInputContent = (EditText) dialog.findViewById(R.id.dialog_suggestContentView);
        rv_appraise_label.setNestedScrollingEnabled(false);
        // Stays enabled for every rating, because this dialog's star listener never touches it.
        but_ok.setEnabled(true);

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        rv_appraise_label.setLayoutManager(layoutManager);
        rv_appraise_label.setNestedScrollingEnabled(false);
        final AppraiseAdapter mAdapter = new AppraiseAdapter(appRaises);
        // Transparent dividers, so the grid gets spacing without visible lines.
        Drawable divider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.transparent, App.Instance().getTheme());
        rv_appraise_label.addItemDecoration(new DividerGridItemDecoration(
                divider,
                divider,
                30, 30, 3));
        rv_appraise_label.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AppRaise mark = appRaises.get(position);
                if (mark != null) {
                    mark.isSelected = !mark.isSelected;
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        ratingbar.setCurrentChoose(5);
        // Without this reset, a score left by an earlier dialog on this object would be submitted
        // if the user never taps a star.
        myrRating = 5;
        ratingbar.setmStarItemClickListener(new StarView.OnStarItemClickListener() {
            int lastRating = 5;

            @Override
            public void onItemClick(View view, int rating) {
                myrRating = rating;
                // The bands here are 1–2 and 3–5, not the 1–3 and 4–5 of showAddPassengerAppraise.
                // Starting from the preset five, tapping 2 swaps in loadData2, then tapping 1
                // keeps that list and its selections. Tapping 3 after that swaps back to fresh,
                // unselected loadData1 entries.
                if (rating < 3 && lastRating < 3) {
                    lastRating = rating;
                } else if (rating >= 3 && lastRating >= 3) {
                    lastRating = rating;
                } else {
                    lastRating = rating;
                    if (rating < 3) {
                        mAdapter.resetData(loadData2());
                    } else {
                        mAdapter.resetData(loadData1());
                    }
                }
            }
        });

        // Filters run in array order. The first strips leading whitespace from input only while
        // the field is empty, so typing "  hi" into an empty field inserts "hi", while a space
        // typed after "a" is kept. LengthFilter then caps the total at 200 characters.
        mInputContent.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks the whole current text, not the insert position, so once anything has
                // been typed, every later insertion passes through unchanged.
                if (mInputContent != null && !TextUtils.isEmpty(mInputContent.getText().toString())) {
                    return source;
                }
                return trim(source.toString());

            }
        }, new InputFilter.LengthFilter(200)});

        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When an edit leaves the length at exactly 200, the LengthFilter cap, a toast is
                // shown. The counter label is refreshed with the current length on every change.
                int textLenth = s.toString().length();
                if (textLenth == 200)
                    ToastUtils.showToastCenter(mContext, "最多输入200个字符");
                limitTv.setText(mContext.getString(R.string.text_length_leave, textLenth));
            }
        });

        but_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder stringBuilder = new StringBuilder();
                for (AppRaise mark : appRaises) {
                    if (mark.isSelected) {
                        stringBuilder.append(mark.label.id).append("#");
                    }
                }
                String label = stringBuilder.toString();
                if (ValidateUtils.isNotEmptyText(label) && label.substring(label.length() - 1).equals("#")) {
                    label = label.substring(0, label.length() - 1);
                }
                float serviceScore = myrRating;
                if (smallBusServiceDialogCallBack != null) {
                    // Unlike the filter above, String.trim removes whitespace at both ends of the
                    // detail before it is reported.
                    smallBusServiceDialogCallBack.addPassengerAppraise(label, (int) serviceScore, mInputContent.getText().toString().trim());
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Shows a saved appraisal read-only. It uses the same label parsing as showPassengerAppraise,
     * puts the stored star score on a StarView that ignores taps, and shows the detail text when
     * it is non-empty.
     */
    public void showSmallbusHasAppraise(final Context mContext, PassengerAppraise mPassengerAppraise) {
        List<AppRaise> appRaises = new ArrayList<>();
        if (ValidateUtils.isNotEmptyText(mPassengerAppraise.appraiseLabel)) {
            String[] appraiseLabelArr = mPassengerAppraise.appraiseLabel.split("#");
            AppraiseLabel[] labels = AppraiseLabel.values();
            for (String label : appraiseLabelArr) {
                for (AppraiseLabel appraiseLable : labels) {
                    if (appraiseLable.type >= 1 && appraiseLable.type <= 15) {
                        if (Integer.parseInt(label) == appraiseLable.id) {
                            AppRaise appRaise = new AppRaise();
                            appRaise.label = appraiseLable;
                            // Entries are added unselected here, whereas showPassengerAppraise
                            // marks them selected, so these chips render as not selected.
                            appRaise.isSelected = false;
                            appRaises.add(appRaise);
                            break;
                        }
                    }

                }
            }
        }

        BottomDialog.Builder builder = new BottomDialog.Builder(mContext, true);
        builder.setContentView(R.layout.dialog_has_appraise_layout).setContentBackgroundResource(R.color.transparent);
        dialog = builder.build().getDialog();
        StarView ratingbar = (StarView) dialog.findViewById(R.id.ratingbar);
        RecyclerView rv_appraise_label = (RecyclerView) dialog.findViewById(R.id.rv_appraise_label);
        TextView tv_mark = (TextView) dialog.findViewById(R.id.tv_mark);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the note line.
        if (TextUtils.isEmpty(mPassengerAppraise.detail)) {
            tv_mark.setVisibility(View.GONE);
        } else {
            tv_mark.setVisibility(View.VISIBLE);
            tv_mark.setText(mPassengerAppraise.detail);
        }
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        rv_appraise_label.setLayoutManager(layoutManager);
        rv_appraise_label.setNestedScrollingEnabled(false);
        AppraiseAdapter mAdapter1 = new AppraiseAdapter(appRaises);

        Drawable divider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.transparent, App.Instance().getTheme());
        rv_appraise_label.addItemDecoration(new DividerGridItemDecoration(
                divider,
                divider,
                30, 30, 3));

        rv_appraise_label.setAdapter(mAdapter1);
        // Turns off star taps so the shown score cannot be changed.
        ratingbar.setIsClick(false);
        ratingbar.setCurrentChoose(mPassengerAppraise.serviceScore);

        dialog.show();
    }
}
