/*
 * Holds one dynamic entry, its text and create time. setMapToEntity fills it from a string
 * Hashtable keyed by the two names in fieldNames.
 */
package cn.cymezo.leyun.entity;

import java.util.Hashtable;

public class DynamicEntity extends AbstractEntity {
	private static final String[] fieldNames = { "dynamic", "create_time" };
	private String dynamic;

	private String create_time;

	public static String[] getFieldnames() {
		return fieldNames;
	}

	public String getDynamic() {
		return dynamic;
	}

	public void setDynamic(String dynamic) {
		this.dynamic = dynamic;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * A key missing from the table leaves the matching field null, even if it held a value before.
	 */
	public void setMapToEntity(Hashtable<String, String> table) {

		setCreate_time(table.get("create_time"));
		setDynamic(table.get("dynamic"));
	}

}
