/* Stand-in for the maker's engine (com.brivavan.android.resource.TextureManager): loads no texture, keeps the image package name. */
package com.brivavan.android.resource;

public class TextureManager {
	public static String imagePackage;

	public static void setUseImagePackage(String name) {
		imagePackage = name;
	}
}
