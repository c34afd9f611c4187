/*
 * Lets the user pick passengers for a shuttle trip from a list loaded through the presenter, then
 * returns the choice to the calling screen. Selection state lives on each passenger's isSelected
 * flag, and selectedPassengerList is rebuilt from those flags after each change and each reload.
 * Choices passed in by the caller are matched back onto fresh rows by passengerId. Adding or
 * editing opens the edit screen, whose OK result reloads the list; deleting goes through the
 * presenter and also reloads. The confirm and toolbar buttons put the selection and a
 * deleted-passenger flag on the launching intent and set it as the result.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.dialog.CommontDialog;
import net.welnobex.ydbus.module.shuttle.user.passenger.dialog.ShuttlePassengerType;
import net.welnobex.ydbus.module.shuttle.user.passenger.edit.ShuttlePassengerEditActivity;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

// 选择乘车人
@SuppressLint({"NonConstantResourceId"})
public class ShuttlePassengerActivity extends AppBaseActivity<ShuttlePassengerContract.IShuttlePersonView, ShuttlePassengerContract.IShuttlePersonPresenter> implements ShuttlePassengerContract.IShuttlePersonView {

    // The caller should match this request code in its onActivityResult to read the returned data
    // and data_delect extras.
    public static final int REQUEST_CODE = 10001;

    private ShuttlePassengerAdapter mAdapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.title_tv_name)
    TextView mTitleTv;

    @BindView(R.id.btn_confirm)
    TextView btnConfirm;

    @BindView(R.id.tv_person_count)
    TextView tvPersonCount;

    @BindView(R.id.layout_add_person)
    View layoutAddPerson;


    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    // 是否删除过乘车人
    private boolean isDelectPassager;

    // 是否支持人脸识别
    private int isSupportFace = 0;

    // The adapter is built on this same list. The click handler and the selection loops read it by
    // position, so they assume it holds the rows the adapter shows.
    private List<ShuttlePassenger> passengerList = new ArrayList<>();
    // 已选中的乘车人列表
    private ArrayList<ShuttlePassenger> selectedPassengerList = new ArrayList<>();
    //每人每班次限购几张
    private int maxClientCount = 5;
    // 接送机模式，为11时选择乘车人需校验手机号
    private int mShuttleMode = 0;

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_person_activity_ui;
    }

    @Override
    protected String getPageTitle() {
        return "选择乘车人";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    // Reads the caller's extras before building the view. A missing limit falls back to 5, missing
    // mode and face flags fall back to 0, and a null selection list leaves the selection empty;
    // the first load then starts right away.
    @Override
    protected void initData(Bundle savedInstanceState) {
        //从其他界面跳转而来
        ArrayList<ShuttlePassenger> intentData = (ArrayList<ShuttlePassenger>) getIntent().getSerializableExtra("data");
        maxClientCount = getIntent().getIntExtra("key_max_Client_count", 5);
        mShuttleMode = getIntent().getIntExtra("key_shuttle_mode", 0);
        isSupportFace = getIntent().getIntExtra("key_support_face", 0);
        if (intentData != null) {
            selectedPassengerList.addAll(intentData);
        }
        isDelectPassager = false;
        initView();
        refresh();
    }

    private void initView() {
        mTitleTv.setText(getPageTitle());
        // Pull-to-refresh stays disabled until the first successful list load enables it.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setColorSchemeResources(R.color.main_color_normal);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        //初始化乘客选择列表
        mAdapter = new ShuttlePassengerAdapter(passengerList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new DrawableDivider(mAdapter));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                ShuttlePassenger passenger = passengerList.get(position);

                if (passenger == null) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.btn_radio:
                    case R.id.center_ly: {
                        // In mode 11 a passenger without a phone number cannot be selected. A
                        // dialog offers to open the edit screen for that passenger, the row is
                        // forced back to unselected, and the tap ends here.
                        if (mShuttleMode == 11) {
                            if (passenger.phone == null || passenger.phone.isEmpty()) {
                                //弹框提示补充手机
                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ShuttlePassengerEditActivity.launch(ShuttlePassengerActivity.this, passenger, isSupportFace, mShuttleMode);
                                    }
                                };
                                String title = "温馨提示";
                                String leftBtnText = "取消";
                                String rightBtnText = "补充乘车人信息";
                                String text = "乘车人“手机号”：缺失，需补充乘车人手机";
                                new CommontDialog(ShuttlePassengerActivity.this, title, leftBtnText, rightBtnText, text, onClickListener);
                                passenger.isSelected = false;
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                        }

                        // 选中/取消选中
                        passenger.isSelected = !passenger.isSelected;

                        // With a limit above one, selection is capped, and selectedPassengerList
                        // still reflects the state before this tap. With a limit of 5 and five
                        // already chosen, a sixth tap is reverted with a toast. A limit of one or
                        // less makes this a single choice: every passenger with a different
                        // passengerId is cleared, and no count check runs.
                        if (maxClientCount > 1) {
                            if (passenger.isSelected && (selectedPassengerList.size() >= maxClientCount)) {
                                ToastUtils.showToastCenter(ShuttlePassengerActivity.this, "每人每班次限购" + maxClientCount + "张车票");
                                passenger.isSelected = false;
                                mAdapter.notifyDataSetChanged();
                                return;
                            }
                        } else {
                            for (ShuttlePassenger localPassenger : passengerList) {
                                if (!passenger.passengerId.equals(localPassenger.passengerId)) {
                                    localPassenger.isSelected = false;
                                }
                            }
                        }

                        // After a toggle that is kept, both the summary label and
                        // selectedPassengerList are rebuilt from the isSelected flags.
                        mAdapter.notifyDataSetChanged();
                        updatePassengerNumber();
                        updateSelectedPassengerList();
                    }
                    break;
                    case R.id.iv_edit_person: {
                        // 编辑
                        ShuttlePassengerEditActivity.launch(ShuttlePassengerActivity.this, passenger, isSupportFace, mShuttleMode);
                    }
                    break;
                    case R.id.iv_delete_person: {
                        showDeleteDialog(passenger);
                    }
                    break;
                }
            }
        });
    }

    // Only an OK result from the edit screen reloads, so a cancelled edit keeps the current rows
    // and selection.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ShuttlePassengerEditActivity.REQUEST_CODE) {
                refresh();
            }
        }
    }

    /**
     * 刷新页面
     */
    private void refresh() {
        // The progress dialog opened here is closed by either showPassengerListSuccess or
        // showError.
        showProcessDialog();
        mPresenter.queryPassengerList();
    }


    @OnClick({R.id.toolbar_finish_btn, R.id.btn_confirm, R.id.layout_add_person})
    public void onClick(View view) {
        switch (view.getId()) {
            // Returns whatever is selected, even nothing, along with the deletion flag. The extras
            // are added to the launching intent, so its original extras go back too.
            case R.id.toolbar_finish_btn:
                Intent intent = getIntent();
                intent.putExtra("data", selectedPassengerList);
                intent.putExtra("data_delect", isDelectPassager);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_confirm:
                // With nothing selected, a prior deletion still sets an OK result so the caller
                // learns of it, but the screen stays open. Without a deletion, only a toast shows.
                if (selectedPassengerList.size() == 0) {
                    if (isDelectPassager) {
                        Intent i = getIntent();
                        i.putExtra("data", selectedPassengerList);
                        i.putExtra("data_delect", isDelectPassager);
                        setResult(RESULT_OK, i);
                    } else {
                        ToastUtils.showToastCenter(this, "请选择乘车人");
                    }
                    return;
                }

                // The caller can pass in more choices than the limit. With a limit of 2 and three
                // passengers carried in, confirm is refused until one is deselected.
                if (selectedPassengerList.size() > maxClientCount) {
                    ToastUtils.showToastCenter(this, "每人每班次限购" + maxClientCount + "张车票");
                    return;
                }
                //手动同步一遍selectedPassengerList
                updateSelectedPassengerList();
                Intent i = getIntent();
                i.putExtra("data", selectedPassengerList);
                i.putExtra("data_delect", isDelectPassager);
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.layout_add_person:
                // A null passenger opens the edit screen to add a new one.
                ShuttlePassengerEditActivity.launch(this, null, isSupportFace, mShuttleMode);
                break;
        }
    }


    // Consumes every key, including back, so the screen is left only through the toolbar or
    // confirm buttons, and both of these set a result.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截所有按键，包括返回键
        return true;
    }

    /**
     * 删除成功重新刷新列表
     */
    @Override
    public void showDeleteSuccess() {
        // Besides reloading, this records the deletion so it is returned as data_delect and the
        // caller knows a passenger may have been removed.
        refresh();
        isDelectPassager = true;
    }

    // Closes the progress dialog and stops the refresh animation so the screen is usable again
    // after a failure.
    @Override
    public void showError(String msg) {
        ToastUtils.showToastCenter(this, msg);
        dismissProcessDialog();
        ToolBarUtils.stopRefresh(mRefreshLayout);
    }

    /**
     * 显示乘车人列表
     */
    @Override
    public void showPassengerListSuccess(List<ShuttlePassenger> data) {
        dismissProcessDialog();
        mRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(mRefreshLayout);
        mAdapter.resetData(data);
        //刷新person是否选中：根据ID匹配已选中person
        for (ShuttlePassenger selectedPassenger : selectedPassengerList) {
            for (ShuttlePassenger localPassenger : passengerList) {
                if (selectedPassenger.passengerId.equals(localPassenger.passengerId)) {
                    localPassenger.isSelected = true;
                    break;
                }
            }
        }

        // Rebuilding from the fresh rows replaces the old objects with the new ones. It also drops
        // any choice whose passenger is no longer listed, such as one just deleted.
        updateSelectedPassengerList();
        updatePassengerNumber();
        mAdapter.notifyDataSetChanged();
    }

    //确认后删除单个乘车人
    private void showDeleteDialog(ShuttlePassenger person) {
        CenterDialog.create(this, "您确定要删除该乘车人吗？", null,
                "取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                    }
                }, "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View v) {
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.deletePassenger(person.passengerId);
                    }
                }).show();
    }

    // Counts selected passengers by identity, using the identity as a string key, and builds the
    // summary with adults first, then children, then students. Two adults and one child give
    // 已选2成人1儿童. An identity outside these three is counted but adds only the 已选 prefix.
    private void updatePassengerNumber() {
        Map<String, Integer> map = new HashMap<>();
        for (ShuttlePassenger person : passengerList) {
            if (person.isSelected) {
                if (map.containsKey(String.valueOf(person.identity))) {
                    //包含key
                    Integer count = map.get(String.valueOf(person.identity));
                    map.put(String.valueOf(person.identity), ++count);
                } else {
                    map.put(String.valueOf(person.identity), 1);
                }
            }
        }

        StringBuilder stringBuilder = new StringBuilder();
        if (map.size() > 0) {
            stringBuilder.append("已选");
        }

        //先添加成人
        ShuttlePassengerType passengerType = ShuttlePassengerType.ADULT;
        if (map.containsKey(String.valueOf(passengerType.getIdentity()))) {
            stringBuilder.append(map.get(String.valueOf(passengerType.getIdentity())) + "成人");
        }

        //添加儿童
        passengerType = ShuttlePassengerType.CHILD;
        if (map.containsKey(String.valueOf(passengerType.getIdentity()))) {
            stringBuilder.append(map.get(String.valueOf(passengerType.getIdentity())) + "儿童");
        }

        //添加学生
        passengerType = ShuttlePassengerType.STUDENT;
        if (map.containsKey(String.valueOf(passengerType.getIdentity()))) {
            stringBuilder.append(map.get(String.valueOf(passengerType.getIdentity())) + "学生");
        }

        tvPersonCount.setText(stringBuilder.toString());
    }

    // Rebuilds the selection from the isSelected flags in list order, so after each call it
    // mirrors the rows shown.
    private void updateSelectedPassengerList() {
        selectedPassengerList.clear();
        for (ShuttlePassenger passenger : passengerList) {
            if (passenger.isSelected) {
                selectedPassengerList.add(passenger);
            }
        }
    }

    @Override
    protected ShuttlePassengerContract.IShuttlePersonPresenter initPresenter() {
        return new ShuttlePassengerPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * 启动当前界面，准备选择乘车人
     *
     * @param selectedPassengerList 调用前已选中的乘车人列表
     * @param maxClientCount        最多可以选几张票对应的乘车人
     */
    public static void launch(Activity mContext, ArrayList<ShuttlePassenger> selectedPassengerList, int maxClientCount, int supportFaceCheck, int mode) {

        // Starts the picker for a result under REQUEST_CODE; mode 11 turns on the phone-number
        // check.
        Intent intent = new Intent(mContext, ShuttlePassengerActivity.class);
        intent.putExtra("data", selectedPassengerList);
        intent.putExtra("key_max_Client_count", maxClientCount);
        intent.putExtra("key_shuttle_mode", mode);
        intent.putExtra("key_support_face", supportFaceCheck);
        mContext.startActivityForResult(intent, REQUEST_CODE);
    }

    // Same as the variant above but without the mode extra, so the picker reads mode 0 and skips
    // the phone check.
    public static void launch(Activity mContext, ArrayList<ShuttlePassenger> selectedPassengerList, int maxClientCount, int supportFaceCheck) {

        Intent intent = new Intent(mContext, ShuttlePassengerActivity.class);
        intent.putExtra("data", selectedPassengerList);
        intent.putExtra("key_max_Client_count", maxClientCount);
        intent.putExtra("key_support_face", supportFaceCheck);
        mContext.startActivityForResult(intent, REQUEST_CODE);
    }

}
