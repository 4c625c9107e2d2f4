/*
 * A frame layer that filters touch gestures: while enabled, a gesture whose ACTION_DOWN point lies
 * inside the rect of the view named "jump" is reported unhandled, and other gestures go through
 * normal dispatch. It can draw a loaded bitmap beneath its own content. It can fire a one-time
 * "onGlobalLayout" event through the context's event handler. It forwards visibility changes to a
 * registered listener. loadFromXml configures all of this from parser attributes before reading
 * the element body.
 */
package com.media.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import com.obrenix.adengine.lk_interfaces.AdBitmapSource;
import com.elbelix.engine.core.ViewContext;
import com.media.view.widget.ErrorLogger;

// 触摸层
public class TouchGuardView extends BaseFrameView {
  /**
   * Drives both isClickable and dispatchTouchEvent; false makes the view refuse every touch event.
   */
  private boolean clickable = true;
  /**
   * Rect of the "jump" view taken at the last ACTION_DOWN; null when that view is missing or of an
   * unsupported type, and then no touch counts as inside.
   */
  private Rect lastTouchRect = null;

  ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  private VisibilityListener visibilityListener;

  public interface VisibilityListener{
    public void onVisibilityChanged2(View changedView, int visibility);
  }

  private AdBitmapSource backgroundImage;

  public TouchGuardView(ViewContext ctx) {
    super(ctx);
    setClickable(clickable);
  }

  /**
   * Only BaseFrameView and ErrorLogger instances are resolved through the context; any other type,
   * including null, yields null.
   */
  private Rect findViewRect(View view) {
    Rect rect = null;
    if(view instanceof BaseFrameView) {
      rect = context.getViewRect((BaseFrameView)view);
    }
    else if(view instanceof ErrorLogger) {
      rect = context.getViewRect((ErrorLogger)view);
    }
    return rect;
  }

  // The rect of the "jump" view is captured on ACTION_DOWN and used for the whole gesture
  private boolean isTouchInside(android.view.MotionEvent ev) {
    int action = ev.getAction();
    if(action == MotionEvent.ACTION_DOWN) {
      View view = context.findView("jump");
      lastTouchRect = findViewRect(view);
    }

    if(lastTouchRect != null) {
      // Coordinates are truncated, so x=10.9 is tested as 10; Rect.contains includes the left and
      // top edges but excludes the right and bottom edges.
      return lastTouchRect.contains((int)ev.getX(), (int)ev.getY());
    }
    return false;
  }

  /**
   * The listener is registered only when enableStr is exactly "1"; null or any other value leaves
   * layoutListener null.
   */
  private void setupLayoutListener(String enableStr) {
    try{
      if(!TextUtils.isEmpty(enableStr) && "1".equals(enableStr)) {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
              public void onGlobalLayout() {
              try{
                if(context != null && context.eventHandler != null) {
                  Map<String, Object> map2 = new HashMap<String, Object>();
                  if(!TextUtils.isEmpty(name)) {
                    map2.put("name", name);
                  }
                  map2.put("type", "onGlobalLayout");

                  context.eventHandler.onViewClick(TouchGuardView.this, map2);

                  // Removal makes the event fire once per registration, but it is reached only
                  // when context and eventHandler exist, so until then every layout pass keeps
                  // retrying.
                  getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                  layoutListener = null;

                }
              }
              catch(Exception e) {
                e.printStackTrace();
              }

            }
          };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Returning false reports the event unhandled, so neither this view nor its children receive
    // it.
    if(!clickable) {
      return false;
    }

    // Inside the jump rect the gesture is left unhandled, so views beneath this layer can take it.
    if(isTouchInside(ev)) {
      return false;
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void draw(Canvas canvas) {
    if(backgroundImage != null && backgroundImage.getBitmap() != null) {
      // Drawn at 0,0 before super.draw, so the view's own background and children paint over the
      // bitmap.
      canvas.drawBitmap(backgroundImage.getBitmap(), 0, 0, null);
    }
    super.draw(canvas);
  }

  @Override
  public boolean isClickable(){
    return clickable;
  }


  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    visibilityListener = null;
    try{
      if(getChildCount() > 0) {
        this.removeAllViews();
      }
    } catch(Throwable e) {
    }
  }

  @Override
  protected void  onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);

    // Reports this view's own visibility rather than the parameter, which may describe an
    // ancestor's change.
    int realVisibility = getVisibility();
    VisibilityListener visibilityListener = this.visibilityListener;
    if(visibilityListener != null) {
      visibilityListener.onVisibilityChanged2(changedView, realVisibility);
    }
  }

  public void setFrameVisibilityChanged(VisibilityListener visibilityListener) {
    this.visibilityListener = visibilityListener;
  }

  @Override
  public void setClickableAttr(String value) {
    // Any other value leaves clickable as it was but still re-applies it; a null value throws.
    if(value.equals("true")) {
      clickable = true;
    } else if(value.equals("false")) {
      clickable = false;
    } else if(value.equals("toggle")) {
      clickable = !clickable;
    }
    setClickable(clickable);
  }

  public boolean loadFromXml(XmlPullParser parser, String tag) {
    try {
      readAttributes(parser);

      String viewlistener = parser.getAttributeValue(null, "viewlistener");
      setupLayoutListener(viewlistener);

      String bg = parser.getAttributeValue(null, "bg");
      if(bg != null) {
        // A value starting with '#' is parsed as a color; an empty value throws here, and the
        // catch turns that into a false return.
        if(bg.charAt(0) == '#') {
          setBackgroundColor(Color.parseColor(bg));
        } else {
          backgroundImage = context.load(bg, this, 3);
        }
      }

      // A false return from readElement and any exception during parsing both make the whole load
      // report failure.
      if(!readElement(parser, tag)){
        return false;
      }
    } catch (Exception e) {
      return false;
    }
    return true;
  }
}
