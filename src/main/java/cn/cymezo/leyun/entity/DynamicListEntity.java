/*
 * Keeps a count and a list of DynamicEntity objects. setMapVectorToEntityVector rebuilds that list
 * from string tables, one entity per table and in the same order.
 */
package cn.cymezo.leyun.entity;

import java.util.Hashtable;
import java.util.List;

public class DynamicListEntity extends AbstractEntity {

	/**
	 * Count defaults to "0" and is not updated when the list is rebuilt.
	 */
	private String count = "0";

	/**
	 * Starts null, so setDynamicList must be called before setMapVectorToEntityVector, which
	 * otherwise throws NullPointerException.
	 */
	private List<Object> dynamicList;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<Object> getDynamicList() {
		return dynamicList;
	}

	public void setDynamicList(List<Object> dynamicList) {
		this.dynamicList = dynamicList;
	}

	public void setMapVectorToEntityVector(List<Hashtable<String, String>> v) {

		// Empties the existing list in place by removing its head each time, so the list given to
		// setDynamicList must accept removal. Anyone holding a reference to it sees the new
		// contents.
		while (dynamicList.size() > 0) {
			dynamicList.remove(0);
		}

		// An empty input leaves the list empty. Three tables produce three entities.
		for (int i = 0; i < v.size(); i++) {

			DynamicEntity de = new DynamicEntity();

			Hashtable<String, String> table = v.get(i);

			de.setMapToEntity(table);

			dynamicList.add(de);
		}
	}

}
