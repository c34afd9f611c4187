package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

/**
 * Shows a breakfast order's pickup code, or a notice while the order has none. Showing the code of
 * a meal not yet picked up (status 0) completes the order, as the ticket check dialog does.
 */
@SuppressLint("CheckResult")
public class CheckBreakFastFragment extends DialogFragment {

    TextView mBreakFastCode;
    View mCodeCloseTV;
    View mCodeLy;
    View mUnCodeLy;

    private Unbinder unbinder;
    protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

    public static CheckBreakFastFragment newInstance(String code, long goodsOrderId, int status) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putLong("goodsOrderId", goodsOrderId);
        bundle.putInt("status", status);
        CheckBreakFastFragment fragment = new CheckBreakFastFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_breakfast, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String code = getArguments().getString("code");
        mCodeCloseTV.setOnClickListener(v -> dismiss());
        mBreakFastCode.setText(code);
        boolean showCode = !TextUtils.isEmpty(code);
        mCodeLy.setVisibility(showCode ? View.VISIBLE : View.GONE);
        mUnCodeLy.setVisibility(showCode ? View.GONE : View.VISIBLE);
        if (showCode && getArguments().getInt("status") == 0) {
            ShuttleApi.getShopApi().complete(getArguments().getLong("goodsOrderId"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(result -> {
                    }, throwable -> {
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
