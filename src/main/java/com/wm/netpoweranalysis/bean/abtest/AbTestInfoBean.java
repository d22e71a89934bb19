/*
 * Holds one A/B test assignment: expiry and group flags, the group's version name, a cache
 * lifetime in seconds with a derived end time, and its AbTestParamBean entries. setTtl can
 * recompute the end time from the clock, and toString renders every field including the params.
 */
package com.wm.netpoweranalysis.bean.abtest;

import java.util.ArrayList;
import java.util.List;

public class AbTestInfoBean {
	private boolean taskExpire; // 是否是时间过期的task
	private boolean inGroup; // 是否已经加入任务组
	private String versionName; // 任务组名
	private long ttl; // client缓存的有效期，单位秒
	private long endTimeMillis; // 任务过期时间
	private List<AbTestParamBean> params;

	/**
	 * endTimeMillis stays 0 here; call setTtl with isChangeEndTime true to derive it.
	 */
	public AbTestInfoBean(boolean taskExpire, boolean inGroup, String versionName, long ttl,
			List<AbTestParamBean> params) {
		this.taskExpire = taskExpire;
		this.inGroup = inGroup;
		this.versionName = versionName;
		this.ttl = ttl;
		this.params = params;
	}

	public AbTestInfoBean() {
	}

	/**
	 * 解析实体为：String
	 */
	public static String infoBeansToString(List<AbTestInfoBean> beanList) {
		// A non-empty list is joined by commas without brackets, so two beans give "A,B", while
		// null or empty gives "[]".
		if (beanList == null || beanList.size() == 0) {
			return "[]";
		} else {
			StringBuilder tmpStr = new StringBuilder();

			for (int i = 0; i < beanList.size(); i++) {
				AbTestInfoBean bean = beanList.get(i);
				boolean isLast = (beanList.size() - 1) == i;
				tmpStr.append(bean.toString());
				if (!isLast) {
					tmpStr.append(",");
				}
			}
			return tmpStr.toString();
		}
	}

	/**
	 * Uses the same joining rule as infoBeansToString, applied to this bean's params for toString.
	 */
	private String paramsToString() {
		if (params == null || params.size() == 0) {
			return "[]";
		} else {
			StringBuilder tmpStr = new StringBuilder();

			for (int i = 0; i < params.size(); i++) {
				AbTestParamBean bean = params.get(i);
				boolean isLast = (this.params.size() - 1) == i;
				tmpStr.append(bean.toString());
				if (!isLast) {
					tmpStr.append(",");
				}
			}
			return tmpStr.toString();
		}
	}

	public long getEndTimeMillis() {
		return endTimeMillis;
	}

	public List<AbTestParamBean> getParams() {
		// A null field yields a fresh empty list, so items added to that list are not kept in the
		// bean.
		return params == null ? new ArrayList<AbTestParamBean>() : params;
	}

	public long getTtl() {
		return ttl;
	}

	public String getVersionName() {
		return versionName;
	}

	public boolean isInGroup() {
		return inGroup;
	}

	public boolean isTaskExpire() {
		return taskExpire;
	}

	public void setEndTimeMillis(long endTimeMillis) {
		this.endTimeMillis = endTimeMillis;
	}

	public void setInGroup(boolean inGroup) {
		this.inGroup = inGroup;
	}

	public void setParams(List<AbTestParamBean> params) {
		this.params = params;
	}

	public void setTaskExpire(boolean taskExpire) {
		this.taskExpire = taskExpire;
	}

	public void setTtl(long ttl, boolean isChangeEndTime) {
		this.ttl = ttl;
		// isChangeEndTime为true时根据ttl重新计算过期时间
		if (isChangeEndTime) {
			// ttl is in seconds, so a ttl of 300 sets the end time to now plus 300000 ms.
			this.setEndTimeMillis(System.currentTimeMillis() + ttl * 1000);
		}
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	@Override
	public String toString() {
		return "AbTestInfoBean{" + "taskExpire=" + taskExpire + ", inGroup=" + inGroup + ", versionName='" + versionName
				+ '\'' + ", ttl=" + ttl + ", endTimeMillis=" + endTimeMillis + ", params=" + paramsToString() + '}';
	}
}
