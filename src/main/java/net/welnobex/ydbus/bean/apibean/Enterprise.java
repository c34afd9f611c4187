/*
 * Holds an enterprise's alias, icon and id, and whether the user belongs to it.
 */
package net.welnobex.ydbus.bean.apibean;

public class Enterprise extends BaseModel {
	public String enterpriseAlias;
	public String enterpriseIcon;
	public String id;
	public boolean isEnterpriseUser;
}
