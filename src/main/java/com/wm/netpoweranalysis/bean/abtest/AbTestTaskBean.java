/*
 * Pairs a task id with a single AbTestInfoBean and formats lists of such pairs as comma-joined
 * text.
 */
package com.wm.netpoweranalysis.bean.abtest;

import java.util.List;

public class AbTestTaskBean {
	private String taskId;
	private AbTestInfoBean clientAbInfoVOs;

	public AbTestTaskBean(String taskId, AbTestInfoBean clientAbInfoVO) {
		this.taskId = taskId;
		this.clientAbInfoVOs = clientAbInfoVO;
	}

	public AbTestTaskBean() {
	}

	/**
	 * 解析实体为：String
	 */
	public static String infoBeansToString(List<AbTestTaskBean> beanList) {
		// A non-empty list is joined by commas with no brackets; null or empty returns "[]".
		if (beanList == null || beanList.size() == 0) {
			return "[]";
		} else {
			StringBuilder tmpStr = new StringBuilder();

			for (int i = 0; i < beanList.size(); i++) {
				AbTestTaskBean bean = beanList.get(i);
				boolean isLast = (beanList.size() - 1) == i;
				tmpStr.append(bean.toString());
				if (!isLast) {
					tmpStr.append(",");
				}
			}
			return tmpStr.toString();
		}
	}

	public AbTestInfoBean getClientAbInfoVOs() {
		return clientAbInfoVOs;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setClientAbInfoVOs(AbTestInfoBean clientAbInfoVOs) {
		this.clientAbInfoVOs = clientAbInfoVOs;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public String toString() {
		// Embeds the info bean's own toString, params included, or null when none is set.
		return "AbTestTaskBean{" + "taskId='" + taskId + '\'' + ", clientAbInfoVOs=" + clientAbInfoVOs + '}';
	}
}
