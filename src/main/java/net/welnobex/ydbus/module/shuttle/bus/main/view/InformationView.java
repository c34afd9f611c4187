/*
 * Banner that shows one message as an animated icon and a one-line marquee, with more and close
 * buttons. setMessage starts the icon animation and puts the same text into the marquee and a
 * hidden full-text view. More swaps the marquee for the full text, tapping the marquee opens the
 * message url, and close plays a disappear animation. Both buttons call the optional listener
 * first.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.widget.MarqueeView;

public class InformationView extends RelativeLayout {
    private Context mContext;
    private ImageView mCloseView;
    private ImageView mMessageView;
    private TextView mBtnMore;
    private MarqueeView mContentView;
    private TextView mCompleteContentView;
    private AnimationDrawable mAnimationDrawable;
    private ShuttleMessage mMessage;
    /**
     * Optional; both button handlers skip it when null.
     */
    private InfoCloseLisen lisen;
    public InformationView(Context context) {
        this(context, null);
    }

    public InformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        mContext =context;
        // Inflates into this view itself, so the findViewById calls below search its new children.
        inflate(context, R.layout.moudle_shuttle_layout_emergency_message,this);
        mCloseView = findViewById(R.id.emergency_close);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the animation stops and the view starts to disappear.
                if(lisen!=null)lisen.onCloseLisenning();
                // Only setMessage sets the drawable, so it is still null if close comes first.
                if(mAnimationDrawable!=null)mAnimationDrawable.stop();
                AnimationUtil.disappear(InformationView.this,getHeight());
            }

        });
        mMessageView=findViewById(R.id.message_image);
        mBtnMore=findViewById(R.id.btn_more);
        mBtnMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lisen!=null)lisen.onMoreLisenning();
                // Nothing in this view undoes the expansion.
                show();
            }
        });
        mContentView=findViewById(R.id.emergency_content);
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a message with a non-empty url has been set.
                if(mMessage!=null&&!TextUtils.isEmpty(mMessage.url)){
                    ShuttleUtil.goWeb(mContext,mMessage.url);
                }
            }
        });
        mCompleteContentView=findViewById(R.id.tv_emergency_content_complete);

    }
    // 展开显示完整内容
    private void show(){
        // The more button hides too, so the expansion is offered only once.
        mBtnMore.setVisibility(GONE);
        mContentView.setVisibility(GONE);
        mCompleteContentView.setVisibility(VISIBLE);

    }

    public void setInfoCloseLisen(InfoCloseLisen lisen){
        this.lisen=lisen;

    }
    public void setMessage(ShuttleMessage message){
        this.mMessage=message;
        // The image must already hold an AnimationDrawable, or this cast throws
        // ClassCastException.
        mAnimationDrawable =(AnimationDrawable)mMessageView.getDrawable();
        mAnimationDrawable.start();
        // Both views get the same text, so expanding shows in full what was scrolling.
        mContentView.setContent(message.content);
        mCompleteContentView.setText(message.content);
    }
    /**
     * Button callbacks, each run before the view reacts.
     */
    public interface InfoCloseLisen
    {
        void  onCloseLisenning();
        void  onMoreLisenning();
    }

}
