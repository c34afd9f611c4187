package net.welnobex.ydbus.module.transport.elecboard;

/**
 * Kind of item a search result refers to: an address, a station or a line.
 */
public enum ElecSearchResult {
    ADDRESS,    // 地址
    STATION,    // 站点
    LINE        // 线路
}
