package net.welnobex.ydbus.module.body;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.network.body.BaseBody;

/**
 * The orders picked for one e-invoice, with their business type.
 */
public class BillNextBody extends BaseBody {
    public int bizType;
    public List<String> orderIds = new ArrayList<>();
}
