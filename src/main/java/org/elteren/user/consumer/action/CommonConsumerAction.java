/*
 * Consumer API endpoints for users. They list users by id, fetch one user by account, page a
 * user's info messages filtered by code, and hide messages of one type. Request values are bound
 * through the setters. Results are either streamed through the inherited output helpers or wrapped
 * in a JSON object with a success or error status.
 */
package org.elteren.user.consumer.action;

import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.api.entity.ApiUserInfoMessage;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.user.consumer.logic.UserConsumerLogic;
import org.elteren.user.entity.type.UserMessageType;
import org.elteren.user.logic.user.UserMessageLogic;
import org.springframework.beans.factory.annotation.Autowired;

public class CommonConsumerAction extends AbstractConsumerAction {

	private static final long serialVersionUID = 8106892830985320595L;

	private List<Long> userId;
	private String system;
	private String account;
	private boolean includeUserInfo;

	private List<Integer> codes;

	@Autowired
	protected UserMessageLogic userMessageLogic;

	@Autowired
	protected UserConsumerLogic userConsumerLogic;

	// 获取id为userId的用户的{code}类型的用户消息
	public void getUserInfoMessages() {
		// Only the first id in userId is used; a null or empty list throws here, before any output
		// is written.
		List<ApiUserInfoMessage> userMessages = userConsumerLogic.getUserInfoMessagesByUserId(userId.get(0), codes, includeUserInfo, start, size);
		outputApiEntityListForStream(userMessages);
	}

	/**
	 * 根据消息类型隐藏消息
	 */
	public String hideUserMessage() {
		JSONObject obj = new JSONObject();
		// Needs exactly one code and a first user id that is non-zero; any other input yields an
		// error status with an empty object.
		if (codes != null && codes.size() == 1 && userId != null && userId.size() > 0 && userId.get(0) != 0) {
			UserMessageType type = UserMessageType.getByCode(codes.get(0));
			boolean flag = userMessageLogic.hideUserMessage(type, userId.get(0));
			// The flag returned by hideUserMessage is reported under "hide".
			obj.put("hide", flag);
			setStream(obj, "success");
		} else {
			setStream(obj, "error");
		}
		return "json";
	}

	public void getApiUserList() {
		// Ascending unless a non-blank sortOrder string is given, which is then parsed by
		// SortOrder.getValue.
		SortOrder sortOrder = SortOrder.ASCENDING;
		if (StringUtils.isNotBlank(this.sortOrder)) {
			sortOrder = SortOrder.getValue(this.sortOrder);
		}
		// Unlike getUserInfoMessages, the whole userId list is passed on, together with the
		// requested entity parts and paging values.
		List<ApiUser> apiUserList = userConsumerLogic.getApiUserList(userId, getConsumerRequestEntityParts(), sortOrder, sort, start, size);
		outputApiEntityListForStream(apiUserList);
	}
	
	public void getApiUserByAccount() {
		ApiUser apiUser = userConsumerLogic.getApiUserByAccount(account, getConsumerRequestEntityParts());
		outputApiEntityForStream(apiUser);
	}

	public List<Long> getUserId() {
		return userId;
	}

	public void setUserId(List<Long> userId) {
		this.userId = userId;
	}

	public List<Integer> getCodes() {
		return codes;
	}

	public void setCodes(List<Integer> codes) {
		this.codes = codes;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public boolean isIncludeUserInfo() {
		return includeUserInfo;
	}

	public void setIncludeUserInfo(boolean includeUserInfo) {
		this.includeUserInfo = includeUserInfo;
	}
	
	@Override
	public String getSortOrder() {
		return sortOrder;
	}

	@Override
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getSortField() {
		return sort;
	}

	/**
	 * sortField is an alias that writes the inherited sort field, so both parameter names set the
	 * same value.
	 */
	public void setSortField(String sortField) {
		this.sort = sortField;
	}

}
