/*
 * Full-screen search screen with two text fields and a result list, entered and left through
 * paired slide animations. initData fills the upper field with the caller's current location,
 * passed as JSON, and watches both fields for text changes with a 500 ms quiet period. onResume
 * slides the header down into view while the list moves up with it. exitWithAnimation, reached
 * from both the back icon and the back key, runs the reverse and finishes once the header's slide
 * ends.
 */
package net.welnobex.ydbus.module.textsearch;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import rx.Subscriber;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class TextSearchActivity
        extends BaseMvpActivity
        implements TextSearchView
{
    @Bind(R.id.dialog_text_search_iv_back)
    ImageView mIvBack;
    @Bind(R.id.dialog_text_search_et_up)
    EditText mEtUp;
    @Bind(R.id.dialog_text_search_et_down)
    EditText mEtDown;
    @Bind(R.id.dialog_text_search_iv_search)
    ImageView mIvSearch;
    @Bind(R.id.dialog_text_search_header)
    LinearLayout mHeader;
    @Bind(R.id.dialog_text_search_list)
    RecyclerView mList;
    private Address location;
    private Subscription upSubscription;
    private Subscription downSubscription;

    /**
     * Delegates to newPresenter, which fixes the concrete type as TextSearchPresenter.
     */
    @Override
    public BasePresenter createPresenter()
    {
        return newPresenter();
    }

    public TextSearchPresenter newPresenter()
    {
        return new TextSearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate to replace the system enter transition with none. The slides
        // in onResume provide the entrance instead.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_text_search);
        ButterKnife.bind(this);
        // initData uses the bound views, so it must run after ButterKnife.bind.
        initData();
    }

    private void initData()
    {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithAnimation();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The extra is LocationInfo as JSON. An absent or empty extra, or one that fails to
            // parse, leaves location null and the upper field empty.
            String infoString = intent.getStringExtra("location_info");
            if (StringUtils.isNotEmpty(infoString)) {
                try {
                    LocationInfo info = GsonUtils.fromJson(infoString, LocationInfo.class);
                    if (info != null) {
                        Address address = new Address();
                        address.lat = info.latitude;
                        address.lng = info.longitude;
                        address.name = info.locationName;
                        // The district holds a fixed label for the user's own location rather than
                        // a real district.
                        address.district = getString(R.string.my_current_location);
                        location = address;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (location != null)
        {
            mEtUp.setText(location.name);
        }

        // Both field subscriptions are kept so onDestroy can release them. Each one maps an event
        // to a String via text().
        upSubscription = RxTextView.textChangeEvents(mEtUp).throttleWithTimeout(500L, TimeUnit.MILLISECONDS).switchMap(new Func1<TextViewTextChangeEvent, Observable<String>>()
        {
            @Override
            public Observable<String> call(TextViewTextChangeEvent event)
            {
                return Observable.just(event.text().toString());
            }
        }).subscribe(new Subscriber<String>()
        {
            public void onCompleted() {}

            public void onError(Throwable e) {}

            public void onNext(String s) {}
        });
        // Same pipeline as the upper field, applied to the lower field with its own subscription.
        downSubscription = RxTextView.textChangeEvents(mEtDown).throttleWithTimeout(500L, TimeUnit.MILLISECONDS).switchMap(new Func1<TextViewTextChangeEvent, Observable<String>>()
        {
            @Override
            public Observable<String> call(TextViewTextChangeEvent event)
            {
                return Observable.just(event.text().toString());
            }
        }).subscribe(new Subscriber<String>()
        {
            public void onCompleted() {}

            public void onError(Throwable e) {}

            public void onNext(String s) {}
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A fromY of -1.0 relative to self starts the header one full header height above its
        // place. Over 600 ms it slides down to its laid-out position.
        TranslateAnimation upAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        upAnimation.setDuration(600L);
        upAnimation.setInterpolator(new AccelerateInterpolator());
        upAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {
                // The list starts offset by the header's measured height and moves to its place,
                // with the same duration and interpolator. Because it starts together with the
                // header, both move as one block.
                TranslateAnimation downAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, mHeader.getMeasuredHeight(),Animation.ABSOLUTE, 0.0F);
                downAnimation.setDuration(600L);
                downAnimation.setInterpolator(new AccelerateInterpolator());
                mList.startAnimation(downAnimation);
            }

            public void onAnimationEnd(Animation animation) {}

            public void onAnimationRepeat(Animation animation) {}
        });
        // Runs on every resume, so returning to this screen replays the entrance.
        mHeader.startAnimation(upAnimation);
    }

    @Override
    public void onBackPressed() {
        exitWithAnimation();
    }

    private void exitWithAnimation() {
        // Mirrors the entrance: the header moves up by its own height while the list moves down by
        // the header's height.
        TranslateAnimation searchUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
        searchUpAnimation.setInterpolator(new AccelerateInterpolator());
        searchUpAnimation.setDuration(600L);
        searchUpAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {
                TranslateAnimation hintAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, mHeader.getMeasuredHeight());
                hintAnimation.setDuration(600L);
                hintAnimation.setInterpolator(new AccelerateInterpolator());
                mList.startAnimation(hintAnimation);
            }

            public void onAnimationEnd(Animation animation)
            {
                // finish waits for the header animation to end, so the screen closes only after
                // the header has slid out.
                finish();
            }

            public void onAnimationRepeat(Animation animation) {}
        });
        mHeader.startAnimation(searchUpAnimation);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Suppresses the system exit transition after finishing, matching the zero transition used
        // on entry.
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each check skips a subscription that was never created or has already been released.
        if ((upSubscription != null) && (!upSubscription.isUnsubscribed())) {
            upSubscription.unsubscribe();
        }
        if ((downSubscription != null) && (!downSubscription.isUnsubscribed())) {
            downSubscription.unsubscribe();
        }
    }
}
