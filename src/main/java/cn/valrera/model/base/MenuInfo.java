/*
 * Holds one menu entry as a plain mutable bean: a numeric id, a display label and a tag of any
 * type that callers may fill with the data object the entry stands for. No value is checked or
 * copied.
 */
package cn.valrera.model.base;

/**
 * 菜单信息
 * 
 */
public class MenuInfo
{

	/**
	 * 菜单ID
	 */
	private long menuId;
	/**
	 * 菜单标签
	 */
	private String menuLabel;
	/**
	 * 标识,可直接将菜单对应的数据对象放入
	 */
	private Object tag;

	public long getMenuId()
	{
		return menuId;
	}

	public String getMenuLabel()
	{
		return menuLabel;
	}

	public Object getTag()
	{
		return tag;
	}

	public void setMenuId(long menuId)
	{
		this.menuId = menuId;
	}

	public void setMenuLabel(String menuLabel)
	{
		this.menuLabel = menuLabel;
	}

	public void setTag(Object tag)
	{
		this.tag = tag;
	}

	public MenuInfo()
	{
		super();
	}

	/**
	 * Sets all three fields in one step. The no-argument constructor instead leaves menuId at 0
	 * and both references null until the setters run.
	 */
	public MenuInfo(long menuId, String menuLabel, Object tag)
	{
		super();
		this.menuId = menuId;
		this.menuLabel = menuLabel;
		this.tag = tag;
	}

}
