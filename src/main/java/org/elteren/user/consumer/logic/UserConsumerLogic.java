/*
 * Builds consumer-facing ApiUser entities from stored users, either from a list of ids or from one
 * account name. For id lists, users are read through a UserAccessor with sorting and paging, then
 * turned into LinkUsers whose optional lists are filled only for the requested entity parts, and
 * finally converted by the inherited getApiUser. The entity parts therefore decide both which
 * extra lookups run and which sections appear in the result.
 */
package org.elteren.user.consumer.logic;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.Admin;
import org.elteren.service.entity.type.MailStatus;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.user.entity.result.LinkUser;
import org.elteren.user.system.util.LinkUserActionContext;
import org.springframework.stereotype.Component;

@Component
public class UserConsumerLogic extends AbstractConsumerLogic {

	/**
	 * Always returns a non-null list. Sorting and paging are applied by the accessor through the
	 * sort field and order, start and size.
	 */
	public List<ApiUser> getApiUserList(List<Long> userIds, List<ConsumerRequestEntityPart> entityParts,
			SortOrder sortOrder, String sortField, int start, int size) {
		List<ApiUser> apiUserList = new ArrayList<ApiUser>();
		if (userIds != null && userIds.size() > 0) {
			List<LinkUser> linkUserList = this.getLinkUsersByUserIds(userIds, entityParts, sortOrder, sortField, start,
					size);
			if (linkUserList != null && linkUserList.size() > 0) {
				for (LinkUser linkUser : linkUserList) {
					// Entries can be null when a LinkUser is unavailable, since getApiUser returns
					// null for those.
					ApiUser apiUser = super.getApiUser(linkUser, entityParts);
					apiUserList.add(apiUser);
				}
			}
		}
		return apiUserList;
	}

	/**
	 * Returns an empty ApiUser for a blank or unknown account, but null when the found user is not
	 * available, because getApiUser yields null in that case.
	 */
	public ApiUser getApiUserByAccount(String account, List<ConsumerRequestEntityPart> entityParts) {
		ApiUser apiUser = new ApiUser();
		if (StringUtils.isNotBlank(account)) {
			LinkUser linkUser = this.userLogic.getLinkUserByAccount(account);
			if (linkUser != null) {
				apiUser = super.getApiUser(linkUser, entityParts);
			}
		}
		return apiUser;
	}

	private List<LinkUser> getLinkUsersByUserIds(List<Long> userIds, List<ConsumerRequestEntityPart> entityParts,
			SortOrder sortOrder, String sortField, int start, int size) {
		List<LinkUser> linkUsers = new ArrayList<LinkUser>();
		if (userIds != null && userIds.size() > 0) {
			// A new accessor is made for this call; it applies the sort field and order together
			// with the start/size window to the users matching the given ids.
			List<User> userList = this.getUserAccessor().findByUserIdList(userIds, new Index(start, size), sortField, sortOrder);
			if (userList != null && userList.size() > 0) {
				for (User user : userList) {
					LinkUser linkUser = this.getLinkUserByUser(user, entityParts);
					linkUsers.add(linkUser);
				}
			}
		}
		return linkUsers;
	}

	/**
	 * entityParts must be non-null, since it is queried with contains. A null user gives a
	 * LinkUser marked unavailable, which getApiUser later turns into null.
	 */
	private LinkUser getLinkUserByUser(User user, List<ConsumerRequestEntityPart> entityParts) {
		LinkUser linkUser = new LinkUser();
		if (user == null) {
			linkUser.setAvailable(false);
			return linkUser;
		}
		linkUser.setUserId(user.getId());
		linkUser.setAccount(user.getAccount());
		linkUser.setAdmin(Admin.YES.equals(user.getAdmin()));
		if (entityParts.contains(ConsumerRequestEntityPart.USER_NAME)) {
			linkUser.setNameList(this.userLogic.getUserNameListByUserId(user.getId()));
		}
		linkUser.setMail(user.getMail());
		linkUser.setLangCode(user.getLangCode());
		linkUser.setMailStatus(MailStatus.getStatus(user.getMailStatus()));
		linkUser.setUuid(user.getUuid());
		linkUser.setUrl(user.getUrl());
		linkUser.setDownloadCount(user.getDownloadCount());
		linkUser.setPopularity(user.getPopularity());
		if (entityParts.contains(ConsumerRequestEntityPart.USER_DESCRIPTION)) {
			linkUser.setDescriptionList(this.userLogic.getUserDescriptionListByUserId(user.getId()));
		}
		linkUser.setAvailable(true);
		linkUser.setMailAccessLevel(user.getMailAccessLevel());
		linkUser.setBelongingTo(user.getBelongingTo());
		linkUser.setBelongingToAccessLevel(user.getBelongingToAccessLevel());
		if (entityParts.contains(ConsumerRequestEntityPart.USER_PROFILE_REFERENCES)) {
			// The call receives linkUser as filled so far (id, account, mail, access levels and
			// any names or descriptions), so it must stay after those setters.
			linkUser.setProfileReferences(this.userLogic.getUserProfileReferences(linkUser));
		}
		// Tag text is fetched in the request's preferred language; getApiUser loads full tags only
		// when this list is non-empty, so without USER_TAGS the user shows no tags.
		if (entityParts.contains(ConsumerRequestEntityPart.USER_TAGS)) {
			linkUser.setTags(this.userTagLogic.getUserTagsString(user.getId(),
					LinkUserActionContext.getPreferedLanguage().getCode()));
		}
		linkUser.setCreateDate(user.getCreateDate());
		linkUser.setUpdateDate(user.getUpdateDate());
		if (entityParts.contains(ConsumerRequestEntityPart.USER_SNS)) {
			linkUser.setUserSnsList(this.userLogic.getUserSnsList(user.getId()));
		}
		return linkUser;
	}

	/**
	 * Returns a new instance on every call; none is kept between calls.
	 */
	private UserAccessor getUserAccessor() {
		return new UserAccessor();
	}
}
