package net.welnobex.ydbus.utils;

import android.app.Activity;

import net.welnobex.model.entity.IssuedEvent;

/**
 * Another name for {@link IssueEventUtils#processEventClick(IssuedEvent, android.content.Context)}.
 */
public class EventJumpUtils extends IssueEventUtils {

    public static void jumpToEvent(IssuedEvent event, Activity activity) {
        processEventClick(event, activity);
    }
}
