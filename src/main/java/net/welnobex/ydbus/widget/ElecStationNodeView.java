/*
 * Draws one station node of a line diagram as a fixed square of HEIGHT by MAX_WIDTH pixels. A bar
 * runs from the top edge to the centre when a previous station is set, and from the centre to the
 * bottom when a next station is set. A hollow circle with the station label is drawn over the
 * bars. Callers set the station and its neighbours with setElecStation, and may set direction,
 * selection and label text; until a station is set, onDraw draws nothing. Stroke and text colour
 * follow enablement and direction, and a selected node also gets an indicator bitmap.
 */
package net.welnobex.ydbus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.welnobex.model.elecboardentity.ElecStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.utils.DimensionUtils;

public class ElecStationNodeView extends View {

    private Context mContext;

    /**
     * HEIGHT and MAX_WIDTH are equal, so the node is square; every size is converted from dp once,
     * at class load, through the application instance.
     */
    private static final int HEIGHT = DimensionUtils.dip2px(App.Instance(), 22.56f);
    private static final int MAX_WIDTH = DimensionUtils.dip2px(App.Instance(), 22.56f);
    private static final int RECT_WIDTH = DimensionUtils.dip2px(App.Instance(), 7.68f);
    /**
     * Diameters are converted to pixels and then halved, so this radius is half of 16.78dp and the
     * large one is half of 19.2dp.
     */
    private static final float CIRCLE_RADIUS = DimensionUtils.dip2px(App.Instance(), 16.78f) / 2f;
    private static final float CIRCLE_RADIUS_LARGE = DimensionUtils.dip2px(App.Instance(), 19.2f) / 2f;

    private Paint mRectPaint;
    private Paint mTextPaint;

    private float mTextX;
    private float mTextY;

    private String nodeText;//可以显示站点的elecStationIndex，没有则显示排序的序号
    private ElecStation preElecStation;
    private ElecStation nextElecStation;

    /**
     * 当前站点
     */
    private ElecStation mElecStation;

    /**
     * Defaults to the up direction, which gives blue strokes until setDirection changes it.
     */
    private String direction = DIR_UP;

    //是否是当前所处的站点
    private boolean currentSelected = false;

    /**
     * Holds the indicator decoded during the last selected draw; it is recycled right after being
     * drawn.
     */
    Bitmap bitmap;

    //方向
    public static final String DIR_UP = "01";
    public static final String DIR_DOWN = "02";

    public ElecStationNodeView(Context context) {
        this(context, null);
    }

    public ElecStationNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    private void init() {
        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        int fontSize = DimensionUtils.sp2px(mContext, 10);
        mTextPaint.setTextSize(fontSize);

        // Horizontal centre of the view, which Paint.Align.CENTER uses as the middle of the label.
        mTextX = MAX_WIDTH / 2f;
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // 文字基线，使文字在高度方向居中
        mTextY = (HEIGHT + 0 - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mElecStation == null) return;

        //绘制上个节点 与 寻线
        mRectPaint.setStyle(Paint.Style.FILL);
        if (preElecStation != null) {
            int colorPre = Color.GRAY;
            try {
                // The bar above the node takes the previous station's colour. Color.parseColor
                // throws on a bad or null string, and the swallowed exception leaves it gray.
                colorPre = Color.parseColor(preElecStation.myColor);
            } catch (Exception e) {

            }
            mRectPaint.setColor(colorPre);

            // Centres the bar horizontally: it starts (MAX_WIDTH - RECT_WIDTH) / 2 from the left
            // edge.
            float left = (MAX_WIDTH - RECT_WIDTH) / 2f;
            canvas.drawRect(left, 0, left + RECT_WIDTH, HEIGHT / 2f, mRectPaint);
        }
        //绘制下个节点与寻线
        if (nextElecStation != null) {
            int colorPre = Color.GRAY;
            try {
                // The bar below uses this station's own colour, so the segment between two nodes
                // is coloured by the station at its upper end.
                colorPre = Color.parseColor(mElecStation.myColor);
            } catch (Exception e) {

            }
            mRectPaint.setColor(colorPre);

            float left = (MAX_WIDTH - RECT_WIDTH) / 2f;
            canvas.drawRect(left, HEIGHT / 2f, left + RECT_WIDTH, HEIGHT, mRectPaint);
        }

        //绘制节点
        float x = MAX_WIDTH / 2f;
        float y = HEIGHT / 2f;
        // Inner nodes with both neighbours use the smaller radius; end nodes, with a bar on one
        // side only, use the larger one.
        float radius = (preElecStation != null && nextElecStation != null) ? CIRCLE_RADIUS : CIRCLE_RADIUS_LARGE;

        //绘制一个背景颜色覆盖寻线 用于画空心圆
        mRectPaint.setColor(mContext.getResources().getColor(R.color.window_background_gray));
        mRectPaint.setStyle(Paint.Style.FILL);
        // Filling the circle with the window background first hides the bars beneath it, so the
        // stroked circle drawn next looks hollow.
        canvas.drawCircle(x, y, radius, mRectPaint);
        //根据是否可达选择颜色
        int strokeColor;
        // A disabled station is gray unless it is the current one; otherwise "01" gives blue, and
        // any other direction string, not only DIR_DOWN, gives yellow.
        if (mElecStation.isEnable == false && !currentSelected)
            strokeColor = mContext.getResources().getColor(R.color.elec_station_node_gray);
        else if ("01".equals(direction))//上行
            strokeColor = mContext.getResources().getColor(R.color.elec_station_node_blue);
        else//下行
            strokeColor = mContext.getResources().getColor(R.color.elec_station_node_yellow);

        //绘制空心圆
        mRectPaint.setStrokeWidth(2f);
        mRectPaint.setColor(strokeColor);
        mRectPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, radius, mRectPaint);
        //绘制周围序号
        mTextPaint.setColor(strokeColor);
        // Falls back to the station's stationIndex when no label was set.
        canvas.drawText(nodeText == null ? String.valueOf(mElecStation.stationIndex) : nodeText, mTextX, mTextY, mTextPaint);

        //当前节点样式 站点图标
        if (currentSelected) {
            if ("01".equals(direction))
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.elec_dir_indicator_blue);
            else
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.elec_dir_indicator_yellow);
            // Drawn at the view's top-left corner, over the circle, with the stroke paint.
            canvas.drawBitmap(bitmap, 0, 0, mRectPaint);
            bitmap.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes the fixed square size.
        setMeasuredDimension(MAX_WIDTH, HEIGHT);
    }

    /**
     * Either neighbour may be null to mark an end of the line. Nothing is invalidated here, so the
     * change shows on the next draw.
     */
    public void setElecStation(ElecStation elecStation, ElecStation preElecStation, ElecStation nextElecStation) {
        mElecStation = elecStation;
        this.preElecStation = preElecStation;
        this.nextElecStation = nextElecStation;
    }

    public void setCurrentSelected(boolean selected) {
        this.currentSelected = selected;
    }


    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setNodeText(String nodeText) {
        this.nodeText = nodeText;
    }
}
