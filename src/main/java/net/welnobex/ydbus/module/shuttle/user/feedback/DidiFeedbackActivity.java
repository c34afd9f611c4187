/*
 * Lets the user pick one feedback type from a three-column grid, enter up to 200 characters and
 * submit them through the feedback presenter. On start it shows a progress dialog and asks the
 * presenter for the types. The presenter answers through showFeedbackSuccess, showLoadTypeFailed,
 * showError or onSuccess, and each of these dismisses the dialog. resetSubmit enables the submit
 * button from the selected type and the trimmed text, after every edit and every type click. A
 * global layout listener guesses whether the keyboard is visible and scrolls the page, using
 * isTextChanged to skip that scroll while the user is typing.
 */
package net.welnobex.ydbus.module.shuttle.user.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.FeedbackType;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class DidiFeedbackActivity extends AppBaseActivity<FeedbackContract.IFeedbackView,
        FeedbackContract.IFeedbackPresenter>
        implements FeedbackContract.IFeedbackView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener, View.OnTouchListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_contacts)
    TextView mContactView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.suggestContentView)
    EditText mInputContent;
    @BindView(R.id.textLenthView)
    TextView textLenthView;
    @BindView(R.id.submitAdviceButton)
    TextView mSubmit;
    @BindView(R.id.placeholder)
    View mPlaceHolder;
    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;
    @BindView(R.id.all_layout)
    RelativeLayout mAllLayout;
    @BindView(R.id.scrollView)
    NestedScrollView mNestedScrollView;


    /**
     * Snapshot of the input text, re-read from the field on each submit click before it is copied
     * into mCondition.
     */
    private String mProblemContent;
    private FeedbackAdapter mAdapter;
    private List<FeedbackType> mSuggestionTypes = new ArrayList<>();
    /**
     * Selected feedback type, or null when none is selected; only onItemClick changes it.
     */
    private FeedbackType mFeedbackType;
    /**
     * Set on every text change and cleared 100 ms after the next layout pass, so layout passes
     * caused by typing do not move the scroll position.
     */
    private boolean isTextChanged = false;
    /**
     * One condition object, refilled with content and type id on each submit.
     */
    private FeedbackCondition mCondition = new FeedbackCondition();

    public static void launch(Context context) {
        Intent intent = new Intent(context, DidiFeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * 是否能垂直滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        if (editText == null) {
            return false;
        }
        int scrollY = editText.getScrollY();
        // The range is the text layout height minus the space inside the compound paddings. For
        // example, layout 600, view 300 and paddings 20 and 20 give 600 - 260 = 340. The range is
        // negative when the text fits.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        // With range 340 and scrollY 0 this returns true (0 < 339). With range -100 and scrollY 0
        // both tests fail, so short text reports false.
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    private void hide() {
        if (mInputContent != null) {
            AndroidUtils.hideSoftInput(this, mInputContent);
        }
    }

    private void initViews() {
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            // 15dp is converted to pixels once, when the decoration is created.
            private final int SPACING = AndroidUtils.dp2px(DidiFeedbackActivity.this, 15f);

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {

                int column = parent.getChildAdapterPosition(view) % 4;
                // Every item gets the same bottom gap and no side offsets, which separates the
                // grid rows.
                outRect.bottom = SPACING;
            }
        };

        mAdapter = new FeedbackAdapter(mSuggestionTypes);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(this);

        mProblemContent = mInputContent.getText().toString();

        // While the field is empty, leading blanks are stripped from what is inserted; once it
        // holds text, input passes through unchanged. For example, pasting "  late bus" into an
        // empty field inserts "late bus". The field is read here before the edit is applied.
        InputFilter trimFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (mInputContent != null && !TextUtils.isEmpty(mInputContent.getText().toString())) {
                    return source;
                } else {
                    return trim(source.toString());
                }
            }
        };
        // Filters run in array order, so blanks are stripped before the 200-character cap
        // truncates the input.
        mInputContent.setFilters(new InputFilter[]{trimFilter, new InputFilter.LengthFilter(200)});

        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluates the submit button on every edit, including deletions that leave
                // only blanks.
                resetSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.toString().length();
                // The length equals the LengthFilter cap, so the user is warned that no more can
                // be typed.
                if (count == 200) {
                    ToastUtils.showToastCenter(DidiFeedbackActivity.this, "最多输入200个字符");
                }
                textLenthView.setText(getString(R.string.text_length_leave, count));
                // Marks the layout passes that follow as caused by typing, so the keyboard
                // listener skips its scroll.
                isTextChanged = true;
            }
        });
        mInputContent.setOnTouchListener(this);

        // The presenter's answer to loadAdviceType dismisses this dialog.
        showProcessDialog(true);
        mPresenter.loadAdviceType();
    }

    private void resetSubmit() {
        String content = mInputContent.getText().toString().trim();
        // Both a type and non-blank text are required; whitespace-only text keeps the button
        // disabled.
        if (mFeedbackType != null && !TextUtils.isEmpty(content)) {
            mSubmit.setEnabled(true);
        } else {
            mSubmit.setEnabled(false);
        }
    }

    // 更改类型选择状态
    private void resetType(int position) {
        // Unselects every other item but leaves the clicked one untouched, so onItemClick can
        // toggle it.
        for (int i = 0; i < mSuggestionTypes.size(); i++) {
            if (i != position) {
                mSuggestionTypes.get(i).isSelected = false;
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_didi_activity_feedback_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "反馈建议";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // Sets the underline flag on the contact link's paint.
        mContactView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        initViews();
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getRootView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // The part of the root view below the visible frame is taken as the keyboard. For
                // example, screen 2000 and r.bottom 1200 give 800 > 500, so it counts as visible.
                int heightDifference = screenHeight - r.bottom;
                boolean visible = heightDifference > screenHeight / 4;
                if (visible) {
                    if (!isTextChanged) {
                        // Scrolls the page down by 150dp so the input area shows above the
                        // keyboard.
                        int scrollY = AndroidUtils.dp2px(App.Instance(), 150f);
                        mNestedScrollView.smoothScrollTo(0, scrollY);
                    } else {
                        // Instead of scrolling, the typing flag is cleared after 100 ms so the
                        // next keyboard change scrolls again.
                        getHandler().sendAction(new Runnable() {
                            @Override
                            public void run() {
                                isTextChanged = false;
                            }
                        }, 100);
                    }

                } else {
                    if (!isTextChanged) {
                        // Returns the page to the top once the keyboard is judged hidden.
                        mNestedScrollView.scrollTo(0, 0);
                        mNestedScrollView.smoothScrollTo(0, 0);
                    } else {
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

    @OnClick({R.id.btn_contacts, R.id.submitAdviceButton, R.id.main_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitAdviceButton:
                mProblemContent = mInputContent.getText().toString();
                // Blank or whitespace-only text is rejected with a toast, and no request is sent.
                if (ValidateUtils.isEmptyText(mProblemContent.trim())) {
                    ToastUtils.showToastCenter(this, getResources().getString(R.string.please_input_advice_content));
                    return;
                }
                showProcessDialog(true);
                mCondition.content = mProblemContent;
                // mFeedbackType is read without a null check; resetSubmit enables this button only
                // while a type is selected.
                mCondition.suggestionTypeId = mFeedbackType.suggestionTypeId;
                mPresenter.sendAdvice(mCondition);
                break;
            case R.id.btn_contacts:
                // Passes the fixed service number to SystemUtil.callService.
                SystemUtil.callService(this, "4000000000");
                break;
            case R.id.main_layout:
                // Tapping outside the input hides the keyboard.
                hide();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        hide();

        resetType(position);

        // Clicking the selected item again deselects it and clears mFeedbackType. With item 1
        // selected, clicking item 2 unselects 1 through resetType and selects 2.
        mSuggestionTypes.get(position).isSelected = !mSuggestionTypes.get(position).isSelected;
        if (mSuggestionTypes.get(position).isSelected) {
            mFeedbackType = mSuggestionTypes.get(position);
        } else {
            mFeedbackType = null;
        }
        // The whole list is refreshed because the previously selected item changed as well.
        mAdapter.notifyDataSetChanged();
        resetSubmit();
    }

    @Override
    public void onSuccess() {
        dismissProcessDialog();
        // The dialog cannot be cancelled, so only OK closes it, and OK also finishes the activity.
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .content("提交成功，感谢您提供的宝贵建议！")
                .cancelable(false)
                .show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.suggestContentView) {
            if (canVerticalScroll(mInputContent)) {
                // While the text can scroll, the parent is asked not to intercept, so a drag
                // scrolls the text rather than the page. Interception is allowed again on
                // ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false lets the EditText still handle the touch itself: focus, cursor and
        // scrolling.
        return false;
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        // Unlike showLoadTypeFailed, this keeps the screen open so the user can retry.
        ToastUtils.showToastCenter(this, error);
    }

    @Override
    public void showFeedbackSuccess(List<FeedbackType> data) {
        dismissProcessDialog();
        mAdapter.resetData(data);
    }

    @Override
    public void showLoadTypeFailed(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
        // Without a list of types no feedback can be submitted, so the screen closes.
        finish();
    }

    @Override
    protected FeedbackContract.IFeedbackPresenter initPresenter() {
        return new FeedbackPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Unlike String.trim, this strips only leading characters at or below the space character and
     * keeps trailing ones. For example, "  a b  " becomes "a b  ", and an all-blank string becomes
     * empty.
     */
    public String trim(String source) {
        int len = source.length();
        int st = 0;
        while ((st < len) && (source.charAt(st) <= ' ')) {
            st++;
        }
        return (st > 0) ? source.substring(st, len) : source;
    }
}
