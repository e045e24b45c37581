package com.dormetia.hussar.mobile.waitdo.bo;

import com.google.gson.annotations.Expose;

public class WaitDoItemBo {

	@Expose(serialize = true, deserialize = true)
	private String content;
	
	/**
	 * 获取data.content
	 * @return content data.content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置 data.content
	 * @param content data.content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获取data.patternId
	 * @return patternId data.patternId
	 */
	public String getPatternId() {
		return patternId;
	}

	/**
	 * 设置 data.patternId
	 * @param patternId data.patternId
	 */
	public void setPatternId(String patternId) {
		this.patternId = patternId;
	}

	@Expose(serialize = true, deserialize = true)
	private String patternId;
	
	/**
	 * 比较对象
	 * @param obj WaitDoItemBo对象
	 * @return boolean
	 */
	public boolean equals(WaitDoItemBo obj) {
		if (obj == null) {
			if (this == null)
				return true;
			return false;
		}
		if (this.content != obj.getContent()) {
			if (this.content == null || !this.content.equals(obj.getContent()))
				return false;
		}
		if (this.patternId != obj.getPatternId()) {
			if (this.patternId == null || !this.patternId.equals(obj.getPatternId()))
				return false;
		}
		return true;
	}
	
}
