package com.syretor.sector14.engine.items;

/**
 * Hit test that lets a point, such as a tap, collect an item.
 */
public interface ItemTouchable {
	
	/**
	 * Check if coordinate collides the item
	 * @param x Horizontal coordinate to check
	 * @param y Vertical coordinate to check
	 * @return True if coord. collides
	 */
	boolean touch(float x, float y);

}
