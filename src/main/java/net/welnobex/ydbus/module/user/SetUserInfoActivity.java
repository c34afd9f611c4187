/*
 * Edits a single profile value, either the nickname or the sex, chosen by a type string from the
 * launch intent or from saved state. The type decides which container and which toolbar title are
 * shown. The save menu item, also reached through back, checks the input and returns it to the
 * caller with a result code that depends on the type. Missing input shows a dialog, and dismissing
 * it ends the screen with RESULT_CANCELED.
 */
package net.welnobex.ydbus.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseAnalysisActivity;

public class SetUserInfoActivity extends BaseAnalysisActivity {
    @Bind(R.id.set_userinfo_set_sexual_male) RelativeLayout mSexualMale;
    @Bind(R.id.set_userinfo_set_sexual_female) RelativeLayout mSexualFemale;
    @Bind(R.id.set_userinfo_set_sexual_container) LinearLayout mSexualContainer;
    @Bind(R.id.set_userinfo_set_nickname_et) EditText mNicknameEt;
    @Bind(R.id.set_userinfo_set_nickname_container) RelativeLayout mNicknameContainer;
    @Bind(R.id.set_userinfo_flag_male) ImageView mIvFlagMale;
    @Bind(R.id.set_userinfo_flag_female) ImageView mIvFlagFemale;
    /**
     * Either set_type_nickname or set_type_sexual. With any other value both containers stay as
     * laid out, save does nothing extra, and back falls through to the default.
     */
    private String infoType;
    /**
     * Stays null until the options menu is created, and onBackPressed checks it.
     */
    private MenuItem saveMenuItem;

    @Override protected boolean shouldDisplayBackIcon() {
        return false;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_userinfo);
        ButterKnife.bind(this);
        readArguments(savedInstanceState);

    }

    /**
     * Saved state wins over the intent, so a recreated screen keeps the same type. Containers and
     * title are updated only after infoType is set.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            infoType = savedInstanceState.getString("extra_set_userinfo_type");
        } else {
            infoType = getIntent().getStringExtra("extra_set_userinfo_type");
        }
        toggleContainers();
        updateTitle();

    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the type under the same key that readArguments reads.
        outState.putString("extra_set_userinfo_type", infoType);
    }

    /**
     * Back acts like tapping save once saveMenuItem has been set in onCreateOptionsMenu
     * and the type is known; otherwise it behaves as the default back.
     */
    @Override public void onBackPressed() {
        if (saveMenuItem == null || !("set_type_nickname".equals(infoType)
                || "set_type_sexual".equals(infoType))) {
            super.onBackPressed();
            return;
        }
        onOptionsItemSelected(saveMenuItem);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        saveMenuItem = menu.findItem(R.id.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // An empty nickname ends the screen through the dialog with RESULT_CANCELED instead of
            // returning a value. A non-empty one goes back under result code 1000.
            if ("set_type_nickname".equals(infoType)) {
                String nickName = mNicknameEt.getText().toString();
                if (StringUtils.isEmpty(nickName)) {
                    showMessageAndExit(getString(R.string.hint_not_input_nickname));
                    return super.onOptionsItemSelected(item);
                }
                Intent intent = new Intent();
                intent.putExtra("extra_set_userinfo_result", nickName);
                setResult(1000, intent);
                finish();
            } else if ("set_type_sexual".equals(infoType)) {
                // Each click handler selects one row and clears the other, so neither being
                // selected means no choice was made. Female returns 2001 and male 2000, both under
                // result code 1010.
                boolean selectFemale = mSexualFemale.isSelected();
                boolean selectMale = mSexualMale.isSelected();
                if (!selectFemale && !selectMale) {
                    showMessageAndExit(getString(R.string.hint_not_choose_sexual));
                } else {
                    Intent intent = new Intent();
                    if (selectFemale && !selectMale) {
                        intent.putExtra("extra_set_userinfo_sexual", 2001);
                    } else if (!selectFemale && selectMale) {
                        intent.putExtra("extra_set_userinfo_sexual", 2000);
                    }
                    setResult(1010, intent);
                    finish();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismissing the message ends the screen with RESULT_CANCELED, so the caller receives no
     * value.
     */
    private void showMessageAndExit(String message){
        DialogUtils.showMessage(message, new View.OnClickListener() {
            @Override public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }, SetUserInfoActivity.this, false);
    }

    private void updateTitle() {
        getSupportActionBar();
        if ("set_type_nickname".equals(infoType)) {
            // The toolbar title view comes from the base class and is written only when it is
            // non-null.
            if (tvToolBarTitle != null) {
                tvToolBarTitle.setText(getString(R.string.edit_nickname));
            }
        } else if ("set_type_sexual".equals(infoType)) {
            if (tvToolBarTitle != null) {
                tvToolBarTitle.setText(getString(R.string.edit_sexual));
            }
        }

    }

    private void toggleContainers() {
        // Shows exactly one of the two containers for a known type.
        if ("set_type_nickname".equals(infoType)) {
            mNicknameContainer.setVisibility(View.VISIBLE);
            mSexualContainer.setVisibility(View.GONE);
        } else if ("set_type_sexual".equals(infoType)) {
            mSexualContainer.setVisibility(View.VISIBLE);
            mNicknameContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Marks female as selected, clears male and shows only the female check mark.
     * onOptionsItemSelected reads the selected flags set here.
     */
    @OnClick(R.id.set_userinfo_set_sexual_female) public void onFemaleSexClick(){
        mSexualFemale.setSelected(true);
        mSexualMale.setSelected(false);
        mIvFlagFemale.setVisibility(View.VISIBLE);
        mIvFlagMale.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.set_userinfo_set_sexual_male) public void onMaleSexClick(){
        mSexualFemale.setSelected(false);
        mSexualMale.setSelected(true);
        mIvFlagFemale.setVisibility(View.INVISIBLE);
        mIvFlagMale.setVisibility(View.VISIBLE);
    }
}
