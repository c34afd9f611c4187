/*
 * Feedback form: the user picks one suggestion type from a three-column grid, writes up to 200
 * characters, and submits both through the presenter. initViews asks the presenter for the types
 * behind a progress dialog. The presenter answers through onAdvieceTypeLoaded, onSuccess,
 * showError or showLoadTypeFailed, and each of these dismisses the dialog. The submit button is
 * enabled only while a type is selected and the trimmed text is non-empty, and this is rechecked
 * on each edit and each grid tap. A global layout listener scrolls the page when the soft keyboard
 * opens or closes, and isTextChanged makes it skip layout passes caused by typing.
 */
package net.welnobex.ydbus.module.user.help.advice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.SuggestionType;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ComplaintAndAdviceActivity extends AppBaseActivity<FeedbackContract.IFeedbackView, FeedbackContract.IFeedbackPresenter> implements FeedbackContract.IFeedbackView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, View.OnTouchListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.all_layout)
    RelativeLayout mAllLayout;
    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;
    @BindView(R.id.placeholder)
    View mPlaceHolder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.suggestContentView)
    EditText mInputContent;
    @BindView(R.id.textLenthView)
    TextView textLenthView;
    @BindView(R.id.submitAdviceButton)
    TextView mSubmit;
    @BindView(R.id.scrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    private FeedbackAdapter mAdapter;
    /**
     * List handed to the adapter at construction; onItemClick and resetType read and flip
     * isSelected on its entries by grid position.
     */
    private List<SuggestionType> mSuggestionTypes = new ArrayList<>();
    /**
     * The one entry whose isSelected is true, or null when none is; resetSubmit and the submit
     * click rely on it.
     */
    private SuggestionType mSelectedSuggestType;
    private String mProblemContent;
    /**
     * Set by every text change; the layout listener reads it to tell a layout caused by typing
     * from a keyboard toggle, and clears it after a short delay.
     */
    private boolean isTextChanged = false;

    /**
     * True when the input's text is taller than its visible area. range is the text layout height
     * minus the view height less top and bottom compound padding: text 500 px tall in a 300 px box
     * with 20 px paddings gives 500 - 260 = 240. A range of 0, or a negative one with scrollY at
     * 0, returns false; with a positive range, offset > 0 or offset < range - 1 makes it true.
     */
    private boolean canVerticalScroll(EditText editText) {
        int offset = editText.getScrollY();
        int range = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (range == 0) {
            return false;
        } else {
            return offset > 0 || offset < range - 1;
        }
    }

    /**
     * mInputContent becomes null once the bindings are cleared, so the check keeps late calls from
     * failing.
     */
    private void hide() {
        if (mInputContent != null) {
            AndroidUtils.hideSoftInput(this, mInputContent);
        }
    }

    private void initViews() {
        // Every grid cell gets 15 dp of bottom spacing and no side offset, whatever its column.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            // Converted from dp to pixels once per decoration instance.
            private final int SPACING = AndroidUtils.dp2px(ComplaintAndAdviceActivity.this, 15.0F);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int column = position % 3;
                outRect.bottom = SPACING;


            }
        };
        mAdapter = new FeedbackAdapter(mSuggestionTypes);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);

        // Seeds the content with whatever the field holds now; onSubmitAdviceClick reads the field
        // again before sending.
        mProblemContent = mInputContent.getText().toString();

        // 输入框为空时去除开头的空白字符
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The check looks at the whole current text, not the insertion point, so once
                // anything is typed, leading spaces inserted before it pass through. Typing or
                // pasting "  ab" into an empty field stores "ab".
                if (mInputContent != null && !TextUtils.isEmpty(mInputContent.getText().toString())) {
                    return source;
                } else {
                    return trim(source.toString());
                }
            }
        };
        // The trimming filter runs first, then LengthFilter caps the whole text at 200 characters,
        // matching the toast and counter below.
        mInputContent.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(200)});
        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the submit button in step with the text on every edit, including deletions
                // that empty it.
                resetSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Shown whenever a change leaves the text at exactly 200 characters, the
                // LengthFilter cap.
                if (length == 200) {
                    toastMsg("最多输入200个字符");
                }
                // Counts every character, including trailing whitespace that validation trims
                // away.
                textLenthView.setText(getString(R.string.text_length_leave, length));
                isTextChanged = true;
            }
        });

        mInputContent.setOnTouchListener(this);
        tvPhone.setText(new SpanUtils(this).append("400-000-0000").setUnderline().create());
        // Stays up until the presenter answers through onAdvieceTypeLoaded or showLoadTypeFailed.
        showProcessDialog();
        mPresenter.loadAdviceType();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ComplaintAndAdviceActivity.class);
        context.startActivity(intent);
    }

    /**
     * trim removes whitespace at both ends, so text made only of spaces keeps the button disabled;
     * the button needs both a selected type and real text.
     */
    private void resetSubmit() {
        String inputContent = mInputContent.getText().toString().trim();
        if (mSelectedSuggestType == null || TextUtils.isEmpty(inputContent)) {
            mSubmit.setEnabled(false);
        } else {
            mSubmit.setEnabled(true);
        }
    }

    /**
     * Clears isSelected on every type except excludePosition, whose state is left for onItemClick
     * to toggle, so at most one type ends up selected.
     */
    private void resetType(int excludePosition) {
        for (int i = 0; i < mSuggestionTypes.size(); i++) {
            if (i != excludePosition) {
                mSuggestionTypes.get(i).isSelected = false;
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_complaint_and_advice;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "反馈建议";
    }

    /**
     * The presenter delivers its results through the activity's handler and binds its requests to
     * this lifecycle.
     */
    @Override
    protected FeedbackContract.IFeedbackPresenter initPresenter() {
        return new FeedbackPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        initViews();
        // Detects the soft keyboard by comparing the root view height with the bottom of the
        // visible window frame. A 2000 px root with a visible bottom of 1200 px gives 800 > 500,
        // so the keyboard counts as shown; a 100 px gap from a navigation bar does not.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - rect.bottom;
                boolean visible = heightDifference > screenHeight / 4;
                if (visible) {
                    if (!isTextChanged) {
                        // Brings the bottom of the page into view; NestedScrollView limits
                        // Integer.MAX_VALUE to its real maximum scroll.
                        mNestedScrollView.smoothScrollTo(0, Integer.MAX_VALUE);
                    } else {
                        // A layout caused by typing leaves the scroll position alone; the flag is
                        // reset through the activity handler with a delay of 100, so a later
                        // keyboard toggle scrolls again.
                        getHandler().sendAction(new Runnable() {
                            @Override
                            public void run() {
                                isTextChanged = false;
                            }
                        }, 100);
                    }
                } else {
                    if (!isTextChanged) {
                        // Jump first, then the smooth call, so the view ends at the top even if a
                        // smooth scroll is still running. Only a page off the top moves: a layout
                        // with the page at the top (the types filled, one picked) would start a
                        // smooth scroll of nothing that takes the next touch on the form for 250 ms.
                        if (mNestedScrollView.getScrollY() != 0) {
                            mNestedScrollView.scrollTo(0, 0);
                            mNestedScrollView.smoothScrollTo(0, 0);
                        }
                    } else {
                        // Same deferred reset as in the keyboard-shown branch.
                        getHandler().sendAction(new Runnable() {
                            @Override
                            public void run() {
                                isTextChanged = false;
                            }
                        }, 100);

                    }
                }
            }
        });
    }

    @Override
    public void onAdvieceTypeLoaded(List<SuggestionType> suggestionTypes) {
        // Dismisses the dialog shown in initViews before handing the types to the adapter.
        dismissProcessDialog();
        mAdapter.resetData(suggestionTypes);
    }

    /**
     * Hides the keyboard, clears other selections, then toggles the tapped type, so tapping the
     * selected type again deselects it and sets mSelectedSuggestType to null. notifyDataSetChanged
     * redraws every cell because a previously selected one may have changed too, and resetSubmit
     * updates the button for the new selection.
     */
    @Override
    public void onItemClick(View view, int position) {
        hide();
        resetType(position);
        mSuggestionTypes.get(position).isSelected = !mSuggestionTypes.get(position).isSelected;
        if (mSuggestionTypes.get(position).isSelected) {
            mSelectedSuggestType = mSuggestionTypes.get(position);
        } else {
            mSelectedSuggestType = null;
        }
        mAdapter.notifyDataSetChanged();
        resetSubmit();
    }

    /**
     * Tapping the form background dismisses the keyboard.
     */
    @OnClick(R.id.main_layout)
    public void onMainClick() {
        hide();
    }

    /**
     * Asks before dialing; the dialog cannot be cancelled by back or outside taps, so only its two
     * buttons close it.
     */
    @OnClick(R.id.tv_phone)
    public void onPhoneClick() {
        // 拨打电话
        new MaterialDialog.Builder(this)
                .content("400-000-0000")
                .positiveText("呼叫")
                .contentGravity(GravityEnum.CENTER)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:4000000000");
                        intent.setData(data);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).cancelable(false).show();
    }

    /**
     * Checks the trimmed text again before sending, even though resetSubmit already disables the
     * button on empty text, then shows the progress dialog until onSuccess or showError. The type
     * sent is mSelectedSuggestType, which an enabled button implies is set.
     */
    @OnClick(R.id.submitAdviceButton)
    public void onSubmitAdviceClick(View view) {
        mProblemContent = mInputContent.getText().toString();
        String trim = mProblemContent.trim();
        if (ValidateUtils.isEmptyText(trim)) {
            toastMsg(R.string.please_input_advice_content);
            return;
        }
        showProcessDialog();
        mPresenter.sendAdvice(trim, mSelectedSuggestType);
    }

    /**
     * The confirmation dialog cannot be cancelled; its OK button finishes the activity.
     */
    @Override
    public void onSuccess() {
        dismissProcessDialog();
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .content("我们已收到您的反馈，我们会尽快改善相关问题")
                .cancelable(false).show();


    }

    /**
     * While the input's text can scroll, the parent is told not to intercept touches, so a drag
     * scrolls the text instead of the page; the request is released on ACTION_UP. Returning false
     * leaves the EditText to handle the touch itself, for focus and cursor placement.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.suggestContentView && canVerticalScroll(mInputContent)) {
            v.getParent().requestDisallowInterceptTouchEvent(true); // 限制父控件滑动
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Keeps the form open so the user can submit again.
     */
    @Override
    public void showError(String e) {
        dismissProcessDialog();
        toastMsg(e);
    }

    /**
     * Closes the screen, since without types no feedback can be submitted.
     */
    @Override
    public void showLoadTypeFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        finish();
    }

    // 仅去除开头的空白字符
    public String trim(String s) {
        // Skips every leading char up to and including ' ', which covers control characters as
        // well as spaces: "\t hi " becomes "hi ". The same string is returned when nothing is
        // skipped.
        int length = s.length();
        int i = 0;
        while (i < length && s.charAt(i) <= ' ') {
            ++i;
        }
        return i > 0 ? s.substring(i, length) : s;
    }
}
