/*
 * Serializable base holding a guid and a name; the name getter replaces a null name with a default
 * label and keeps it.
 */
package com.dormetia.hussar.core.utils;

import java.io.Serializable;

public class HussarEntity implements Serializable {
	private static final long serialVersionUID = 3977863233940941069L;

	protected String guid;
	protected String name;
	public String getGuid() {
		return this.guid;
	}

	public String getName() {
		if (this.name == null) {
			this.name = "未命名";
		}
		return this.name;
	}
}
