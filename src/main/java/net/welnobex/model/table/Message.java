package net.welnobex.model.table;

import com.activeandroid.annotation.Column;
import com.google.gson.annotations.Expose;

/**
 * A received push message. time is already formatted for display when it is stored.
 */
public class Message {
    public static final String COL_MESSAGE_ID = "m_id";
    public static final String COL_TITLE = "m_title";
    public static final String COL_CONTENT = "m_content";
    public static final String COL_TIME = "m_time";

    @Expose
    @Column(index = true, name = COL_MESSAGE_ID, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public String messageId;

    @Expose
    @Column(name = COL_TITLE)
    public String title;

    @Expose
    @Column(name = COL_CONTENT)
    public String content;

    @Expose
    @Column(name = COL_TIME)
    public String time;

    public String getFormatTime() {
        return time == null ? "" : time;
    }
}
