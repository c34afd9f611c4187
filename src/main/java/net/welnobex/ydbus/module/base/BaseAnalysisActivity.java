package net.welnobex.ydbus.module.base;

import net.welnobex.ydbus.utils.Analysis;

/**
 * Reports each screen's visits to the analytics service.
 */
public abstract class BaseAnalysisActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Analysis.onResume(this);
    }

    @Override
    protected void onPause() {
        Analysis.onPause(this);
        super.onPause();
    }
}
