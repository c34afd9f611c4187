/*
 * Bean for one group of carpool cities, holding a header id, a grouping key and the list of city
 * names under that key.
 */
package net.welnobex.ydbus.module.carpool.bean.citypoolbean;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.BaseBean;

/**
 * description:顺风车全部城市
 */
public class AllCity extends BaseBean {

	public int headerId;
	public String cityKey;
	public List<String> cityNames;

}
