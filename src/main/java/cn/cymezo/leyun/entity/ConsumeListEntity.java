/*
 * Wraps a list of consumption records typed as Object. It starts as an empty list, so the getter
 * is non-null until a setter passes null.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

public class ConsumeListEntity extends AbstractEntity {
    private List<Object> consumeEntityList=new ArrayList<Object>();

	public List<Object> getConsumeEntityList() {
		return consumeEntityList;
	}

	public void setConsumeEntityList(List<Object> consumeEntityList) {
		this.consumeEntityList = consumeEntityList;
	}
    
    
}
