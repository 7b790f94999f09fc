/*
 * Tracks the app's open activities in one static stack so any code can find the top or main tab
 * activity, finish them all, or end the process. Callers push and remove activities themselves,
 * and getTopActivity also drops finishing entries it meets on top. killProcess finishes every
 * tracked activity before it kills the process. confirmExit either asks first through a dialog on
 * the main tab activity or exits at once.
 */
package com.galrero.mhdcx.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;

import com.galrero.mhdcx.ui.main_activity.MainTabActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 堆栈管理
 */
public class AppManager {
	/**
	 * Created lazily by the first push, and every reader treats it as empty until then. It holds
	 * raw Activity references, so each entry is cast on read.
	 */
	private static Stack activityStack;
    private static AppManager instance;
    @SuppressWarnings("unused")
	private static String TAG = AppManager.class.getSimpleName();

    private AppManager() {

    }

    /**
     * 单例模式
     */
    public static AppManager getInstance() {
        // All tracked state lives in static fields, so the single instance carries none and only
        // serves as the receiver for confirmExit and the exit listeners.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加指定Activity到堆栈
     */
    public static void push(Activity activity) {
        if (activityStack == null) {
        	activityStack = new Stack();
        }
        // Appends to the top of the stack. The same activity pushed twice is stored twice.
        activityStack.add(activity);
    }

    public static MainTabActivity getMainTabActivity() {
        if (activityStack != null) {
        	// Iterates from the bottom of the stack, oldest first, so with several MainTabActivity
        	// entries the earliest pushed one is returned. Gives null when the stack was never
        	// created or holds none.
        	for (final Iterator iterator = activityStack.iterator(); iterator.hasNext();)
            {
        		final Activity activity1 = (Activity) iterator.next();
                if (activity1 instanceof MainTabActivity)
                {
                	return (MainTabActivity)activity1;
                }
            }
        }
        return null;
    }
    /**
     * 移除指定的Activity
     */
    public static void remove(Activity activity) {
    	// A null activity is ignored. Otherwise only its first occurrence from the bottom is
    	// removed, so a duplicate pushed earlier stays tracked.
    	if (activity != null) {
    		activityStack.remove(activity);
    	}
    }

    /**
     * 获取栈顶的Activity
     */
    public static Activity getTopActivity() {
        Activity activity = null;
        if (activityStack != null) {
            // Finishing activities found on top are dropped as they are met. If every entry is
            // finishing, the stack ends empty and the last one removed is returned; an empty
            // stack gives null.
            while (activityStack.size() > 0) {// 堆栈中有元素时，才循环判断
                activity = (Activity) activityStack.lastElement();
                if (activity.isFinishing()) {
                    activityStack.remove(activity);
                } else {
                    return activity;
                }
            }
        }

        return activity;
    }

    /**
     * 结束所有Activity
     */
    public static void finishAll() {
        if (activityStack != null) {
            // Walks by index over the size read before the loop, skipping null slots and finishing
            // only entries not already finishing. The stack is then cleared in one step, so
            // nothing stays tracked, even activities that were already finishing.
            for (int i = 0, size = activityStack.size(); i < size; i++) {
                if (activityStack.get(i) != null) {
                    if (!((Activity) activityStack.get(i)).isFinishing()) {
                        ((Activity) activityStack.get(i)).finish();
                    }
                }
            }
            activityStack.clear();
        }
    }

    /**
     * 获取堆栈的长度
     */
    public static int size() {
        // Returns 0 before the first push, since the stack does not exist yet.
        if (activityStack != null) {
            return activityStack.size();
        } else {
            return 0;
        }
    }

    static void killProcess() {
        try {
            // Activities are finished before the process goes away.
            finishAll();
            
            ActivityManager myManager = (ActivityManager) MyApp.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Asks the system to kill background processes of this package, then kills the own
            // process and exits the VM.
            myManager.killBackgroundProcesses(MyApp.getInstance().getApplicationContext().getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not a step above threw, so the process still ends if getting the
            // system service or finishing activities fails.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    public final void confirmExit(boolean confirmExit) {
        // With confirmation wanted and a MainTabActivity tracked, shows a non-cancelable dialog on
        // it: the positive button ends the process through ExitConfirmListener, and the negative
        // one only cancels the dialog. Otherwise, including confirmExit true with no
        // MainTabActivity, the process is ended at once.
        if (confirmExit && getMainTabActivity() != null) {
            new AlertDialog.Builder(getMainTabActivity())
                    .setTitle("退出程序").setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)

                    .setPositiveButton("确定", new ExitConfirmListener(this))
                    .setNegativeButton("取消", new ConfirmCancelListener(this))
                    .show();
        } else {
            killProcess();
        }
    }
}
