package com.media.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.elbelix.engine.core.ViewContext;
import com.elbelix.engine.element.Widget;
import com.obrenix.adengine.lk_interfaces.AdBitmapSource;

import java.util.ArrayList;

/**
 * Root view of a template: holds its frames and images as children, hands touches to the widget
 * under the finger and to the host, and draws the host's background image.
 */
public class Layout extends FrameLayout {
    private final ViewContext context;
    private final LayoutState state = new LayoutState();
    private final ArrayList<Widget> widgets = new ArrayList<>();
    private final GestureDetector gestures;
    private AdBitmapSource background;
    private Widget target;

    public Layout(ViewContext ctx) {
        super(ctx.context);
        this.context = ctx;
        state.scale = 1f;
        setWillNotDraw(false);
        gestures = new GestureDetector(ctx.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (target != null) {
                    target.onClick();
                }
                if (context.eventHandler != null) {
                    context.eventHandler.onTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (target != null) {
                    target.onDoubleClick();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (context.callback != null) {
                    context.callback.onFling(e1, e2, vx, vy);
                }
                return true;
            }
        });
    }

    public float getOffsetX() {
        return state.offsetX;
    }

    public float getOffsetY() {
        return state.offsetY;
    }

    public float getScale() {
        return state.scale;
    }

    public void add(Widget widget) {
        widgets.add(widget);
    }

    public void setBackgroundSource(AdBitmapSource source) {
        background = source;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        context.width = w;
        context.height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = background == null ? null : background.getBitmap();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            target = null;
            for (int i = widgets.size() - 1; i >= 0 && target == null; i--) {
                Widget w = widgets.get(i);
                if (!w.isHidden() && w.contains(x, y)) {
                    target = w;
                }
            }
            if (target != null) {
                target.onDown(x, y);
            }
            if (context.callback != null) {
                context.callback.onTouchDown(ev, (int) x, (int) y);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (target != null) {
                target.onMove(x, y);
            }
            if (context.callback != null) {
                context.callback.onTouchMove(ev, (int) x, (int) y);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (target != null) {
                target.onUp(x, y);
            }
            if (context.callback != null) {
                context.callback.onTouchUp(ev, (int) x, (int) y);
            }
        }
        gestures.onTouchEvent(ev);
        return true;
    }
}
