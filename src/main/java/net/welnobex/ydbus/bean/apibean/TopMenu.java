/*
 * Describes a top tab menu as a list of items, each holding a display name, code, type and sort
 * number.
 */
package net.welnobex.ydbus.bean.apibean;

import java.util.List;

public class TopMenu extends BaseModel {
    public List<MenuItem> tabMenuList;

    public static class MenuItem extends BaseModel {
        public String name;
        public String code;
        public String type;
        public int sortNo;

        /**
         * Stores all four values exactly as passed, with no checks or defaults.
         */
        public MenuItem(String name, String code, String type, int sortNo) {
            this.name = name;
            this.code = code;
            this.type = type;
            this.sortNo = sortNo;
        }
    }

}
