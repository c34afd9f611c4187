/*
 * Tracks whether the app has any started activity and turns the transitions into foreground and
 * background events. A lifecycle callback object, attached through register, counts starts and
 * stops, then sets a shared volatile flag, calls every registered listener and uploads a page
 * event through DataUtil. It also keeps a static list of activities that are created and not yet
 * destroyed.
 */
package net.welnobex.ydbus.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.welnobex.ydbus.maidian.DataUtil;

public class AppFrontBackHelper {

	/**
	 * Added to in onActivityCreated and removed from in onActivityDestroyed, so it holds the
	 * activities whose create callback has run and whose destroy callback has not.
	 */
	public static List<Activity> store = new ArrayList<>();
	
	/**
	 * Copy-on-write, so a listener can add or remove listeners inside onFront or onBack without
	 * breaking the loop in progress.
	 */
	private static final List<OnAppStatusListener> sStatusListeners = new CopyOnWriteArrayList<>();
	private static volatile boolean sForeground = false;

	private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		// Counts activities started but not yet stopped. A starts (1), B starts (2), A stops (1):
		// only the 0 to 1 and 1 to 0 steps fire events, except across a configuration change.
		private int activityStartCount = 0;
		// Read at the next start after a stop. Across a rotation the stop sets it true, so the
		// count dropping to 0 and returning to 1 fires neither event, and it stays true until the
		// next stop.
		private boolean isChangingConfigurations = false;

		@Override
		public void onActivityStopped(Activity activity) {
			isChangingConfigurations = activity.isChangingConfigurations();
			if (--activityStartCount == 0 && !isChangingConfigurations) {
				notifyBackground();
				Log.d("qhg", "从前台切后台");

				DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("$AppEnd", "应用退出"));
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			if (++activityStartCount == 1 && !isChangingConfigurations) {
				notifyForeground();

				// The foreground listeners still fire for a splash screen; only the start upload
				// is skipped when the class's simple name is SplashActivity.
				if(!"SplashActivity".equals(activity.getClass().getSimpleName())){
					Log.d("qhg", "从后台切前台  ");
					DataUtil.uploadBuriedEncrypt(DataUtil.uploadPage("$AppStart", "应用启动"));
				}
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			store.remove(activity);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
			store.add(activity);
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

		}
	};
	
	static void notifyBackground(){
		dispatchBack();
	}

	public static void addStatusListener(OnAppStatusListener listener) {
		if (listener != null && !sStatusListeners.contains(listener)) {
			sStatusListeners.add(listener);
		}
	}
	
	static void notifyForeground(){
		dispatchFront();
	}
	
	private static void dispatchBack(){
		sForeground = false;
		for(OnAppStatusListener listener : sStatusListeners){
			listener.onBack();
		}
	}
	
	private static void dispatchFront(){
		// Set before the listeners run, so a listener that calls isForeground already sees the new
		// state.
		sForeground = true;
		for(OnAppStatusListener listener : sStatusListeners){
			listener.onFront();
		}
	}

	public static boolean isForeground(){
		return sForeground;
	}

	public static void removeStatusListener(OnAppStatusListener listener) {
		if (listener != null) {
			sStatusListeners.remove(listener);
		}
	}
	
	public interface OnAppStatusListener {
		void onFront();
		void onBack();
	}

	/**
	 * The counters live in this instance's callback object, so unRegister must be given the same
	 * helper instance that was registered.
	 */
	public void register(Application application){
		application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
	}
	
	public void unRegister(Application application){
		application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
	}


}
