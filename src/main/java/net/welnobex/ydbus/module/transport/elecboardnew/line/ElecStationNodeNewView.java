/*
 * Draws one fixed-size node of a bus line: two coloured bars side by side with a direction icon
 * centred over them. A caller supplies the current station and its neighbours through
 * `setElecStation`. `onDraw` picks each half's colour from those stations' colour strings and
 * falls back to gray if a string can't be parsed. Sizes come from dp constants, so the view
 * ignores the size its parent offers. Nothing is drawn until a station has been set.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.line;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import net.welnobex.model.elecboardentity.ElecStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.DimensionUtils;

public class ElecStationNodeNewView extends View {
    /**
     * These sizes are converted to pixels once, when the class loads, using the application
     * instance's display density.
     */
    private static final int HEIGHT = DimensionUtils.dip2px(App.Instance(), 15);//线圈的高度
    private static final int MAX_WIDTH = DimensionUtils.dip2px(App.Instance(), 33);//线圈的宽度
    private static final int RECT_WIDTH = DimensionUtils.dip2px(App.Instance(), 11);//线条的高度
    private static final int IMG_HEIGHT = DimensionUtils.dip2px(App.Instance(), 20);//图标的高度
    private static final int IMG_WIDTH = DimensionUtils.dip2px(App.Instance(), 33);//图标的宽度
    private static final float CIRCLE_RADIUS = DimensionUtils.dip2px(App.Instance(), 16.78f) / 2f;//图标的内部圆圈的半径
    private static final float CIRCLE_RADIUS_LARGE = DimensionUtils.dip2px(App.Instance(), 19.2f) / 2f;//图标的内部圆圈的半径

    public static final String DIR_UP = "01";//上行
    public static final String DIR_DOWN = "02";//下行

    private Paint mRectPaint;
    private Paint mTextPaint;
    private Rect mTextRect;
    private float mTextX;
    private float mTextY;
    private Context mContext;

    private boolean currentSelected = false;  //是否当前结点被选中 默认为没有

    private int directionResId = R.drawable.icon_elec_line_direction;

    private ElecStation mElecStation;

    private ElecStation preElecStation;
    private ElecStation nextElecStation;

    public ElecStationNodeNewView(Context context) {
        this(context, null);
    }

    public ElecStationNodeNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always reports `MAX_WIDTH` by `HEIGHT` and ignores both measure specs, so
        // `wrap_content`, `match_parent` and fixed sizes all give the same node size.
        setMeasuredDimension(MAX_WIDTH, HEIGHT);
    }

    private void init() {
        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mTextRect = new Rect();
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        int textSize = DimensionUtils.sp2px(mContext, 10);
        mTextPaint.setTextSize(textSize);
        mTextX = MAX_WIDTH / 2f;

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Centres the text box vertically and then offsets to the baseline. For example, with
        // `HEIGHT` 30, `top` -20 and `bottom` 5, the box top is (30 - 5 - 20) / 2 = 2.5, and the
        // baseline is 2.5 + 20 = 22.5.
        mTextY = (0 + HEIGHT - fontMetrics.bottom + fontMetrics.top) / 2f - fontMetrics.top;
    }

    Bitmap bitmap;
    Bitmap directionBitmap;


    @Override
    protected void onDraw(Canvas canvas) {
        // Until `setElecStation` supplies a current station, the view stays blank.
        if (mElecStation == null) {
            return;
        }
        mRectPaint.setStyle(Paint.Style.FILL);
        //绘制左右两段线条,各占一半宽度,垂直居中
        int leftColor = 0xff888888;//左边颜色
        // Centres the bar band vertically. With `HEIGHT` 30 px and `RECT_WIDTH` 22 px, the bars
        // run from y = 4 to y = 26.
        float rectTop = (HEIGHT - RECT_WIDTH) / 2f;
        try {
            // The left half takes the previous station's colour, or this station's colour at the
            // start of the line. Any exception while parsing, such as a malformed or null string,
            // leaves the gray default.
            leftColor = preElecStation != null ? Color.parseColor(preElecStation.myColor) : Color.parseColor(mElecStation.myColor);
        } catch (Exception e) {
        }
        mRectPaint.setColor(leftColor);
        canvas.drawRect(0, rectTop, MAX_WIDTH / 2f, rectTop + RECT_WIDTH, mRectPaint);
        int rightColor = 0xff888888;
        try {
            // The right half uses this station's colour only when a next station exists. At the
            // last station it repeats the previous station's colour, and with no neighbours it
            // stays gray.
            rightColor = nextElecStation != null ? Color.parseColor(mElecStation.myColor) : preElecStation != null ? Color.parseColor(preElecStation.myColor) : rightColor;
        } catch (
                Exception e) {
        }
        mRectPaint.setColor(rightColor);
        canvas.drawRect(MAX_WIDTH / 2f, rectTop, MAX_WIDTH, rectTop + RECT_WIDTH, mRectPaint);

        //绘制方向图标
        directionBitmap = BitmapFactory.decodeResource(mContext.getResources(), directionResId);
        float directionLeft = (MAX_WIDTH - directionBitmap.getWidth()) / 2f;
        float directionTop = (HEIGHT - directionBitmap.getHeight()) / 2f;
        canvas.drawBitmap(directionBitmap, directionLeft, directionTop, null);
        // The bitmap is decoded again on every draw, so it is recycled as soon as it has been
        // drawn.
        directionBitmap.recycle();
    }


    public void setCurrentSelected(boolean currentSelected) {
        this.currentSelected = currentSelected;
    }

    /**
     * Neither this setter nor `setElecStation` calls `invalidate`, so a change shows only when the
     * view is next redrawn.
     */
    public void setDirectionResId(int directionResId) {
        this.directionResId = directionResId;
    }

    /**
     * `preElecStation` or `nextElecStation` may be null at the ends of a line; `onDraw` picks its
     * fallback colours from which of them are present.
     */
    public void setElecStation(ElecStation currentStation, ElecStation preElecStation, ElecStation nextElecStation) {
        mElecStation = currentStation;
        this.preElecStation = preElecStation;
        this.nextElecStation = nextElecStation;
    }
}
