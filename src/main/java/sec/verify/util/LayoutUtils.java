package sec.verify.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;

import sec.verify.sdk.core.PageManager;
import sec.verify.core.SdkConfig;
import sec.verify.sdk.ui.PageStyleManager;
import sec.verify.sdk.ui.model.style.PageStyle;
import sec.verify.tools.utils.ResourceUtils;

/**
 * 布局样式工具类
 *
 */
public class LayoutUtils {

	/**
	 * 关闭当前页面
	 */
	public static void dismissPage() {
		// Does nothing when no page is registered with PageManager.
		PageHolder authPage = PageManager.getInstance().getPage();
		if (authPage != null) {
			authPage.dismiss();
		}
	}
	
	/**
	 * 设置默认左右间距
	 *
	 * @param context Context for converting dp to px
	 * @param v The view to configure layout parameters
	 */
	public static void setDefaultSideMargins(Context context, View v) {
		// The view must already sit in a RelativeLayout, or this cast throws ClassCastException.
		// Both margins are 30 dp, e.g. 90 px at density 3.
		RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) v.getLayoutParams();
		margins.leftMargin = ResourceUtils.dpToPx(context, 30);
		margins.rightMargin = ResourceUtils.dpToPx(context, 30);
		v.setLayoutParams(margins);
	}

	/**
	 * 布局参数列表
	 *
	 * @param context Context for converting dp to px
	 * @param left Left margin in dp, used when right is -1
	 * @param right Right margin in dp, or -1 to align the view to the left
	 * @param top Top margin in dp, or -1 to center the view vertically
	 * @param xmlwidth Width in dp, or -1 to wrap content
	 * @param xmlHight Height in dp, or -1 to wrap content
	 * @param v The view to apply layout parameters
	 */
	public static void applyLayoutParams(Context context, int left,
			int right, int top, int xmlwidth, int xmlHight,
			View v) {
		// WRAP_CONTENT is written into the view's existing params before copying, so it is the
		// size unless an explicit width or height is given below.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Built from a static ViewGroup.LayoutParams, this copies only width and height, so every
		// margin starts at 0.
		ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(
				lp);
		int marginTopValue = ResourceUtils.dpToPx(context, top);
		int marginLeftValue = ResourceUtils.dpToPx(context, left);
		int marginRightValue = ResourceUtils.dpToPx(context, right);
		// Only one horizontal margin is set: left when right is -1, otherwise right. In
		// the second case left is ignored.
		if (right == -1) {
			margins.leftMargin = marginLeftValue;
		} else {
			margins.rightMargin = marginRightValue;
		}
		if (top != -1) {
			margins.topMargin = marginTopValue;
		}
		// Rules go on a fresh RelativeLayout.LayoutParams, so any rules the view had before are
		// dropped.
		RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
				margins);

		if (right == -1) {
			headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else {
			headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		// -1 means no top margin and vertical centring. Any other value pins the view to the
		// parent's top.
		if (top == -1) {
			headerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		// -1 keeps WRAP_CONTENT. Otherwise dp becomes px, e.g. 48 dp is 144 px at density 3.
		if (xmlwidth != -1) {
			headerLayoutParams.width = ResourceUtils.dpToPx(context, xmlwidth);
		}
		if (xmlHight != -1) {
			headerLayoutParams.height = ResourceUtils.dpToPx(context, xmlHight);
		}
		v.setLayoutParams(headerLayoutParams);
	}

	/**
	 * 根据左右间距，上下间距设置位置的布局参数
	 *
	 * @param context Context for converting dp to px
	 * @param v The view to apply layout parameters
	 * @param left Left margin in dp, or -1 for auto
	 * @param right Right margin in dp, or -1 for auto
	 * @param top Top margin in dp, or -1 for auto
	 * @param bottom Bottom margin in dp, or -1 for auto
	 * @param pin If true, align the view to the parent's right
	 */
	public static void applyMarginLayout(Context context, View v, int left,
			int right, int top, int bottom, boolean pin) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(
				lp);
		int marginLeftValue = ResourceUtils.dpToPx(context, left);
		int marginRightValue = ResourceUtils.dpToPx(context, right);
		int marginTopValue = ResourceUtils.dpToPx(context, top);
		int marginButtonValue = ResourceUtils.dpToPx(context, bottom);
		// Each side is set only when it is not -1, so a -1 leaves that margin at 0.
		if (left != -1) {
			margins.leftMargin = marginLeftValue;
		}
		if (right != -1) {
			margins.rightMargin = marginRightValue;
		}
		if (top != -1) {
			margins.topMargin = marginTopValue;
		}
		if (bottom != -1) {
			margins.bottomMargin = marginButtonValue;
		}
		RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
				margins);
		// pin wins over left and right: the view goes to the parent's right edge even when left is
		// given.
		if (pin) {
			headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			// With neither side given, the view is centred horizontally. When both are given, left
			// takes precedence.
			if (right == -1 && left == -1) {
				headerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (left != -1) {
				headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
		}
		// A bottom value anchors the view to the parent's bottom, otherwise it is anchored to the
		// top.
		if (bottom != -1) {
			headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		v.setLayoutParams(headerLayoutParams);
	}

	/**
	 * 设置根据左右间距，上下间距设置位置的布局参数
	 *
	 * @param context Context for converting dp to px
	 * @param v The view to apply layout parameters
	 * @param left Left margin in dp, or -1 for auto
	 * @param right Right margin in dp, or -1 for auto
	 * @param top Top margin in dp, or -1 for auto
	 * @param bottom Bottom margin in dp, or -1 for auto
	 * @param xmlwidth Width in dp, or -1 to match the parent
	 * @param xmlHight Height in dp, or -1 to wrap content
	 * @param pin If true, align the view to the parent's right
	 */
	public static void applyFullLayout(Context context, View v, int left,
			int right, int top, int bottom, int xmlwidth, int xmlHight, boolean pin) {
		// Uses the same margin and anchoring rules as applyMarginLayout, plus an explicit size.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(
				lp);
		int marginTopValue = ResourceUtils.dpToPx(context, top);
		int marginLeftValue = ResourceUtils.dpToPx(context, left);
		int marginRightValue = ResourceUtils.dpToPx(context, right);
		int marginButtonValue = ResourceUtils.dpToPx(context, bottom);
		if (left != -1) {
			margins.leftMargin = marginLeftValue;
		}
		if (right != -1) {
			margins.rightMargin = marginRightValue;
		}
		if (top != -1) {
			margins.topMargin = marginTopValue;
		}
		if (bottom != -1) {
			margins.bottomMargin = marginButtonValue;
		}
		RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
				margins);
		if (pin) {
			headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			if (right == -1 && left == -1) {
				headerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			} else if (left != -1) {
				headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
		}
		if (bottom != -1) {
			headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		if (xmlwidth != -1) {
			headerLayoutParams.width = ResourceUtils.dpToPx(context, xmlwidth);
		} else {
			// -1 equals MATCH_PARENT, so the width fills the parent. A height of -1 instead keeps
			// WRAP_CONTENT.
			headerLayoutParams.width = xmlwidth;
		}
		if (xmlHight != -1) {
			headerLayoutParams.height = ResourceUtils.dpToPx(context, xmlHight);
		}
		v.setLayoutParams(headerLayoutParams);
	}

	/**
	 * 设置固定左右间距
	 *
	 * @param context Context for converting dp to px
	 * @param v The view to configure layout parameters
	 */
	public static void setFixedSideMargins(Context context, View v) {
		// Uses the same RelativeLayout cast and 30 dp margins as setDefaultSideMargins.
		RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) v.getLayoutParams();
		margins.leftMargin = ResourceUtils.dpToPx(context, 30);
		margins.rightMargin = ResourceUtils.dpToPx(context, 30);
		v.setLayoutParams(margins);
	}

	/**
	 * 设置状态栏透明并根据主题设置文字颜色/图标颜色
	 *
	 * @param activity The activity to apply status bar settings
	 * @param style The page style configuration
	 */
	public static void setStatusBarTransparent(Activity activity, PageStyle style) {
		// Skipped below API 21, where setStatusBarColor does not exist, and when the style does
		// not ask for a transparent bar.
		if (activity != null && style != null && style.isStatusBarTransparent() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 设置状态栏透明
			Window window = activity.getWindow();
			View decorView = window.getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			// Clearing TRANSLUCENT_STATUS and adding DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed
			// for setStatusBarColor to take effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);

			// 根据主题设置文字颜色/图标颜色
			if (style.isDarkFont() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// LIGHT_STATUS_BAR exists from API 23. setSystemUiVisibility replaces the whole
				// flag set, so only these two flags remain after this call.
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	/**
	 * 选取自适应的样式
	 *
	 * @param type 状态指标，1表示竖屏，其他则为横屏
	 * @return 页面风格
	 */
	public static PageStyle selectPageStyle(int type) {
		// Any value other than 1 selects the landscape settings. Either settings object may be
		// null, as setScreenOrientation allows.
		if (type == 1) {
			return PageStyleManager.getInstance().createStyle(SdkConfig.getInstance().getUiSettings());
		} else {
			return PageStyleManager.getInstance().createStyle(SdkConfig.getInstance().getLandUiSettings());
		}
	}

	/**
	 * 页面转场动画配置
	 *
	 * @param activity The activity to apply transition animation
	 * @param style The page style configuration
	 */
	public static void applyTransition(Activity activity, PageStyle style) {
		// Flags are checked in a fixed order and the first true one wins. With none set, the
		// default transition stays.
		if (style != null) {
			if (style.isCustomAnim()) {
				activity.overridePendingTransition(style.getEnterAnim(), style.getExitAnim());
			} else if (style.isTranslateIn()) {
				activity.overridePendingTransition(
						ResourceUtils.getAnimId(activity, "sec_verify_translate_in"),
						ResourceUtils.getAnimId(activity, "sec_verify_translate_out"));
			} else if (style.isTranslateRight()) {
				activity.overridePendingTransition(
						ResourceUtils.getAnimId(activity, "sec_verify_translate_right_in"),
						ResourceUtils.getAnimId(activity, "sec_verify_translate_left_out"));
			} else if (style.isTranslateBottom()) {
				activity.overridePendingTransition(
						ResourceUtils.getAnimId(activity, "sec_verify_translate_bottom_in"),
						ResourceUtils.getAnimId(activity, "sec_verify_translate_bottom_out"));
			} else if (style.isZoom()) {
				activity.overridePendingTransition(
						ResourceUtils.getAnimId(activity, "sec_verify_zoom_in"),
						ResourceUtils.getAnimId(activity, "sec_verify_zoom_out"));
			} else if (style.isFade()) {
				activity.overridePendingTransition(
						ResourceUtils.getAnimId(activity, "sec_verify_fade_in"),
						ResourceUtils.getAnimId(activity, "sec_verify_fade_out"));
			}
		}
	}

	/**
	 * 刘海屏适配
	 *
	 * @param activity The activity to apply cutout mode
	 */
	public static void setCutoutMode(Activity activity) {
		if (activity == null) {
			return;
		}
		// layoutInDisplayCutoutMode exists from API 28. SHORT_EDGES lets the window extend into
		// the cutout on the short edges, and the attributes only apply once written back.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
			layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			activity.getWindow().setAttributes(layoutParams);
		}
	}

	/**
	 * 设置activity屏幕旋转
	 *
	 * @param activity The activity to set orientation
	 */
	public static void setScreenOrientation(Activity activity) {
		if (activity == null) {
			return;
		}
		UiSettings uiSettings = SdkConfig.getInstance().getUiSettings();
		LandUiSettings landUiSettings = SdkConfig.getInstance().getLandUiSettings();
		// No settings gives portrait and both give the sensor. With only one, its own orientation
		// is used. On API 26 exactly, BEHIND replaces the fixed orientation, since Android 8.0
		// rejects a fixed orientation for translucent activities.
		if (uiSettings == null && landUiSettings == null) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (uiSettings != null && landUiSettings != null) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
			} else if (landUiSettings != null) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * 设置单边的绝对定位
	 *
	 * @param context Context for converting dp to px
	 * @param v The view to configure layout parameters
	 * @param left Left margin in dp, or -1 for auto
	 * @param right Right margin in dp, or -1 for auto
	 * @param top Top margin in dp, or -1 for auto
	 * @param bottom Bottom margin in dp, or -1 for auto
	 */
	public static void setAbsoluteMargins(Context context, View v, int left, int right, int top, int bottom) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Fresh params with WRAP_CONTENT and no rules: the view's earlier rules are dropped, and a
		// -1 side keeps a 0 margin.
		RelativeLayout.LayoutParams margins = new RelativeLayout.LayoutParams(lp.width, lp.height);

		int marginTopValue = ResourceUtils.dpToPx(context, top);
		int marginButtonValue = ResourceUtils.dpToPx(context, bottom);
		int marginLeftValue = ResourceUtils.dpToPx(context, left);
		int marginRightValue = ResourceUtils.dpToPx(context, right);

		if (left != -1) {
			margins.leftMargin = marginLeftValue;
		}
		if (right != -1) {
			margins.rightMargin = marginRightValue;
		}
		if (top != -1) {
			margins.topMargin = marginTopValue;
		}
		if (bottom != -1) {
			margins.bottomMargin = marginButtonValue;
		}
		v.setLayoutParams(margins);
	}
}
