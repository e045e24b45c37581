/*
 * The contract for translating stored field values into display text, with optional caching.
 */
package com.dormetia.pms.platform.table.service.mean;

/** 字段含义：把存储值翻译为显示文本 */
public interface IFieldMean {
	public void setCacheIdValue(boolean cacheIdValue);

	public String getText(String value) throws Exception;
}
