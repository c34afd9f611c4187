/*
 * Holds the list of latest airport news items, each with a title, link, type code and content.
 */
package net.welnobex.ydbus.bean.apibean.airport;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.BaseModel;

/**
 * 机场 最新消息
 */

public class News extends BaseModel {
    public List<NewsItem> newsList;

    public static class NewsItem extends BaseModel {
        public String title;//最新消息标题
        public String url;//跳转地址
        public String type;//类型：14：机场最新消息
        public String content;//内容
    }
}
