package com.syretor.sector14.engine.items;

import com.syretor.sector14.engine.players.Tank;

/**
 * Effect a collected item applies to a tank.
 */
public interface ItemProcess {

	/**
	 * Processes the item
	 * @param tank Tank that gets the item
	 */
	void process(Tank tank);
	
}
