/*
 * Full-screen image viewer that loads the string passed as "data" with Glide and lets the user pan
 * it with one finger and pinch-zoom it with two. A touch listener drives a small state machine in
 * mode (NONE, DRAG, MOVE, ZOOM). Each gesture starts from a snapshot in saveMatrix, builds a
 * candidate in matrix, and shows the candidate only if it stays within size or position bounds;
 * otherwise the snapshot is shown again. The view switches to matrix scale type on touch, so the
 * first snapshot captures the layout Glide produced.
 */
package net.welnobex.ydbus.module.common.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;

public class ActivityPictureEnlargeActivity extends AppCompatActivity {
    String TAG = "picTocsh";
    private ImageView ivPic;
    // 模式，无模式，拖动，缩放，移动
    private int mode;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int MOVE = 3;

//设置默认状态
    {
        // Starts idle until the first ACTION_DOWN arrives.
        mode = NONE;
    }

    //当前图像矩阵的对象
    private Matrix matrix = new Matrix();
    //保存图像拖动前的矩阵对象
    private Matrix saveMatrix = new Matrix();
    //单点按下时的位置
    private PointF startPoint = new PointF();
    //缩放的中心点
    private PointF midPoint = new PointF();
    //两点距离
    private float distance = 1f;

    /**
     * Only the image source string is passed, under the same "data" key that onCreate reads back.
     */
    public static void launch(Context context, String data) {
        Intent intent = new Intent(context, ActivityPictureEnlargeActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    //确定两点之间的距离
    private float distance(MotionEvent event) {
        // Reads pointers 0 and 1 only, so it needs at least two fingers down; e.g. points (0,0)
        // and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(this);
        setContentView(R.layout.activity_enlarge_image);
        String data = getIntent().getStringExtra("data");
        LogUtils.d("PictureEnlargePath", data + "");
        ivPic = findViewById(R.id.enlarge_img);
        final RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_default_car).centerCrop();
        Glide.with(App.Instance())
                .asBitmap()
                .load(data)
                .apply(options)
                .into(ivPic);
        setTochLisent();

    }

    //华为鸿蒙系统判断
    public static boolean isHarmonyOs() {
        try {
            // Reads the OS brand by reflection, and any failure, including the class not existing,
            // falls through to false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return  "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
        }
        return false;
    }
    @SuppressLint("ClickableViewAccessibility")
    private void setTochLisent() {



        // Consuming long presses stops them from triggering anything else on the image.
        ivPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });


        // Returning true for every event claims each touch sequence, so later moves and pointer
        // events keep arriving here.
        ivPic.setOnTouchListener((v, event) -> {
            ImageView view = (ImageView) v;
            view.setScaleType(ImageView.ScaleType.MATRIX);
            float scale;
            //处理拖动和缩放
            //0xff==11111111 全部保留
            //MotionEvent.ACTION_DOWN == 0 -- MotionEvent.ACTION_UP == 1 这两个是单点触屏的两个动作
            //MotionEvent.ACTION_MOVE 触摸中的移动
            //MotionEvent.ACTION_POINTER_DOWN 辅助手指点击（第二根第三根手指。。。）
            //MotionEvent.ACTION_POINTER_UP 辅助手指抬起
            //更改动作的值，使其和单点的动作匹配起来
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // A single finger arms DRAG and snapshots the current image matrix into both
                // matrices along with the start point, so moves translate from where the finger
                // first landed.
                case MotionEvent.ACTION_DOWN:
                    Log.i(TAG, "单点按下");
                    //判断是拖动
                    mode = DRAG;
                    //记录当前图像矩阵的状态
                    matrix.set(view.getImageMatrix());
                    saveMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    if (mode == MOVE) {
                        isHarmonyOs();
                    }
                    mode = NONE;
                    break;
                // A second finger starts zooming only when the two are more than 10 px apart; that
                // gap becomes the base distance and their midpoint the zoom pivot.
                case MotionEvent.ACTION_POINTER_DOWN:
                    Log.i(TAG, "多点按下");
                    distance = distance(event);
                    if (distance > 10f) {
                        saveMatrix.set(matrix);
                        midPoint = midPoint(event);
                        mode = ZOOM;
                    }
                    break;
                //MotionEvent.ACTION_POINT_UP
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of several fingers drops to NONE, so moves by the remaining
                    // finger are ignored until a new ACTION_DOWN.
                    mode = NONE;
                    break;
                //MotionEvent.ACTION_MOVE
                case MotionEvent.ACTION_MOVE:
                    switch (mode) {
                        // DRAG falls through to MOVE, and the first movement switches the mode to
                        // MOVE.
                        case DRAG:

                        case MOVE:
                            Log.i(TAG, "移动");
                            mode = MOVE;
                            matrix.set(saveMatrix);
                            float mx = event.getX();
                            float my = event.getY();
                            // The offset is measured from the start point and applied to the
                            // snapshot rather than accumulated; e.g. a start of (100,200) and a
                            // current point of (130,180) translate by (30,-20).
                            matrix.postTranslate(mx - startPoint.x, my - startPoint.y);
                            break;
                        case ZOOM:
                            Log.i(TAG, "缩放");
                            float newDistance = distance(event);
                            if (newDistance > 10f) {
                                matrix.set(saveMatrix);
                                // The scale is the ratio of the current gap to the base gap; e.g.
                                // 300 px now against 150 px at pointer-down scales by 2 about the
                                // midpoint.
                                scale = newDistance / distance;
                                matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                            break;
                    }

                    break;
            }
            if (mode == ZOOM) {
                float[] f = new float[9];
                matrix.getValues(f);
                //获取当前矩阵缩放大小
                float w = ivPic.getDrawable().getBounds().width() * f[Matrix.MSCALE_X]; //MSCALE_X = 0
                float h = ivPic.getDrawable().getBounds().height() * f[Matrix.MSCALE_X];
                Log.i(TAG, "当前图片矩阵大小：" + w + "____" + h);
                //限制缩小的最小大小，防止图片进行完全缩小
                if (w < 400) {
                    Log.i(TAG, "不能缩小了");
                    view.setImageMatrix(saveMatrix);
                } else {
                    view.setImageMatrix(matrix);
                }
            } else if (mode == DRAG || mode == MOVE) {
                //获取当前矩阵的x坐标，和View左边的距离
                float[] f = new float[9];
                matrix.getValues(f);
                float screenWidth = getResources().getDisplayMetrics().widthPixels;
                float ivWidth = ivPic.getDrawable().getBounds().width() * f[Matrix.MSCALE_X];
                Log.i(TAG, "当前图片左边位置：" + f[Matrix.MTRANS_X] + "___图片宽度" + ivWidth);//f[Matrix.MTRANS_X] = 2D平移 [2]
                // Rejects a move that pushes the image's left edge to or past the screen's right
                // edge, or far enough left that its whole scaled width is off screen.
                if (f[Matrix.MTRANS_X] >= screenWidth || f[Matrix.MTRANS_X] <= -1 * ivWidth) {
                    Log.i(TAG, "不能移动了");
                    view.setImageMatrix(saveMatrix);
                } else {
                    view.setImageMatrix(matrix);
                }
            }
            return true;
        });
    }


    //两点的中点
    private PointF midPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }
}
