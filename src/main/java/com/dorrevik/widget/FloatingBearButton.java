/*
 * Shows a draggable button in its own overlay window through WindowManager and cycles it between
 * image states (normal, stare, peep, hide) using delayed Handler messages. Touch events feed a
 * gesture detector: scrolls move the window, a confirmed tap opens a FloatMenu, and a release
 * restarts the idle timer that leads to peep and then hide. The position lives in the static
 * windowParams and in xRatio/yRatio, the position as a fraction of the screen bounds, so it can be
 * rebuilt after a rotation. Images start as bundled drawables and are replaced as downloads arrive
 * through ImageLoadCallback. attach must run before positioning, because every move ends in
 * updateViewLayout on the added view.
 */
package com.dorrevik.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dorrevik.Dorrevik;
import com.dorrevik.util.ImageLoader;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 悬浮球
 * 
 */
public final class FloatingBearButton extends ImageView {
	/**
	 * Message codes handled by messageCallback; cancelMessages clears only the first four, so a
	 * touch or state change never cancels a pending MSG_RESET or MSG_INIT_POSITION.
	 */
	private static final int MSG_IDLE = 0;
	private static final int MSG_STARE = 1;
	private static final int MSG_PEEP = 2;
	private static final int MSG_HIDE = 3;
	private static final int MSG_RESET = 4;
	private static final int MSG_INIT_POSITION = 5;

	/** 显示普通小熊之后，延时进入Peep状态 */
	private static final int PEEP_DELAY_MS = 5000;
	/** Peep之后，延时进入Hide状态 */
	private static final int HIDE_DELAY_MS = 5000;

	private WindowManager windowManager;
	private GestureDetectorCompat gestureDetector;
	/**
	 * Static, so all instances share one set of layout params; initFields replaces it, placeAt
	 * writes x and y into it, and isOnLeftSide and onDraw read them back.
	 */
	private static WindowManager.LayoutParams windowParams = null;

	/** 处理小熊状态切换的Handler */
	Handler handler;

	/** 小熊各状态图片的URL */
	HashMap<String, String> imageUrls;
	/** 位图缓存，以URL为键 */
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/** 加载成功的图片数目 */
	static int loadedCount = 0;
	/** 加载失败的图片数目 */
	static int failedCount = 0;

	/** 悬浮球的宽高 */
	private int buttonWidth = 0;
	/**
	 * Both sizes come from dimension resources in initFields and serve as the window size and as
	 * the margin placeAt keeps from the right and bottom edges.
	 */
	private int buttonHeight = 0;

	/** 悬浮球保存的位置的X坐标的比例 */
	private float xRatio = -1;
	/** 悬浮球保存的位置的Y坐标的比例 */
	private float yRatio = -1;

	private ImageLoader imageLoader;

	/**
	 * Reloads every state image each time an ACTION_LOGIN_SUCCESS broadcast arrives; attach
	 * registers it and detach unregisters it on the application context.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadImages();
		}
	};

	/**
	 * Returning false passes the message on to Handler.handleMessage, which is not overridden
	 * here, since the Handler is built with only this callback.
	 */
	private Handler.Callback messageCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_STARE:
				showStareImage();
				break;
			case MSG_PEEP: {
				// Peep step of the idle cycle: shows the peep image for the button's side, then
				// queues MSG_HIDE so it hides 5000 ms later unless a touch cancels it.
				cancelMessages();
				// 悬浮球在右侧
				if (!isOnLeftSide()) {
					Bitmap bitmap = bitmapCache.get(imageUrls.get("peep_right"));
					setImageBitmap(bitmap);
				}
				// 悬浮球在左侧
				else {
					Bitmap bitmap = bitmapCache.get(imageUrls.get("peep_left"));
					setImageBitmap(bitmap);
				}
				handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY_MS);
				break;
			}
			case MSG_HIDE: {
				// Last idle state; nothing further is queued, so the hide image stays until
				// showNormalImage or showStareImage runs.
				cancelMessages();
				// 悬浮球在右侧
				if (!isOnLeftSide()) {
					Bitmap bitmap = bitmapCache.get(imageUrls.get("hide_right"));
					setImageBitmap(bitmap);
				}
				// 悬浮球在左侧
				else {
					Bitmap bitmap = bitmapCache.get(imageUrls.get("hide_left"));
					setImageBitmap(bitmap);
				}
				break;
			}
			case MSG_RESET: {
				// Posted by cacheBitmap once every URL has reported, so menu icons are preloaded
				// after the downloads settle.
				FloatMenu.preloadIcons(getContext());
				break;
			}
				// 初始化按钮位置
			case MSG_INIT_POSITION: {
				// Rebuilds the position after a rotation; a null Dorrevik instance falls back to
				// location 5, bottom-right, and unknown codes also land bottom-right.
				final Dorrevik dorrevik = Dorrevik.getInstance();
				int initPosition = dorrevik == null ? 5 : dorrevik.getInitLocation();
				// Ratios stay negative only until the first placeAt; after that the stored
				// fractions are reused, so the button keeps its relative spot.
				if (xRatio < 0 || yRatio < 0) {
					switch(initPosition) {
					case 0:// 左上
						xRatio = 0;
						yRatio = 0;
						break;
					case 1:// 左中
						xRatio = 0;
						yRatio = 0.5f;
						break;
					case 2:// 左下
						xRatio = 0;
						yRatio = 1;
						break;
					case 3:// 右上
						xRatio = 1;
						yRatio = 0;
						break;
					case 4:// 右中
						xRatio = 1;
						yRatio = 0.5f;
						break;
					case 5:// 右下
						xRatio = 1;
						yRatio = 1;
						break;
					default:
						xRatio = 1;
						yRatio = 1;
						break;
					}
				}

				boolean landscape = Util.getScreenOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE;
				int screenWidth = Util.getScreenWidth(getContext());
				int screenHeight = Util.getScreenHeight(getContext());
				// In landscape the horizontal bound comes from the screen height and the vertical
				// from the width. Example: xRatio 0.889 with maxX 1920 gives x 1706, which
				// setPosition snaps to the right edge.
				int maxX = landscape ? screenHeight : screenWidth;
				int maxY = landscape ? screenWidth : screenHeight;
				setPosition((int)(maxX * xRatio), (int)(maxY * yRatio));
				break;
			}
			default:
				break;
			}
			return false;
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_MASK strips the pointer index, so multi-touch variants of these actions still
			// match.
			switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// 关掉菜单
				if (menuPopup != null && menuPopup.isShowing()) {
					menuPopup.dismiss();
					menuPopup = null;
				}
				// 关掉提示框
				if (tipPopup != null && tipPopup.isShowing()) {
					tipPopup.dismiss();
					tipPopup = null;
				}

				// While the finger is down the normal image shows with no timer, so no peep or
				// hide fires mid-drag.
				showNormalImage(false);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				// On release the idle timer restarts (peep after 5000 ms) and the current window
				// coordinates pass through placeAt again, clamping them and refreshing the ratios.
				showNormalImage(true);
				applyPosition();
				break;
			default:
				break;
			}

			// The detector drives drag and tap handling through gestureListener; its result
			// decides whether the event counts as consumed.
			if (gestureDetector != null) {
				return gestureDetector.onTouchEvent(event);
			} else {
				return false;
			}
		}
	};

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown is what lets the detector go on to report scrolls and
			// taps for this gesture.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings are consumed without moving the button; the release branch of the touch
			// listener still runs.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			// The visible frame's top is the status bar height; subtracting it from the raw Y maps
			// the finger into the window's top-left based coordinates.
			final Rect rect = new Rect();
			FloatingBearButton.this.getWindowVisibleDisplayFrame(rect);
			int offset = rect.top;// 上方状态栏高度

			float rawX = e2.getRawX();
			float rawY = e2.getRawY() - offset;

			// The finger position becomes the window's top-left corner and is only clamped; no
			// edge snapping happens while dragging.
			placeAt(rawX, rawY);
			return true;
		}

		// 单击触发内部功能
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// 阻止两次连续点击
			if (!Util.isFastDoubleClick()) {
				// An earlier menu is dismissed first so only one FloatMenu exists; nothing opens
				// unless setActivity supplied an Activity whose decor view anchors the popup.
				if (menuPopup != null) {
					menuPopup.dismiss();
					menuPopup = null;
				}
				if (activity != null) {
					ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
					// 没有注册Activity时，还是以Application作为Context
					Context context = activity == null ? FloatingBearButton.this.getContext() : activity;
					menuPopup = new FloatMenu(context, FloatingBearButton.this);
					// When the menu closes, the normal image returns and the idle timer restarts.
					menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							showNormalImage(true);
						}
					});
					// The menu opens at the top of the decor view at the vertical offset it
					// computes itself, and the button switches to the stare image for its side.
					menuPopup.showAtLocation(decorView, Gravity.TOP, 0, menuPopup.getOffset());
					showStareImage();
				}
			}
			return true;
		}
	};

	private FloatMenu menuPopup;

	private Activity activity;
	private Dorrevik dorrevik;

	/** 底部警告提示 */
	private TipPopup tipPopup;

	/**
	 * The constructor sets up window params, listeners and the first image load, but the view only
	 * appears once attach is called.
	 */
	public FloatingBearButton(Context context, Dorrevik dorrevik) {
		super(context);
		this.dorrevik = dorrevik;
		initFields();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public static WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	/** 初始化各种字段 */
	private void initFields() {
		// TYPE_PHONE places the button in a system-level window; NOT_TOUCH_MODAL lets touches
		// outside it reach windows below, and NOT_FOCUSABLE keeps it from taking key input.
		windowParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		buttonWidth = getResources().getDimensionPixelSize(R.dimen.dcn_bear_width);
		buttonHeight = getResources().getDimensionPixelSize(R.dimen.dcn_bear_height);
		windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.width = buttonWidth;
		windowParams.height = buttonHeight;
		// 将坐标改到屏幕的左上方
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;

		gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
		handler = new Handler(messageCallback);

		imageLoader = new ImageLoader(getContext());
		// Starts the background load before any attach, so bundled images are cached as early as
		// possible.
		loadImages();

		setOnTouchListener(touchListener);
	}

	/** 从Window移除 */
	public void detach() {
		// One try block covers all three steps, so if removeView throws, the pending messages and
		// receiver registration are left as they are and the exception is only printed.
		try {
			windowManager.removeView(this);
			cancelMessages();
			getContext().getApplicationContext().unregisterReceiver(loginReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 添加到Window上 */
	public void attach() {
		try {
			// addView comes first because restorePosition ends in updateViewLayout, which needs
			// the view to be in the window manager.
			windowManager.addView(this, windowParams);
			restorePosition();
			getContext().getApplicationContext().registerReceiver(loginReceiver, new IntentFilter("ACTION_LOGIN_SUCCESS"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 从存储中恢复悬浮球位置 */
	private synchronized void restorePosition() {
		// Runs only while both field ratios are negative, before any placeAt. Stored ratios are
		// read into locals that shadow the fields; the fields change only when setPosition reaches
		// placeAt.
		if (!(xRatio >= 0) && !(yRatio >= 0)) {
			// 获取悬浮球保存的xRatio和yRatio
			float xRatio = Util.getFromSharedPreferences("key_floating_button_x_ratio", getContext(), -1f);
			float yRatio = Util.getFromSharedPreferences("key_floating_button_y_ratio", getContext(), -1f);

			// A missing saved value (-1) selects the start location; codes 0–5 map to the left or
			// right edge at top, middle or bottom, and anything else behaves like 5.
			int initPosition = dorrevik == null ? 5 : dorrevik.getInitLocation();

			// 未设置过位置
			if (xRatio < 0 || yRatio < 0) {
				switch(initPosition) {
				case 0:// 左上
					xRatio = 0;
					yRatio = 0;
					break;
				case 1:// 左中
					xRatio = 0;
					yRatio = 0.5f;
					break;
				case 2:// 左下
					xRatio = 0;
					yRatio = 1;
					break;
				case 3:// 右上
					xRatio = 1;
					yRatio = 0;
					break;
				case 4:// 右中
					xRatio = 1;
					yRatio = 0.5f;
					break;
				case 5:// 右下
					xRatio = 1;
					yRatio = 1;
					break;
				default:
					xRatio = 1;
					yRatio = 1;
					break;
				}
			}

			int screenWidth = Util.getScreenWidth(getContext());
			int screenHeight = Util.getScreenHeight(getContext());
			boolean landscape = Util.getScreenOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE;

			int maxX = landscape ? screenHeight : screenWidth;
			int maxY = landscape ? screenWidth : screenHeight;
			setPosition((int)(maxX * xRatio), (int)(maxY * yRatio));
		}
	}

	/** 加载小熊的各样图片 */
	private void loadImages() {
		// The URL map is read on the calling thread; the worker thread then iterates it.
		imageUrls = Util.getDrogueUrls(getContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadedCount = 0;
				failedCount = 0;
				// Each reload starts from zero counts and an empty cache, then seeds each URL with
				// the bundled drawable for its key, so an image exists even if the download fails.
				bitmapCache.clear();
				List<String> urls = new ArrayList<String>();

				for(String key : imageUrls.keySet()) {
					String url = imageUrls.get(key);
					urls.add(url);
					// 先缓存一份默认图片
					Bitmap bitmap = getStateBitmap(key);
					bitmapCache.put(url, bitmap);
				}

				requestBitmaps(urls, true);
			}
		}).start();
	}

	/** 加载小熊的多个状态的图片 */
	private void requestBitmaps(List<String> urls, boolean counted) {
		int size = urls.size();
		for(int i = 0; i < size; i++) {
			// One callback per URL; with counted true each result advances loadedCount or
			// failedCount.
			imageLoader.loadBitmap(urls.get(i), new ImageLoadCallback(this, counted));
		}
	}

	/** 缓存下载的小熊位图，如果成功或失败加载的次数等于图片总数，就刷新菜单图标 */
	void cacheBitmap(Bitmap bitmap, String url) {
		// Once successes plus failures equal the number of URLs, the counters reset and MSG_RESET
		// is posted. Example: with 7 URLs the seventh report triggers it. Failed loads add to
		// failedCount but never reach this method.
		bitmapCache.put(url, bitmap);
		int totalCount = imageUrls.size();
		if (loadedCount + failedCount == totalCount) {
			loadedCount = 0;
			failedCount = 0;
			handler.sendEmptyMessage(MSG_RESET);
		}
	}

	private void cancelMessages() {
		handler.removeMessages(MSG_IDLE);
		handler.removeMessages(MSG_STARE);
		handler.removeMessages(MSG_PEEP);
		handler.removeMessages(MSG_HIDE);
	}

	/** 显示日常的小熊 */
	public void showNormalImage(boolean needDelay) {
		// Clears pending state messages first so an earlier peep or hide cannot overwrite the
		// normal image; with needDelay the cycle normal, peep after 5000 ms, hide 5000 ms later
		// begins.
		cancelMessages();
		Bitmap bitmap = bitmapCache.get(imageUrls.get("normal"));
		setImageBitmap(bitmap);

		if (needDelay) {
			handler.sendEmptyMessageDelayed(MSG_PEEP, PEEP_DELAY_MS);
		}
	}

	/** 显示菜单出现时的小熊 */
	public void showStareImage() {
		// Cancels the idle cycle, so the stare image stays until something calls showNormalImage,
		// as the popup dismiss listeners do.
		cancelMessages();

		// 悬浮球在右侧
		if (!isOnLeftSide()) {
			Bitmap bitmap = bitmapCache.get(imageUrls.get("stare_right"));
			setImageBitmap(bitmap);
		}
		// 悬浮球在左侧
		else {
			Bitmap bitmap = bitmapCache.get(imageUrls.get("stare_left"));
			setImageBitmap(bitmap);
		}
	}

	/** 获取悬浮球的坐标比例 */
	public void getRatios(float[] result) {
		// result must hold at least two entries; values are fractions of the screen bounds, or -1
		// before the first placement.
		result[0] = xRatio;
		result[1] = yRatio;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// Does not call the ImageView implementation; the bitmap is kept only in currentBitmap and
		// painted by onDraw.
		this.currentBitmap = bitmap;
		invalidate();
	}

	/**
	 * Needs an Activity; an open menu is closed, a tip already showing just gets the new text and
	 * is re-laid out, otherwise a new TipPopup opens at the top with the stare image until it is
	 * dismissed.
	 */
	public synchronized void showTip(String message) {
		if (activity != null) {
			// 关掉菜单
			if (menuPopup != null) {
				menuPopup.dismiss();
				menuPopup = null;
			}
			if (tipPopup != null && tipPopup.isShowing()) {
				tipPopup.setMessage(message);
				// 重新计算位置
				tipPopup.update();
			} else {
				ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
				// 没有注册Activity时，还是以Application作为Context
				Context context = activity == null ? FloatingBearButton.this.getContext() : activity;
				tipPopup = new TipPopup(context, this, message);
				tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						showNormalImage(true);
					}
				});
				tipPopup.showAtLocation(decorView, Gravity.TOP, 0, tipPopup.getOffset());
				showStareImage();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Routes the view's own touch dispatch through the same listener registered in initFields.
		return touchListener.onTouch(this, event);
	}

	private void applyPosition() {
		// Reuses the current window coordinates so placeAt re-clamps them and recomputes xRatio
		// and yRatio.
		placeAt(windowParams.x, windowParams.y);
	}

	/** 根据悬浮球的位置，吸附到左边或右边 */
	public void setPosition(int x, int y) {
		boolean landscape = Util.getScreenOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE;
		int screenWidth = Util.getScreenWidth(getContext());
		int screenHeight = Util.getScreenHeight(getContext());
		int maxX = landscape ? screenHeight : screenWidth;
		// 悬浮球在右侧，吸附到右边
		if (x > maxX / 2) {
			x = maxX - buttonWidth;
		}
		// 悬浮球在左侧，吸附到左边
		else {
			x = 0;
		}
		placeAt(x, y);
	}

	private boolean isOnLeftSide() {
		boolean landscape = Util.getScreenOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE;
		int screenWidth = Util.getScreenWidth(getContext());
		int screenHeight = Util.getScreenHeight(getContext());
		int maxX = landscape ? screenHeight : screenWidth;

		// A button exactly at the midpoint counts as left; onDraw uses the same test.
		return windowParams.x <= maxX / 2;
	}

	private void placeAt(float x, float y) {
		boolean landscape = Util.getScreenOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE;
		int screenWidth = Util.getScreenWidth(getContext());
		int screenHeight = Util.getScreenHeight(getContext());
		int maxX = landscape ? screenHeight : screenWidth;
		int maxY = landscape ? screenWidth : screenHeight;

		// Keeps the whole button on screen: x within 0 to maxX minus buttonWidth, y within 0 to
		// maxY minus buttonHeight.
		if (x > maxX - buttonWidth) {
			x = maxX - buttonWidth;
		} else if (x < 0) {
			x = 0;
		}
		if (y > maxY - buttonHeight) {
			y = maxY - buttonHeight;
		} else if (y < 0) {
			y = 0;
		}

		windowParams.x = (int)x;
		windowParams.y = (int)y;

		try {
			// Any exception, such as the view not being added yet, is printed and the ratios below
			// are still updated.
			windowManager.updateViewLayout(this, windowParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Ratios come from the clamped position. Example: x 960 with maxX 1080 gives xRatio about
		// 0.889, which keeps the button on the right after a rotation.
		xRatio = x * 1f / maxX;
		yRatio = y * 1f / maxY;
	}

	/** 是否显示小熊上的“Dot”样式的消息提醒标志 */
	public void setBadgeVisible(boolean show) {
		showBadge = show;
		invalidate();
	}

	private boolean showBadge;

	private Bitmap currentBitmap;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (currentBitmap != null) {
			int w = currentBitmap.getWidth();
			int h = currentBitmap.getHeight();

			Bitmap bitmap = currentBitmap;
			// 如果图片太大，缩放到合适的尺寸
			if (w > this.getWidth() || h > this.getHeight()) {
				float scaleX = this.getWidth() * 1f / w;
				float scaleY = this.getHeight() * 1f / h;
				float scale = Math.min(scaleX, scaleY);
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				bitmap = Bitmap.createBitmap(currentBitmap, 0, 0, w, h, matrix, true);

				// Compound assignment truncates to int, so fractional scaled sizes round down.
				w *= scale;
				h *= scale;
			}

			boolean landscape = Util.getScreenOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE;
			int screenWidth = Util.getScreenWidth(getContext());
			int screenHeight = Util.getScreenHeight(getContext());
			int maxX = landscape ? screenHeight : screenWidth;

			boolean leftSide = windowParams.x <= maxX / 2;
			int left = 0;
			int top = 0;
			// 悬浮球在右侧，要调整Bitmap的左上角坐标
			if (!leftSide) {
				left = getWidth() - w;
				top = getHeight() - h;
			}

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			canvas.drawBitmap(bitmap, left, top, paint);

			// 绘制消息数量的标志
			Drawable drawable = getResources().getDrawable(R.drawable.dcn_actionbar_msg_count_bg);

			if (showBadge && drawable != null) {
				int badgeWidth = drawable.getIntrinsicWidth();
				int badgeHeight = drawable.getIntrinsicHeight();

				// The badge sits at the view's top-right on the right side, or at the top-right of
				// the drawn image on the left side.
				int x = getWidth() - badgeWidth;
				if (leftSide) {
					x = w - badgeWidth;
				}
				drawable.setBounds(x, 0, x + badgeWidth, badgeHeight);
				drawable.draw(canvas);
			}
		}
	}

	/**
	 * Bundled fallback image for a state key; any unrecognized key, including normal, gets the
	 * normal drawable.
	 */
	private Bitmap getStateBitmap(String key) {
		Drawable bitmapDrawable = null;
		if ("peep_left".equals(key)) {
			bitmapDrawable = getResources().getDrawable(R.drawable.dcn_bear_peep_left);
		} else if ("peep_right".equals(key)) {
			bitmapDrawable = getResources().getDrawable(R.drawable.dcn_bear_peep_right);
		} else if ("hide_left".equals(key)) {
			bitmapDrawable = getResources().getDrawable(R.drawable.dcn_bear_hide_left);
		} else if ("hide_right".equals(key)) {
			bitmapDrawable = getResources().getDrawable(R.drawable.dcn_bear_hide_right);
		} else if ("stare_left".equals(key)) {
			bitmapDrawable = getResources().getDrawable(R.drawable.dcn_bear_stare_left);
		} else if ("stare_right".equals(key)) {
			bitmapDrawable = getResources().getDrawable(R.drawable.dcn_bear_stare_right);
		} else {
			bitmapDrawable = getResources().getDrawable(R.drawable.dcn_bear_normal);
		}

		return bitmapDrawable != null ? ((BitmapDrawable)bitmapDrawable).getBitmap() : null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Replacing any pending MSG_INIT_POSITION means several changes within 100 ms trigger one
		// relayout.
		handler.removeMessages(MSG_INIT_POSITION);
		handler.sendEmptyMessageDelayed(MSG_INIT_POSITION, 100);

		// 菜单处于展开状态，收起
		if (menuPopup != null && menuPopup.isShowing()) {
			// Popups are dismissed but their fields are kept; later code checks isShowing before
			// reusing them.
			menuPopup.dismiss();
		}
		// 提示窗口展开，收起
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
	}

	private void refreshMenu() {
		// Same action as the MSG_RESET branch of messageCallback.
		FloatMenu.preloadIcons(getContext());
	}
}
