/*
 * Builds a new share content entity on each call, with a fixed display name for this share target
 * and blank URL and image fields, so callers can change it freely.
 */
package cn.cymezo.leyun.service.impl;

import cn.cymezo.leyun.entity.ShareContentEntity;
import cn.cymezo.leyun.service.ShareContentService;

public class ShareContentServImpl_sina implements ShareContentService {

	@Override
	public ShareContentEntity getShareContentEntity() {
		ShareContentEntity sce= new ShareContentEntity();
		sce.setShare_C_name("新浪微博分享");
		sce.setShare_C_url("");
		sce.setShare_C_img("");
		return sce;
	}

}
