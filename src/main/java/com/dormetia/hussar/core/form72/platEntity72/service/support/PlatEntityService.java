/*
 * Loads an entity pattern by code. It fetches the core-layer pattern business object from Factory
 * and has it initialize itself from the given code. The result is returned unchanged, and any
 * exception passes straight to the caller.
 */
package com.dormetia.hussar.core.form72.platEntity72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.form72.platEntity72.bo.IPlatEntityPatternBo;
import com.dormetia.hussar.core.form72.platEntity72.service.IPlatEntityservice;

public class PlatEntityService implements IPlatEntityservice {
	@Override
	public IPlatEntityPatternBo loadByCode(String entityByName) throws Exception {

		IPlatEntityPatternBo platEntityPatternBo = Factory.getService(
				Const.LAYER.CORE, IPlatEntityPatternBo.class).initByCode(
				entityByName);
		return platEntityPatternBo;

	}

}
