/*
 * Feeds an advertisement banner Gallery. With no ads it shows one default image. Otherwise it
 * reports Integer.MAX_VALUE items so the gallery scrolls endlessly, and it maps each position
 * modulo the list size onto an AdvertisementEntity. Image views are cached per ad index in
 * imageMap, their pictures load asynchronously, and every item is sized 305 by 58 dp converted to
 * pixels.
 */
package cn.cymezo.leyun.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.AdvertisementEntity;
import cn.cymezo.leyun.utils.ImageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexGalleryAdapter extends BaseAdapter {
	
	/**
	 * Filled by the caller; it starts empty, so the default image shows until ads are added.
	 */
	public List<Object> chargeEntityList = new ArrayList<Object>();
	private Context mContext;
	private int image_h;
	private int image_w;
	/**
	 * Keys are ad indices (position modulo list size), not gallery positions.
	 */
	private Map<Integer, ImageView> imageMap = new HashMap<Integer, ImageView>();

	public IndexGalleryAdapter(Context c) {
		mContext = c;
		// At density 1.5, the width is 305*1.5+0.5 = 458.0 → 458 px and the height is 58*1.5+0.5 =
		// 87.5 → 87 px.
		image_w = dip2px(c,305);
		image_h = dip2px(c,58);
		System.out.println("IndexGalleryAdapter ->>>>　image_h" + image_h +
				"   image_w ->>>>" + image_w);
	}

	public int getCount() {
		// Returns 1 when there are no ads, so the single default image is shown.
		return (chargeEntityList==null||chargeEntityList.size()<=0)?(1):Integer.MAX_VALUE;
	}

	public AdvertisementEntity getItem(int position) {
		// Expects an index within the list; getView always passes position modulo the size.
		return chargeEntityList.size()==0?null:(AdvertisementEntity)chargeEntityList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View i;
		if(chargeEntityList==null || chargeEntityList.size()==0){//没有广告数据时使用默认的广告位图片
			ImageView i1 = new ImageView(mContext);
			i1.setImageResource(R.drawable.lewan_index_ad_default);
			i1.setScaleType(ImageView.ScaleType.FIT_XY);
			i1.setLayoutParams(new Gallery.LayoutParams(image_w, image_h));
			i = i1;
		}
		else{
			// With 3 ads, position 7 maps to index 1. A cached view is reused only if it has no
			// parent; if that view is still attached, a new ImageView is built and replaces the
			// cache entry.
			if(imageMap.containsKey(position%chargeEntityList.size())
					&& imageMap.get(position%chargeEntityList.size()).getParent()==null){//缓存已存在，直接显示
				i = imageMap.get(position%chargeEntityList.size());
			}
			else{//缓存不存在
				AdvertisementEntity entity = getItem(position%chargeEntityList.size());
				ImageView i1 = new ImageView(mContext);
				i = i1;
				i1.setScaleType(ImageView.ScaleType.FIT_XY);
				i1.setLayoutParams(new Gallery.LayoutParams(image_w, image_h));
				imageMap.put(position%chargeEntityList.size(), i1);
				updateImage(i1,entity.getPic());
			}
			
		}
		
		return i;
	}
	
	public void updateImage(final ImageView iv, String url) {		
    	// There is no tag check; the drawable goes to whichever view was passed, whenever it
    	// arrives.
    	cn.cymezo.leyun.cache.AndroidCache.imageLoader.loadDrawable(url,new ImageCallback() {
            public void imageLoaded(Drawable imageDrawable,
                    String imageUrl) {
            	if(imageDrawable!=null)
            		iv.setBackgroundDrawable(imageDrawable);
            }
        });
    }
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */ 
    private int dip2px(Context context, float dipValue){
    	// Adding 0.5 before the int cast rounds to the nearest pixel.
    	final float scale = context.getResources().getDisplayMetrics().density;  
    	
    	// These printed values go only to standard output; only the returned value is used.
    	System.out.println("92px2dp  ->>>> " + (92/scale + 0.5f));
    	System.out.println("54px2dp  ->>>> " + (54/scale + 0.5f));
    	System.out.println("5px2dp  ->>>> " + (5/scale + 0.5f));
    	System.out.println("px2dp  ->>>> " + (5/scale + 0.5f));
    	System.out.println("5dp2px  ->>>> " + (5*scale + 0.5f));
        return (int) (dipValue*scale+ 0.5f);
    } 

}
