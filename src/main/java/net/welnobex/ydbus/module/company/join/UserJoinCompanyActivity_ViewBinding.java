/*
 * Fills the activity's view fields by id from a root view and sends join button clicks to the
 * activity's onClick. unbind undoes this by nulling every field and clearing the listener. The
 * one-argument constructor uses the window's decor view as the root. Each lookup throws if the id
 * is missing or the view has the wrong type.
 */
package net.welnobex.ydbus.module.company.join;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class UserJoinCompanyActivity_ViewBinding implements Unbinder {
    private UserJoinCompanyActivity target;

    /**
     * Held here so that unbind can still clear the listener after the activity's btnJoin field has
     * been nulled.
     */
    private View btnJoinView;

    @UiThread
    public UserJoinCompanyActivity_ViewBinding(UserJoinCompanyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserJoinCompanyActivity_ViewBinding(final UserJoinCompanyActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mDepartmentLable = Utils.findRequiredViewAsType(source, R.id.tv_department_lable, "field 'mDepartmentLable'", TextView.class);
        target.etDepartment = Utils.findRequiredViewAsType(source, R.id.et_department, "field 'etDepartment'", EditText.class);
        target.etGroup = Utils.findRequiredViewAsType(source, R.id.et_group, "field 'etGroup'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPersonId = Utils.findRequiredViewAsType(source, R.id.et_person_id, "field 'etPersonId'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        // The view is found once and then cast, so the same instance gets both the field and the
        // click listener.
        View view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'onClick'");
        target.btnJoin = Utils.castView(view, R.id.btn_join, "field 'btnJoin'", TextView.class);
        btnJoinView = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap does not run
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mStarDepmTv = Utils.findRequiredViewAsType(source, R.id.star_department, "field 'mStarDepmTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserJoinCompanyActivity target = this.target;
        // The target is cleared on the first call, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolBar = null;
        target.mDepartmentLable = null;
        target.etDepartment = null;
        target.etGroup = null;
        target.etName = null;
        target.etPhone = null;
        target.etPersonId = null;
        target.etAddress = null;
        target.btnJoin = null;
        target.mStarDepmTv = null;

        btnJoinView.setOnClickListener(null);
        btnJoinView = null;
    }
}
