/*
 * Wraps a list of charge records typed as Object. Because the list starts empty, the getter
 * returns a list rather than null unless a setter passes null.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

public class ChargeListEntity extends AbstractEntity {

  private List<Object> chargeEntityList=new ArrayList<Object>();

public List<Object> getChargeEntityList() {
	return chargeEntityList;
}

public void setChargeEntityList(List<Object> chargeEntityList) {
	this.chargeEntityList = chargeEntityList;
}
  
  
}
