package net.welnobex.ydbus.module.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.IssueEventUtils;

/**
 * Home pop-up ad of the drawer home: the event's image; a tap opens the event, the close button
 * dismisses it.
 */
public class AdFragment extends DialogFragment {
    ImageView mAdIv;
    ImageView mAdClose;
    private AdFragment_ViewBinding mBinding;

    public static AdFragment newInstance(IssuedEvent event) {
        Bundle args = new Bundle();
        args.putSerializable("data", event);
        AdFragment fragment = new AdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ad, container, false);
        mBinding = new AdFragment_ViewBinding(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final IssuedEvent event = (IssuedEvent) getArguments().getSerializable("data");
        Glide.with(this).load(event.imgUrl).into(mAdIv);
        mAdIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IssueEventUtils.processEventClick(event, getActivity());
                dismiss();
            }
        });
        mAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBinding != null) {
            mBinding.unbind();
            mBinding = null;
        }
    }
}
