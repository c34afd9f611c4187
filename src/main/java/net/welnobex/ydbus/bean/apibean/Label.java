/*
 * A list label with a title, a resource id and a size; getItemType always returns TYPE_LABEL
 * (2000).
 */
package net.welnobex.ydbus.bean.apibean;

import com.mdroid.lib.recyclerview.MultipleEntity;

/**
 * label
 */
public class Label extends BaseModel implements MultipleEntity {

    public String title;
    public int    resId;
    public int    size;

    @Override
    public int getItemType() {
        return ItemType.TYPE_LABEL;
    }
}
