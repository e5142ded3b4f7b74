/*
 * Manages app-wide dialogs and toasts, plus two layout helpers. Alert dialogs are built by a chain
 * of showAlertTips overloads that all end in the ten-argument one. Loading dialogs live in two
 * static fields: one for the single dialog and one for the message dialog. Each show call replaces
 * the tracked dialog and posts a delayed message to timeHandler, which closes that dialog when the
 * timeout expires. The matching dismiss methods close the dialogs sooner. Most entry points skip
 * finishing activities and swallow errors, so a failed call quietly does nothing.
 */
package com.taldaren.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import com.branoro.base.ui.dialog.CommonBottomDialog;
import com.branoro.base.ui.dialog.LoadingDialog;
import com.branoro.base.ui.dialog.MideaDialog;
import com.branoro.base.ui.toast.MToast;

import java.util.List;

/**
 * @Description: UI类的支持类
 */

public class UiUtils {

	/**
	 * 12 000 ms; the timeout that showSingleLoadingDialog posts.
	 */
	private final static int SHORT_LOADING_TIME = 1000 * 12;
	
	/**
	 * 20 000 ms; the timeout that the two-argument showLoadingDialog posts.
	 */
	private final static int LONG_LOADING_TIME = 1000 * 20;

	/**
	 * Shared by every showLoadingDialog variant and by dismissLoadingDialog; each show replaces
	 * it, so only the latest dialog is tracked.
	 */
	private static LoadingDialog loadingDialog;

	/**
	 * Kept apart from loadingDialog, so the single dialog and a message dialog can be open at
	 * once; getLoadingDialog reuses it while the context stays the same.
	 */
	private static LoadingDialog loadingSingleDialog;

	/**
	 * Dismisses whichever dialog a delayed message carries once its timeout elapses. The
	 * no-argument Handler constructor binds to the looper of the thread that first initializes
	 * this class.
	 */
	static Handler timeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			LoadingDialog dialog = ((LoadingDialog) msg.obj);
			// The dialog may already be closed by a dismiss call, and the isShowing check skips
			// those; errors from dismiss are swallowed, so a dialog whose window is gone does not
			// crash the app.
			if (dialog != null && dialog.isShowing()) {
				dialog.getContext();
				try {
					dialog.dismiss();
				} catch (Throwable ex) {
				}
			}
		}
	};

	public static CommonBottomDialog showAlertTips(final Context context,
												   String title, String info,
												   int runTimeType , final CommonBottomDialog.DialogCallback callback) {
		// Passes null for both button texts, which resolves to the seven-argument String overload
		// and from there to the ten-argument one with cancelable true.
		return showAlertTips(context, title, info, null, null, runTimeType, callback);
	}

	public static CommonBottomDialog.Builder getBottomDialogBuilder(Context context) {
		return new CommonBottomDialog.Builder(context);
	}

	public static MideaDialog.Builder getDialogBuilder(Context context) {
		return new MideaDialog.Builder(context);
	}

	public static CommonBottomDialog showAlertTips(final Context context,
                                                   String title, String info, String positiveBtnTxt,
                                                   int runTimeType, final CommonBottomDialog.DialogCallback callback) {
		return showAlertTips(context, title, info, positiveBtnTxt, null, runTimeType, callback);
	}
	public static CommonBottomDialog showAlertTips(final Context context,
                                                   String title, String info, String positiveBtnTxt, String negativeBtnTxt,
                                                   int runTimeType  , final CommonBottomDialog.DialogCallback callback) {
		// Chains into the ten-argument overload with no info list, no basic text and cancelable
		// true.
		return showAlertTips(context,title,info,null,positiveBtnTxt,negativeBtnTxt, null,runTimeType,true,callback);
	}

	public static CommonBottomDialog showAlertTips(final Context context,
                                                   String title, String info, String positiveBtnTxt, String negativeBtnTxt, String basic, int runTimeType  , final CommonBottomDialog.DialogCallback callback) {
		return showAlertTips(context,title,info,positiveBtnTxt,negativeBtnTxt,basic,runTimeType,true,callback);
	}

	public static CommonBottomDialog showAlertTips(final Context context,
                                                   String title, String info, String positiveBtnTxt,String negativeBtnTxt, String basic, int runTimeType  ,boolean cancelable, final CommonBottomDialog.DialogCallback callback) {
		return showAlertTips(context, title, info, null, positiveBtnTxt, negativeBtnTxt, basic, runTimeType, cancelable, callback);
	}

	public static CommonBottomDialog showAlertTips(final Context context,
                                            String title, String info, List<String> infoList, String positiveBtnTxt,String negativeBtnTxt,
                                            int runTimeType  ,final CommonBottomDialog.DialogCallback callback) {
		return showAlertTips(context,title,info, infoList,positiveBtnTxt,negativeBtnTxt,runTimeType,true,callback);
	}

	public static CommonBottomDialog showAlertTips(final Context context,
                                            String title, String info, List<String> infoList, String positiveBtnTxt,String negativeBtnTxt, int runTimeType  ,boolean cancelable, final CommonBottomDialog.DialogCallback callback) {
		return showAlertTips(context,title,info,infoList,positiveBtnTxt,negativeBtnTxt,null,runTimeType,cancelable,callback);
	}
	/**
	 * Every showAlertTips overload ends here. setValue gets an empty second string and -1
	 * alongside the caller's values, and cancelable is applied after show. Errors are swallowed:
	 * the result is null if construction failed, or a dialog that may not be showing if a later
	 * step failed.
	 */
	public static CommonBottomDialog showAlertTips(final Context context,
                                            String title, String info, List<String> infoList, String positiveBtnTxt,String negativeBtnTxt,String basic, int runTimeType  ,boolean cancelable, final CommonBottomDialog.DialogCallback callback) {
		CommonBottomDialog dialog = null;
		try {
			dialog =new CommonBottomDialog(context);
			dialog.setValue(title,"",info,infoList,positiveBtnTxt,negativeBtnTxt,basic,-1,runTimeType,callback);
			dialog.show();
			dialog.setCancelable(cancelable);
		} catch (Throwable ex) {
		}
		return dialog;
	}


	public static void showToast(Context context, String info) {
		MToast.show(context, info, Toast.LENGTH_SHORT);
	}

	public static void showShortToast(Context context, String info) {
		try {
			boolean finishing = false;
			// Only an Activity can report finishing; any other context always gets the toast.
			if (context instanceof Activity) {
				finishing = ((Activity) context).isFinishing();
			}
			if (finishing) {
				return;
			}
			MToast.show(context, info, Toast.LENGTH_SHORT);
		} catch (Throwable ex) {

		}
	}

	public static void showSingleLoadingDialog(Context context) {
		boolean finishing = false;
		if (context instanceof Activity) {
			finishing = ((Activity) context).isFinishing();
		}
		if (finishing) {
			return;
		}
		try {
			// A dialog still on screen is closed first; getLoadingDialog may then hand back that
			// same instance if the context matches.
			if (loadingSingleDialog != null && loadingSingleDialog.isShowing()) {
				loadingSingleDialog.dismiss();
			}
			loadingSingleDialog = getLoadingDialog(context);
			loadingSingleDialog.show();
			Message msg = new Message();
			msg.obj = loadingSingleDialog;
			// Pending timeout messages are never removed. When the same instance is shown again,
			// an older message still closes it: shown at 0 s and again at 10 s, it closes at 12 s.
			timeHandler.sendMessageDelayed(msg, SHORT_LOADING_TIME);
		} catch (Throwable ex) {

		}

	}

	public static LoadingDialog showLoadingDialogWithTime(Context context, String message , int time) {
		boolean finishing = false;
		if (context instanceof Activity) {
			finishing = ((Activity) context).isFinishing();
		}
		if (finishing) {
			return null;
		}
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Always a fresh dialog, unlike the single variant; a null message leaves setTip
			// uncalled.
			loadingDialog = new LoadingDialog(context);
			if (message != null) {
				loadingDialog.setTip(message);
			}
			loadingDialog.show();
			Message msg = new Message();
			msg.obj = loadingDialog;
			// time is in milliseconds, because sendMessageDelayed takes it that way.
			timeHandler.sendMessageDelayed(msg, time);
			return loadingDialog;
		} catch (Throwable ex) {
			return null;
		}
	}

	public static LoadingDialog showLoadingDialog(Context context, String message) {
		boolean finishing = false;
		if (context instanceof Activity) {
			finishing = ((Activity) context).isFinishing();
		}
		if (finishing) {
			return null;
		}
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = new LoadingDialog(context);
			if (message != null) {
				loadingDialog.setTip(message);
			}
			loadingDialog.show();
			Message msg = new Message();
			msg.obj = loadingDialog;
			timeHandler.sendMessageDelayed(msg, LONG_LOADING_TIME);
			return loadingDialog;
		} catch (Throwable ex) {
			return null;
		}
	}

	public static LoadingDialog showLoadingDialog(Context context, String message, long timeMillis) {
		boolean finishing = false;
		if (context instanceof Activity) {
			finishing = ((Activity) context).isFinishing();
		}
		if (finishing) {
			return null;
		}
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			loadingDialog = new LoadingDialog(context);
			if (message != null) {
				loadingDialog.setTip(message);
			}
			// Uses showWithoutAutoDismiss instead of show; the delayed message below still closes
			// the dialog after timeMillis.
			loadingDialog.showWithoutAutoDismiss();
			Message msg = new Message();
			msg.obj = loadingDialog;
			timeHandler.sendMessageDelayed(msg, timeMillis);
			return loadingDialog;
		} catch (Throwable ex) {
			return null;
		}
	}


	public static void dismissSignleLoadingDialog(Context context) {
		try {
			// The cast requires an Activity. Any other context throws here, the error is
			// swallowed, and nothing is dismissed; a finishing activity is also skipped.
			boolean finishing = ((Activity) context).isFinishing();
			if (!finishing) {
				if (loadingSingleDialog != null && loadingSingleDialog.isShowing()) {
					loadingSingleDialog.dismiss();
				}
			}
		} catch (Throwable ex) {
		}
	}

	public static void dismissLoadingDialog(Context context) {
		try {
			boolean finishing = ((Activity) context).isFinishing();
			if (!finishing) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
			// The field is cleared only when the dialog's own context equals the caller's. A
			// dialog from another screen stays tracked, so the next show call can still dismiss
			// it.
			if (loadingDialog != null && loadingDialog.getContext().equals(context)) {
				loadingDialog = null;
			}
		} catch (Throwable ex) {
		}
	}

	public static LoadingDialog getLoadingDialog(Context context) {
		// Locks on the context object itself, so only callers passing the same context are
		// serialized. The identity check builds a new dialog whenever the context differs.
		synchronized (context) {
			if (loadingSingleDialog == null || context != loadingSingleDialog.getContext()) {
				loadingSingleDialog = new LoadingDialog(context);
			}
		}
		return loadingSingleDialog;
	}

	/**
	 * Returns the view's bounds in root's coordinates, or null when viewId isn't found under root.
	 * getLeft and getTop are relative to the direct parent, so each ancestor's offset is added
	 * until root is reached; the view must lie under root. Scroll offsets are not included.
	 * Example: a view at (10,20,50,60) inside a parent at left 100, top 200 that sits directly in
	 * root yields (110,220,150,260).
	 */
	public static Rect getViewRect(View root, int viewId) {
		View view = root.findViewById(viewId);
		if (view == null) {
			return null;
		}
		ViewParent parent = view.getParent();
		Rect rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		while (parent != root) {
			if (parent instanceof View) {
				View pv = (View) parent;
				rect.left += pv.getLeft();
				rect.top += pv.getTop();
				rect.right += pv.getLeft();
				rect.bottom += pv.getTop();
			}
			parent = parent.getParent();
		}
		return rect;
	}


	/**
	 * Uses the system display density rather than a given context's. For example, density 3.0
	 * turns 16 dp into 48 px, unrounded.
	 */
	public static float dpToPixel(float dp) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return dp * metrics.density;
	}

}
