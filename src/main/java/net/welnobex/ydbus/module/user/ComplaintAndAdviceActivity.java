/*
 * Screen where the user picks a suggestion category, writes feedback text and submits both through
 * UserPresenter. onCreate binds the views and registers the activity as the text watcher.
 * onPostCreate restores the category list, the selection and the text from the saved bundle, and
 * asks the presenter for categories only when none are held. The presenter's reply arrives in
 * showProblemTypes, which preselects the first entry; onProblemTypeViewClick builds its popup from
 * that same list. onSaveInstanceState writes the values under the keys onPostCreate reads back.
 */
package net.welnobex.ydbus.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.SuggestionType;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.user.presenter.UserPresenter;
import net.welnobex.ydbus.module.user.view.ComplaintView;
import net.welnobex.ydbus.util.StringUtils;

public class ComplaintAndAdviceActivity extends BaseMvpActivity
        implements TextWatcher, ComplaintView {

    @Bind(R.id.suggestTypeView)
    TextView problemTypeView;
    @Bind(R.id.suggestContentView)
    EditText adviceContentView;
    @Bind(R.id.submitAdviceButton)
    Button submitAdviceButton;
    @Bind(R.id.textLenthView)
    TextView textLenthView;

    private String problemTypeName;
    /**
     * Holds the last text read from the content field; it is refreshed on save and on submit.
     */
    private String adviceContent;

    /**
     * Comes from the presenter or the saved bundle. Popup item ids are indexes into this list, so
     * it must stay the same list while the popup is open.
     */
    private List<SuggestionType> problemTypes;
    /**
     * This category is sent with submitAdvice. It stays null when no list arrived, nothing was
     * restored and the user never picked an entry.
     */
    private SuggestionType selectedProblemType;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Plain launcher; the screen takes no extras and loads its own categories.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ComplaintAndAdviceActivity.class);
        context.startActivity(intent);
    }

    public UserPresenter<ComplaintView> newPresenter() {
        return new UserPresenter<>();
    }

    /**
     * Must run after ButterKnife.bind because it reads the bound views. Registering the watcher
     * here means the counter also updates on the setText done during restore.
     */
    private void initViews() {
        problemTypeName = problemTypeView.getText().toString();
        adviceContent = adviceContentView.getText().toString();
        adviceContentView.addTextChangedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_and_advice);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState. On restore the types
            // come from the bundle and are reloaded from the presenter only when none were saved.
            String problemTypeStr = savedInstanceState.getString("extra_problem_types");
            problemTypes = GsonUtils.fromJson(problemTypeStr, new TypeToken<List<SuggestionType>>() {
            });
            String problemStr = savedInstanceState.getString("extra_problem_type");
            selectedProblemType = GsonUtils.fromJson(problemStr, SuggestionType.class);
            adviceContent = savedInstanceState.getString("extra_problem_content");

            // These null checks keep the layout's default text when nothing was saved under a key.
            if (selectedProblemType != null)
                problemTypeView.setText(selectedProblemType.typeName);
            if (adviceContent != null)
                adviceContentView.setText(adviceContent);
        }
        // Without a held list, categories are requested; the reply lands in showProblemTypes,
        // which fills both the list and the selection.
        if (!StringUtils.isNotEmpty(problemTypes)) {
            /**
             * 获取问题分类
             */
            ((UserPresenter) getPresenter()).loadSuggestionTypes();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the current screen text so the bundle holds what the user sees rather than the
        // values from initViews.
        problemTypeName = problemTypeView.getText().toString();
        adviceContent = adviceContentView.getText().toString();
        // The list and the selection are stored as JSON only when present, while the content
        // string is always written.
        if (StringUtils.isNotEmpty(problemTypes)) {
            outState.putString("extra_problem_types", GsonUtils.toJson(problemTypes));
        }
        if (selectedProblemType != null) {
            outState.putString("extra_problem_type", GsonUtils.toJson(selectedProblemType));
        }
        outState.putString("extra_problem_content", adviceContent);
    }

    @OnClick(R.id.suggestTypeView)
    public void onProblemTypeViewClick() {
        // Hides the soft keyboard from whichever view has focus, if any, before the menu appears.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        // Marks the field as selected while the popup is open; the dismiss listener below clears
        // it.
        problemTypeView.setSelected(true);
        PopupMenu popResTypeMenu = new PopupMenu(this, problemTypeView);

        // With no categories, the popup is still shown, but it has no items.
        if (StringUtils.isNotEmpty(problemTypes)) {
            for (int i = 0; i < problemTypes.size(); i++) {
                // Item id and order are both the list index, so the third category gets id 2,
                // which onMenuItemClick uses to fetch the same entry back.
                popResTypeMenu.getMenu().add(0, i, i, problemTypes.get(i).typeName);
            }
        }

        popResTypeMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                problemTypeView.setText(item.getTitle());
                int pos = item.getItemId();
                selectedProblemType = problemTypes.get(pos);
                return true;
            }
        });
        popResTypeMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                problemTypeView.setSelected(false);
            }
        });
        popResTypeMenu.show();
    }

    /**
     * 获取问题反馈类型列表回调
     *
     * @param problemTypes
     */
    @Override
    public void showProblemTypes(List<SuggestionType> problemTypes) {
        // Replaces the held list. When the list is non-empty, it selects the first entry so a
        // submission carries a category. The view is enabled either way.
        this.problemTypes = problemTypes;
        if (StringUtils.isNotEmpty(this.problemTypes)) {
            problemTypeView.setText(this.problemTypes.get(0).typeName);
            selectedProblemType = this.problemTypes.get(0);
        }
        problemTypeView.setEnabled(true);
    }

    /**
     * 关闭页面
     */
    @Override
    public void finishPage() {
        finish();
    }

    @OnClick(R.id.submitAdviceButton)
    public void onSubmitAdviceClick(View view) {
        // The raw text is kept in the field, but a trimmed copy is sent. Input of only spaces
        // trims to an empty string and is rejected with a toast.
        adviceContent = adviceContentView.getText().toString();
        String adviceContent = this.adviceContent.trim();

        if (StringUtils.isEmpty(adviceContent)) {
            toastMessage(R.string.please_input_advice_content);
        } else {
            // Shows progress, then sends the trimmed text with the current category, which may be
            // null.
            showProgress();
            ((UserPresenter) getPresenter()).submitAdvice(adviceContent, selectedProblemType);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows 200 minus the current length, so 37 characters displays 163.
        int textLenth = s.toString().length();
        textLenthView.setText(getString(R.string.text_length_leave, 200 - textLenth));
    }
}
