/*
 * Single hook for filling a parameter's value from a form session.
 */
package com.dormetia.hussar.core.develop72.service.bo;

import com.dormetia.hussar.core.form72.bo.IFormSessionBo;

public interface IActionParamTypeBo {

	public void getInstanceValue(IFormSessionBo formSession);
}
