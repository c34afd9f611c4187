// Stand-in for NewbieGuide's GuideLayout (com.app.hubert.guide.core): a dimmed layer with holes over the highlighted
// views, holding the page's layout.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {

    private final GuidePage page;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int[] location = new int[2];
    private final View pageView;

    GuideLayout(Context context, GuidePage page, final Controller controller) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(page.getBackgroundColor());
        pageView = page.getLayoutResId() == 0 ? null
                : LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
        if (pageView != null) {
            addView(pageView);
            for (int id : page.getClickToDismissIds()) {
                View view = pageView.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            controller.next();
                        }
                    });
                }
            }
        }
        if (page.isEverywhereCancelable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.next();
                }
            });
        }
    }

    View getPageView() {
        return pageView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        getLocationInWindow(location);
        int originX = location[0];
        int originY = location[1];
        for (HighLight highLight : page.getHighLights()) {
            View view = highLight.getView();
            if (view == null || view.getWidth() == 0) {
                continue;
            }
            view.getLocationInWindow(location);
            int padding = highLight.getPadding();
            RectF rect = new RectF(location[0] - originX - padding, location[1] - originY - padding,
                    location[0] - originX + view.getWidth() + padding, location[1] - originY + view.getHeight() + padding);
            switch (highLight.getShape()) {
                case CIRCLE:
                    path.addCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f,
                            Path.Direction.CW);
                    break;
                case OVAL:
                    path.addOval(rect, Path.Direction.CW);
                    break;
                case ROUND_RECTANGLE:
                    path.addRoundRect(rect, highLight.getRound(), highLight.getRound(), Path.Direction.CW);
                    break;
                default:
                    path.addRect(rect, Path.Direction.CW);
                    break;
            }
        }
        canvas.drawPath(path, paint);
    }
}
