package cn.cymezo.leyun.service;

import cn.cymezo.leyun.entity.ShareContentEntity;

/**
 * 分享文案接口
 */
public interface ShareContentService {
	
	/**
	 * 由子类去实现该方法，来获取具体的分享文案 
	 */
	public ShareContentEntity getShareContentEntity();

}
