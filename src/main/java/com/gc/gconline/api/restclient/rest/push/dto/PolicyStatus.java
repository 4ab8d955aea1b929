/*
 * Plain data holder for one status record, filled through the all-field constructor or the setters
 * and read through getters; when passed to RestConnectServiceImpl, Gson turns its fields into the
 * JSON request body.
 */
package com.gc.gconline.api.restclient.rest.push.dto;

import java.util.Date;

public class PolicyStatus {
	private String flowType;//流程类型
	private String nodeCode;
	/**
	 * When sent through RestConnectServiceImpl, Gson writes this date with the pattern
	 * yyyy-MM-dd'T'HH:mm:ss.SSSZ, which includes milliseconds and a numeric zone offset.
	 */
	private Date businessDate;
	private String systemSrc;
	private String policyNo;
	/**
	 * Gson uses the field name as the JSON key, so this value is sent as proposalno in lower case;
	 * renaming the field changes the payload.
	 */
	private String proposalno;
	private String bizSrc;
	private String agentCode;

	public PolicyStatus() {

	}

	/**
	 * Copies each argument into its field with no checks, so nulls pass through; Gson leaves null
	 * fields out of its output by default.
	 */
	public PolicyStatus(String flowType, String nodeCode, Date businessDate,
			String systemSrc, String policyNo, String proposalno,
			String bizSrc, String agentCode) {
		this.flowType = flowType;
		this.nodeCode = nodeCode;
		this.businessDate = businessDate;
		this.systemSrc = systemSrc;
		this.policyNo = policyNo;
		this.proposalno = proposalno;
		this.bizSrc = bizSrc;
		this.agentCode = agentCode;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getFlowType() {
		return flowType;
	}

	public void setFlowType(String flowType) {
		this.flowType = flowType;
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public Date getBusinessDate() {
		return businessDate;
	}

	public void setBusinessDate(Date businessDate) {
		this.businessDate = businessDate;
	}

	public String getSystemSrc() {
		return systemSrc;
	}

	public void setSystemSrc(String systemSrc) {
		this.systemSrc = systemSrc;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public String getProposalno() {
		return proposalno;
	}

	public void setProposalno(String proposalno) {
		this.proposalno = proposalno;
	}

	public String getBizSrc() {
		return bizSrc;
	}

	public void setBizSrc(String bizSrc) {
		this.bizSrc = bizSrc;
	}

}
