/*
 * Collects a six-character code through one EditText and mirrors it into six TextView slots. Each
 * typed or pasted entry goes into the codes list and the EditText is emptied at once, so the field
 * holds no text between edits. The delete key removes the last entry instead. After every change
 * showCode redraws all six slots and notifies the listener: onSucess gets the joined code once
 * exactly six entries are held, and onInput is called otherwise.
 */
package net.welnobex.ydbus.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.EmptyUtils;

/**
 * 验证码控件
 */
public class VerifyCode extends RelativeLayout {
    private Context context;
    private TextView tv_code1;
    private TextView tv_code2;
    private TextView tv_code3;
    private TextView tv_code4;
    private TextView tv_code5;
    private TextView tv_code6;
    private EditText et_code;
    /**
     * Entered characters in order, one per slot. The add paths keep it at six entries or fewer,
     * and getPhoneCode joins it.
     */
    private List<String> codes = new ArrayList<>();
    private OnInputListener onInputListener;
    //输入法
    private InputMethodManager imm;

    public VerifyCode(Context context) {
        super(context);
        this.context = context;
        loadView();
    }

    /**
     * Used when inflated from XML. Both constructors inflate the layout and wire the listeners the
     * same way.
     */
    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    private void initEvent() {
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //没有新输入时不处理
                if (editable == null || editable.length() <= 0)
                    return;
                // Clearing the field re-enters this callback with an empty Editable, which the
                // check above returns on. So each entry is handled once and the field is empty for
                // the next one.
                et_code.setText("");
                // Input beyond six entries is dropped, though the field has already been cleared.
                if (codes.size() >= 6)
                    return;
                String value = editable.toString().trim();
                //一次输入六位及以上时按单个字符拆分
                if (value.length() >= 6) {
                    //去掉拆分出的空元素，只保留前六个
                    List<String> list = Arrays.asList(value.split(""));
                    // A paste of six or more characters replaces any entries already held rather
                    // than appending to them.
                    codes = new ArrayList<>(list);
                    // Java's split on an empty pattern may yield a leading empty string; dropping
                    // it keeps index 0 as the first character.
                    if (EmptyUtils.isNotEmpty(codes) && codes.get(0).isEmpty()) {
                        codes.remove(0);
                    }
                    // Example: pasting "123456789" gives nine single characters, and the first six
                    // become "123456", which fires onSucess.
                    codes = new ArrayList<>(codes.subList(0, 6));
                } else {
                    // A shorter entry is stored as one element whatever its length.
                    codes.add(value);
                }
                showCode();
            }
        });
        et_code.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Delete is consumed only while entries exist. With an empty list this returns
                // false and the key event proceeds normally.
                if (EmptyUtils.isNotEmpty(codes)) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Acting on ACTION_DOWN alone keeps the matching key-up from removing a
                        // second entry.
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            if (codes.size() > 0) {
                                codes.remove(codes.size() - 1);
                                showCode();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    private void initView(View view) {
        tv_code1 = (TextView) view.findViewById(R.id.tv_code1);
        tv_code2 = (TextView) view.findViewById(R.id.tv_code2);
        tv_code3 = (TextView) view.findViewById(R.id.tv_code3);
        tv_code4 = (TextView) view.findViewById(R.id.tv_code4);
        tv_code5 = (TextView) view.findViewById(R.id.tv_code5);
        tv_code6 = (TextView) view.findViewById(R.id.tv_code6);
        et_code = (EditText) view.findViewById(R.id.et_code);
        // Focus is requested at setup so input reaches the field from the start.
        et_code.requestFocus();
        et_code.setLongClickable(true);
    }

    private void loadView() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.verify_code, this);
        initView(view);
        initEvent();
    }

    /**
     * Slots beyond the current count are blanked, so a deleted character disappears from its slot.
     */
    private void showCode() {
        String code1 = codes.size() >= 1 ? codes.get(0) : "";
        String code2 = codes.size() >= 2 ? codes.get(1) : "";
        String code3 = codes.size() >= 3 ? codes.get(2) : "";
        String code4 = codes.size() >= 4 ? codes.get(3) : "";
        String code5 = codes.size() >= 5 ? codes.get(4) : "";
        String code6 = codes.size() >= 6 ? codes.get(5) : "";

        tv_code1.setText(code1);
        tv_code2.setText(code2);
        tv_code3.setText(code3);
        tv_code4.setText(code4);
        tv_code5.setText(code5);
        tv_code6.setText(code6);

        callBack();
    }

    /**
     * Runs after every redraw, so the listener sees onInput for each partial change and onSucess
     * each time the list reaches six.
     */
    private void callBack() {
        if (onInputListener == null)
            return;
        if (codes.size() == 6) {
            onInputListener.onSucess(getPhoneCode());
        } else {
            onInputListener.onInput();
        }
    }

    /**
     * Concatenates entries in slot order and returns an empty string when nothing has been
     * entered.
     */
    public String getPhoneCode() {
        StringBuilder code = new StringBuilder();
        for (String string : codes) {
            code.append(string);
        }
        return code.toString();
    }

    /**
     * Returns the first clipboard item's text, or null when there is no clip or that item has no
     * text. It reads through the application context rather than this view's.
     */
    public String getTextFromText() {
        ClipboardManager clipboards = (ClipboardManager) App.Instance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboards.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0 && EmptyUtils.isNotEmpty(clipData.getItemAt(0).getText()))
            return clipData.getItemAt(0).getText().toString();
        return null;
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * Resets slots and entries without notifying the listener. The final setText re-enters
     * afterTextChanged with empty text, which returns early.
     */
    public void showEmptyCode() {
        tv_code1.setText("");
        tv_code2.setText("");
        tv_code3.setText("");
        tv_code4.setText("");
        tv_code5.setText("");
        tv_code6.setText("");
        codes.clear();
        et_code.setText("");
    }

    /**
     * Shows the keyboard for the field 1500 ms later through a posted Runnable. Nothing is posted
     * if the service or the field is missing.
     */
    public void showSoftInput(){
        if(imm!=null&&et_code!=null){
            et_code.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(et_code, 0);
                }
            }, 1500);
        }
    }
    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }
}
