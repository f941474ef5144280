/*
 * Carries an advertisement list on top of the common AbstractEntity data; the list starts empty,
 * not null, and holds untyped entries.
 */
package cn.cymezo.leyun.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告列表实体类
 */
public class AdvertisementListEntity extends AbstractEntity {
	public List<Object> chargeEntityList = new ArrayList<Object>();

	public List<Object> getChargeEntityList() {
		return chargeEntityList;
	}

	public void setChargeEntityList(List<Object> chargeEntityList) {
		this.chargeEntityList = chargeEntityList;
	}

}
