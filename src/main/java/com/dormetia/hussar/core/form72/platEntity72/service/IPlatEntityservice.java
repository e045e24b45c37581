package com.dormetia.hussar.core.form72.platEntity72.service;

import com.dormetia.hussar.core.form72.platEntity72.bo.IPlatEntityPatternBo;

/**
 * Lookup of an entity pattern by its code. Callers must handle the checked Exception.
 */
public interface IPlatEntityservice {
	/**
	 * 通过 编码查询
	 * 
	 * @param code
	 * @return IPlatEntityPatternBo bo
	 * @throws Exception
	 */
	IPlatEntityPatternBo loadByCode(String code) throws Exception;
}
