package com.dormetia.hussar.core.base72.bo;

import com.dormetia.hussar.core.utils.IHussarJson;

/**
 * <p>Module:定义基础JSONObject</p>
 *
 */
public abstract class HussarJsonObject implements IHussarJson {
}
