/*
 * Holds one A/B test parameter: a key, a type and a value, all strings, plus a flag for whether it
 * is the hit key. AbTestInfoBean lists these and prints them through toString.
 */
package com.wm.netpoweranalysis.bean.abtest;

public class AbTestParamBean {
	private String paramKey;
	private String paramType;
	private String paramValue;
	private boolean isSelected; // 是否是命中的key

	/**
	 * isSelected stays false with this constructor.
	 */
	public AbTestParamBean(String paramKey, String paramType, String paramValue) {
		this.paramKey = paramKey;
		this.paramType = paramType;
		this.paramValue = paramValue;
	}

	public AbTestParamBean(String paramKey, String paramType, String paramValue, boolean isSelected) {
		this.paramKey = paramKey;
		this.paramType = paramType;
		this.paramValue = paramValue;
		this.isSelected = isSelected;
	}

	public AbTestParamBean() {
	}

	public String getParamKey() {
		return paramKey;
	}

	public String getParamType() {
		return paramType;
	}

	public String getParamValue() {
		return paramValue;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setParamKey(String paramKey) {
		this.paramKey = paramKey;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null field prints as 'null'.
		return "AbTestParamBean{" + "paramKey='" + paramKey + '\'' + ", paramType='" + paramType + '\''
				+ ", paramValue='" + paramValue + '\'' + ", isSelected=" + isSelected + '}';
	}
}
