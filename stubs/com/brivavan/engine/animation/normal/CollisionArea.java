/* Stand-in for the maker's engine (com.brivavan.engine.animation.normal.CollisionArea): a rectangle. */
package com.brivavan.engine.animation.normal;

public class CollisionArea {
	public float x, y, width, height;

	public CollisionArea(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
