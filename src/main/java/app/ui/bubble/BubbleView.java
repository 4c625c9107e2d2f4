/*
 * Shows a message bubble: a rounded background holding an existing ball widget with a single-line
 * text beside it, and it acts as an IconWidget itself so the IconController can place it like the
 * ball. attach registers the bubble as a controller listener, and setMsgItem then hands it to the
 * controller. From then on, controller callbacks (onIconShown, onIconCountChanged, onIconClosed,
 * onIconRemoved and others) set the state field, the text width and the drawn width. Once the
 * bubble settles open, a delayed RESTART_BUBBLE message returns it to the controller through
 * detach, and any touch the bubble handles removes that message. Many widget calls are forwarded
 * unchanged to the wrapped ball.
 */
package app.ui.bubble;

import app.bubble.animation.BubbleLayoutListener;
import app.bubble.animation.IconActionListener;
import app.bubble.animation.IconController;
import app.bubble.animation.IconWidget;
import app.bubble.animation.TouchStrategy;
import app.sdk.UserApi;
import app.stat.ReportSender;
import app.util.packages.AppPackageHelper;
import app.util.screen.ScreenUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc： 气泡view
 */
public class BubbleView extends FrameLayout implements IconController.IconControllerListener, IconWidget {

	/**
	 * Values for state. INIT means no message yet or the bubble was removed, FREE means attached
	 * or settled open, EXPANDING means the background is growing, and COLLAPSING means it is
	 * hiding or getting ready.
	 */
	private static final int STATE_INIT = 0;
	private static final int STATE_FREE = 1;
	private static final int STATE_EXPANDING = 2;
	private static final int STATE_COLLAPSING = 3;
	/**
	 * The what code of the delayed fold-back message; removeMessages and hasMessages look it up by
	 * this value.
	 */
	private static final int RESTART_BUBBLE = 0x3000;
	/**
	 * The wrapped ball; it is the first child view and answers the forwarded IconWidget calls.
	 */
	private IconWidget delegate;
	/**
	 * Set by attach and null until then, so setMsgItem, detach and cancel make no controller calls
	 * beforehand.
	 */
	private IconController interceptor;
	private TextView textView;
	private Handler handler;
	private Paint fillPaint;
	private Paint borderPaint;
	/**
	 * One dp in pixels, used both as the stroke width and as the rectangle inset, so the border
	 * stroke stays inside the view.
	 */
	private int inset;
	private RectF bounds;
	private int state;
	/**
	 * Background width used by onDraw while expanding; onIconCountChanged sets it, and every other
	 * state overwrites it with the layout width.
	 */
	private int width;

	/**
	 * Message last given to setMsgItem; its action text is the controller key and its type goes
	 * into the close report.
	 */
	private MsgItem msgItem;

	/**
	 * Wraps the ball (the delegate) and puts the message text beside it, past the ball's 52dp.
	 */
	public BubbleView(Context context, IconWidget delegate) {
		super(context);
		this.delegate = delegate;
		addView(delegate.asView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
		textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setSingleLine(true);
		// The text starts at zero width, so it takes no space until onIconClosed widens it to its
		// content.
		LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
		textParams.leftMargin = ScreenUtils.dpToPx(context, 52f);
		addView(textView, textParams);
		// RESTART_BUBBLE folds the bubble back into the ball.
		handler = new Handler(d.k().a(0)) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == RESTART_BUBBLE) {
					// Hands the bubble back to the controller, the same path an unhandled touch
					// release takes.
					detach();
				}
			}
		};
		inset = ScreenUtils.dpToPx(context, 1f);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(0xCC000000);
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(inset);
		borderPaint.setColor(0x66FFFFFF);
		bounds = new RectF();
		// A FrameLayout skips onDraw by default; without this call the rounded background would
		// never be painted.
		setWillNotDraw(false);
	}

	/**
	 * 将气泡贴上IconController
	 * @param iconController 气泡控制器
	 */
	public void attach(IconController iconController) {
		interceptor = iconController;
		iconController.addListener(this);
	}

	/**
	 * 设置气泡msgItem
	 */
	public void setMsgItem(MsgItem msgItem) {
		this.msgItem = msgItem;
		// Without a controller the item is only stored; with one, state moves to FREE and the
		// controller attaches this view under the action text as its key.
		if (interceptor != null) {
			state = STATE_FREE;
			interceptor.attachIconForKey(this, msgItem.getMsgAction().getText());
		}
	}

	/**
	 * 设置文本
	 */
	public void setText(String text) {
		textView.setText(text);
	}

	/**
	 * 拦截点击事件
	 * @param event 点击事件
	 * @return 被拦截时返回false，否则都消耗该点击事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the controller reports its icon enabled, the bubble refuses the whole event so it
		// can pass to other views.
		if (interceptor != null && interceptor.isIconEnabled()) {
			return false;
		}
		// The children, the ball and the text, see the event first; result tells whether one of
		// them consumed it.
		boolean result = super.dispatchTouchEvent(event);

		// 当Touch Event发生的时候，将排在它之前的Action都不执行
		handler.removeMessages(RESTART_BUBBLE);
		if (result) {
			// Once a message has been set (state not INIT), releasing on a child returns the
			// bubble to the controller, as detach does.
			if (state != STATE_INIT && event.getAction() == MotionEvent.ACTION_UP) {
				// 当在本view上抬手时
				interceptor.attachIcon(this);
			}
			return true;
		}

		// 此处是统计点击关闭气泡次数
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release that no child consumed closes the bubble and counts the close; either way
			// true is returned so later events of the gesture keep arriving.
			detach();
			reportBubbleClose();
		}
		return true;
	}

	/**
	 * 统计YSDK_Bubble_Click_For_Close事件上报
	 */
	private void reportBubbleClose() {
		// With no message item there is nothing to report, so closes before setMsgItem are not
		// counted.
		if (null == msgItem) {
			return;
		}

		// Report fields are the app label and version name, values read from d.k(), and the
		// message type as a decimal string.
		Map<String, String> map = new HashMap<>();
		map.put("app_name", AppPackageHelper.getAppLabel(d.k().e()));
		map.put("media_type", d.k().d());
		map.put("media_version", AppPackageHelper.getVersionName(d.k().e()));
		map.put("media_channel", d.k().f());
		map.put("log_version", d.k().p());
		map.put("bubbleType", Integer.toString(msgItem.getMessageType()));

		// The event is sent with the login record's platform and open id.
		UserLoginRet ret = UserApi.getInstance().getLoginRecord();
		ReportSender.report("YSDK_Bubble_Click_For_Close", 0, "bubble show", ret.platform, ret.open_id, map,
				System.currentTimeMillis(), true);
	}

	public void detach() {
		// This is a no-op before attach; the delayed message and an unhandled touch release both
		// end here.
		if (interceptor != null) {
			interceptor.attachIcon(this);
		}
	}

	/**
	 * Stops the bubble with the ball's window: the running animation, then the fold-back that its
	 * end may have scheduled.
	 */
	public void cancel() {
		if (interceptor != null) {
			interceptor.cancel();
		}
		handler.removeMessages(RESTART_BUBBLE);
	}

	@Override
	public void enterScreen() {
		// Do nothing
	}

	/**
	 * The touch strategy, edge and icon animation belong to the wrapped ball, so these calls pass
	 * straight through.
	 */
	@Override
	public TouchStrategy getTouchStrategy() {
		return delegate.getTouchStrategy();
	}

	@Override
	public void clearIconAnimation() {
		delegate.clearIconAnimation();
	}

	@Override
	public void setEdge(int edge) {
		delegate.setEdge(edge);
	}

	@Override
	public int getEdge() {
		return delegate.getEdge();
	}

	@Override
	public View asView() {
		// Returns the bubble itself, so whatever lays out this widget moves the ball and the text
		// together.
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int maxHeight = getLayoutParams().height;

		// 展开过程中使用记录的宽度，其余状态使用并记录布局宽度
		int maxWidth;
		// While expanding, the width follows onIconCountChanged; in every other state the layout
		// width is used and saved.
		if (state == STATE_EXPANDING) {
			maxWidth = width;
		} else {
			maxWidth = getLayoutParams().width;
			width = maxWidth;
		}

		bounds.top = bounds.left = inset;
		bounds.right = maxWidth - inset;
		bounds.bottom = maxHeight - inset;
		// A radius of half the layout height rounds both ends fully: with a 40 px height and a 1
		// px inset, the rectangle spans 1 to 39 and the radius is 20.
		float corner = (float) Math.ceil(maxHeight / 2f);
		canvas.drawRoundRect(bounds, corner, corner, fillPaint);
		// The fill is drawn first and the border stroke over it, using the same rectangle and
		// radius.
		canvas.drawRoundRect(bounds, corner, corner, borderPaint);
	}

	@Override
	public void fadeIn() {
		// Do nothing
	}

	@Override
	public void fadeToTranslucentNow() {
		// Do nothing
	}

	@Override
	public void cancelFade() {
		// Do nothing
	}

	@Override
	public int getExtraInset() {
		return state;
	}

	@Override
	public void onIconReady() {
		// When the controller is ready, the text is collapsed to zero width so only the ball and
		// background remain.
		state = STATE_COLLAPSING;
		ViewGroup.LayoutParams temp = textView.getLayoutParams();
		temp.width = 0;
		textView.setLayoutParams(temp);
	}

	@Override
	public void onIconCountChanged(int count) {
		// The value passed in becomes the width onDraw uses while state is EXPANDING, and
		// invalidate redraws at that width.
		this.width = count;
		invalidate();
	}

	@Override
	public void onIconShown() {
		// Expansion starts with the text at zero width, and the background width comes from
		// onIconCountChanged until the bubble settles.
		state = STATE_EXPANDING;
		ViewGroup.LayoutParams temp = textView.getLayoutParams();
		temp.width = 0;
		textView.setLayoutParams(temp);
	}

	@Override
	public void onIconHidden() {
		state = STATE_COLLAPSING;
	}

	@Override
	public void onIconClosed() {
		state = STATE_FREE;
		// 每次收起时，大小以text内容撑起
		if (handler.hasMessages(RESTART_BUBBLE)) {
			// A fold-back that is already pending means the bubble settled earlier; returning
			// keeps the current text width and the original deadline.
			return;
		}
		ViewGroup.LayoutParams temp = textView.getLayoutParams();
		temp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		textView.setLayoutParams(temp);

		// 2s后发送RESTART_BUBBLE消息
		handler.sendEmptyMessageDelayed(RESTART_BUBBLE, 2000);
	}

	@Override
	public void onIconRemoved() {
		// 气泡被移除时要重置状态和文字内容
		state = STATE_INIT;
		// Resetting to INIT stops a later release on a child from calling attachIcon, and the old
		// message text is cleared.
		textView.setText("");

	}

	@Override
	public void scheduleEdgeNotify() {
		// Do nothing
	}

	@Override
	public void setMoveListener(BubbleLayoutListener listener) {
		// Do nothing
	}

	@Override
	public void setRedDotsVisible(boolean visible) {
		// Red dots, touch ending, icon image and size, action listener, hiding and bitmap all
		// belong to the ball and are forwarded unchanged.
		delegate.setRedDotsVisible(visible);
	}

	@Override
	public void endTouch() {
		delegate.endTouch();
	}

	@Override
	public View getIconImage() {
		return delegate.getIconImage();
	}

	/**
	 * @return 气泡高度
	 */
	@Override
	public int getIconHeight() {
		// The size reported is the wrapped ball's, not the full bubble's.
		return delegate.getIconHeight();
	}

	/**
	 * @return 气泡宽度
	 */
	@Override
	public int getIconWidth() {
		return delegate.getIconWidth();
	}

	@Override
	public void setActionListener(IconActionListener iconActionListener) {
		delegate.setActionListener(iconActionListener);
	}

	@Override
	public void scheduleHide(boolean shouldMove, IconWidget delegate) {
		// The parameter shadows the field, so this.delegate is the ball that receives the call,
		// and the argument is passed along as given.
		this.delegate.scheduleHide(shouldMove, delegate);
	}

	@Override
	public void setIconBitmap(Bitmap bitmap) {
		this.delegate.setIconBitmap(bitmap);
	}
}
