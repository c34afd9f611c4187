package net.welnobex.ydbus.util;

import android.app.Activity;

import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.utils.IssueEventUtils;

/**
 * The older screens' name for {@link IssueEventUtils#processEventClick(IssuedEvent, android.content.Context)}.
 */
public class EventJumpUtils extends IssueEventUtils {

    public static void jump(IssuedEvent event, Activity activity) {
        processEventClick(event, activity);
    }
}
