/*
 * Collects a mapping from query by-name to entity id for a view.
 */
package com.dormetia.hussar.core.entity72.po;

import java.util.HashMap;

public class EntityViewPo {
	private HashMap<String, String> entities = new HashMap<>();
	private HashMap<String, HashMap<String, String>> properties;

	/**
	 * A repeated queryByName replaces the earlier entity id, since HashMap.put keeps one value per
	 * key.
	 */
	public void addEntities(String queryByName, String entityId) {
		entities.put(queryByName, entityId);
	}
}
