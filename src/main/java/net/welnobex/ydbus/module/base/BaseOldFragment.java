/*
 * Fragment whose PausedHandler is paused in onPause and resumed in onResume. The handler routes
 * messages back to the overridable processMessage and storeMessage hooks.
 */
package net.welnobex.ydbus.module.base;

import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import java.lang.ref.WeakReference;

public class BaseOldFragment extends Fragment {
    /**
     * Exposes this fragment's lifecycle events for binding Rx streams.
     */
    protected final LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    private PausedHandler mHandler = new Handler(this);

    public PausedHandler getHandler() {
        return mHandler;
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.resume();
    }
    protected void processMessage(Message msg) {

    }

    /**
     * Default answer that the handler relays for each message while the fragment is reachable.
     * Subclasses override it per message.
     */
    protected boolean storeMessage(Message msg) {
        return true;
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive. Once the fragment
     * has been collected, messages are dropped and storeMessage answers false.
     */
    private static class Handler extends PausedHandler {
        private WeakReference<BaseOldFragment> mFragment;

        Handler(BaseOldFragment Fragment) {
            mFragment = new WeakReference<>(Fragment);
        }

        @Override
        protected void processMessage(Message msg) {
            BaseOldFragment Fragment = mFragment.get();
            if (Fragment != null)
                Fragment.processMessage(msg);
        }

        @Override
        protected boolean storeMessage(Message message) {
            BaseOldFragment Fragment = mFragment.get();
            return Fragment != null && Fragment.storeMessage(message);
        }
    }
}
