/*
 * Manages user accounts: it creates users from social-login provider data, loads users into
 * LinkUser view objects, and saves edits back to the user, name, description, image, SNS, profile
 * reference, open-id and tag stores. Reads go through getLinkUserByUser, which builds a LinkUser
 * from the User row plus per-language names and descriptions whose language Language.hasLanguage
 * accepts, SNS links, references and tags. Writes go through updateUserBase and the name,
 * description and SNS helpers, which delete a user's existing rows before inserting the given
 * ones. These writes also add or remove user messages for a missing e-mail, a missing image or a
 * pending verification. E-mail verification stores a random UUID and MailStatus SEND on the user
 * and mails that code; verifyUserProfileEmail later moves the status to SUCCESS. A new accessor is
 * built on every call, so the class keeps no state beyond its injected logic beans.
 */
package org.elteren.user.logic.user;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.common.logic.mail.MailLogic;
import org.elteren.common.util.LinkCommonSocialUserAccountUtil;
import org.elteren.entity.search.indexer.executor.SearchIndexCreatorLogicExecutor;
import org.elteren.service.accessor.db.UserAccessor;
import org.elteren.service.accessor.db.UserDescriptionAccessor;
import org.elteren.service.accessor.db.UserImageAccessor;
import org.elteren.service.accessor.db.UserNameAccessor;
import org.elteren.service.accessor.db.UserOpenIdAccessor;
import org.elteren.service.accessor.db.UserProfileReferenceAccessor;
import org.elteren.service.accessor.db.UserSnsAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserDescription;
import org.elteren.service.entity.db.UserImage;
import org.elteren.service.entity.db.UserName;
import org.elteren.service.entity.db.UserOpenId;
import org.elteren.service.entity.db.UserProfileReference;
import org.elteren.service.entity.db.UserSns;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.param.mail.MailMessage;
import org.elteren.service.entity.type.Admin;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.MailContentType;
import org.elteren.service.entity.type.MailStatus;
import org.elteren.service.entity.type.SocialNetworkService;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.ImageNotFoundException;
import org.elteren.service.util.ThumbNail;
import org.elteren.statistic.service.multithread.manager.UserStatisticManager;
import org.elteren.user.entity.result.LangValuePair;
import org.elteren.user.entity.result.LinkUser;
import org.elteren.user.entity.result.LinkUserProfileReference;
import org.elteren.user.entity.result.LinkUserSns;
import org.elteren.user.entity.type.UserMessageType;
import org.elteren.user.logic.tag.UserTagLogic;
import org.elteren.user.system.util.LinkUserActionContext;
import org.elteren.user.system.util.SystemProperties;
import org.elteren.user.system.util.UserCustomizedSearchIndexCreator;
import org.elteren.user.system.util.UserMessageProperties;
import org.elteren.user.system.util.VelocityUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserLogic {
	/**
	 * Size argument passed to ThumbNail.getBase64 when a profile image is turned into a stored
	 * Base64 thumbnail.
	 */
	private static final int IMAGE_SIZE = 200;

	@Autowired
	private UserMessageLogic userMessageLogic;

	@Autowired
	private MailLogic mailLogic;

	@Autowired
	private UserTagLogic userTagLogic;

	public User getUserById(long id) {
		final User user = getUserAccessor().findByUserId(id);
		return user;
	}

	/**
	 * Returns null when no open-id row matches the provider id and provider user id pair.
	 * Otherwise it loads the user that row points to by its user id.
	 */
	public User getUserByOpenId(final String providerUserId, final int providerId) {
		final UserOpenId userOpenId = getUserOpenIdAccessor().findByProviderIdAndProviderUserId(providerId,
				providerUserId);
		User user = null;
		if (userOpenId != null) {
			user = getUserById(userOpenId.getUserId());
		}
		return user;
	}

	public boolean isUserExistsForOpenId(final String providerUserId, final int providerId) {
		final User user = getUserByOpenId(providerUserId, providerId);
		if (user != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Builds a user from provider data in a fixed order. The User row is written first through
	 * updateUserBase, so the later steps (description, names, open id) all work on the User it
	 * returns. The account is made unique by createTempUserAccount and then stripped of forbidden
	 * characters. Mail status starts as NONE and the delete flag starts empty. A blank description
	 * is saved in the preferred language because forceUpdateBlankValue is true. A null provider
	 * name yields a random ten-letter account and a name pair with a null value, which
	 * updateUserName skips, so no name row is stored.
	 */
	public User createUser(final int providerId, String providerUserName, final String email, final String providerUserId, final String secret) {
		providerUserName = createTempUserAccount(providerUserName);// Temp user account
		User user = null;
		final UserOpenId userOpenId = new UserOpenId();

		// Till user change his/her account
		final String userAccount = generateValidUserAccount(providerUserName);
		final LinkUser linkUser = new LinkUser();
		linkUser.setAccount(userAccount);
		linkUser.setMail(email);
		linkUser.setMailStatus(MailStatus.NONE);
		linkUser.setDeleteFlag("");
		linkUser.setCreateDate(new Date());
		user = updateUserBase(linkUser);

		// Updating OpenIds
		userOpenId.setProviderId(providerId);
		userOpenId.setProviderUserId(providerUserId);
		userOpenId.setSecret(secret);
		// Updating User names
		final List<LangValuePair> userNames = getLangValuePairForDefaultLang(providerUserName, true);

		// Updating User description
		final List<LangValuePair> userDescriptions = getLangValuePairForDefaultLang("", true);
		updateUserDescription(user, userDescriptions, true);

		updateUserName(user, userNames);
		updateUserOpenId(user, userOpenId);
		
		UserStatisticManager.countUsers();
		return user;
	}
	
	/**
	 * Stores the thumbnail even when the result is blank. A blank result adds the
	 * VALIDATE_USER_IMAGE message with the profile URL, and a non-blank one removes it. If
	 * ThumbNail throws ImageNotFoundException, nothing is merged and the message is added.
	 */
	public void mergeUserImage(final long userId, File file) {
		try {
			String imgBase64String = ThumbNail.getBase64(file, IMAGE_SIZE);
			final UserImageAccessor userImageAccessor = new UserImageAccessor();
			userImageAccessor.merge(userId, imgBase64String);
			if (StringUtils.isBlank(imgBase64String)) {
				updateUserMessages(userId, UserMessageType.VALIDATE_USER_IMAGE,UserMessageProperties.getInstance().getUserProfileUrl());
			} else {
				deleteUserMessages(userId, UserMessageType.VALIDATE_USER_IMAGE);
			}
		} catch (ImageNotFoundException e) {
			updateUserMessages(userId, UserMessageType.VALIDATE_USER_IMAGE,UserMessageProperties.getInstance().getUserProfileUrl());
			e.printStackTrace();
		}
	}
	
	public LinkUser getLinkUserByAccount(String account) {
		final User user = getUserAccessor().findByUserAccount(account);
		return getLinkUserByUser(user);
	}

	/**
	 * Returns 0 for a blank account or one with no matching user, so callers must treat 0 as "not
	 * found".
	 */
	public long getUserIdByAccount(String account) {
		if (StringUtils.isNotBlank(account)) {
			final User user = getUserAccessor().findByUserAccount(account);
			if (user != null) {
				return user.getId();
			}
		}
		return 0;
	}

	/**
	 * A null user yields a LinkUser marked unavailable with no other fields set. The user id is
	 * set before getUserProfileReferences runs, because that method reads the id from the LinkUser
	 * being filled. Tags are read in the preferred language of the current action context.
	 */
	public LinkUser getLinkUserByUser(final User user) {
		final LinkUser linkUser = new LinkUser();
		if (user == null) {
			linkUser.setAvailable(false);
			return linkUser;
		}
		linkUser.setUserId(user.getId());
		linkUser.setAccount(user.getAccount());
		linkUser.setAdmin(Admin.YES.equals(user.getAdmin()));
		linkUser.setNameList(getUserNameListByUserId(user.getId()));
		linkUser.setMail(user.getMail());
		linkUser.setLangCode(user.getLangCode());
		linkUser.setMailStatus(MailStatus.getStatus(user.getMailStatus()));
		linkUser.setUuid(user.getUuid());
		linkUser.setUrl(user.getUrl());
		linkUser.setDownloadCount(user.getDownloadCount());
		linkUser.setPopularity(user.getPopularity());
		linkUser.setDescriptionList(getUserDescriptionListByUserId(user.getId()));
		linkUser.setAvailable(true);
		linkUser.setMailAccessLevel(user.getMailAccessLevel());
		linkUser.setBelongingTo(user.getBelongingTo());
		linkUser.setBelongingToAccessLevel(user.getBelongingToAccessLevel());
		linkUser.setProfileReferences(getUserProfileReferences(linkUser));
		linkUser.setTags(userTagLogic.getUserTagsString(user.getId(),
				LinkUserActionContext.getPreferedLanguage().getCode()));
		linkUser.setCreateDate(user.getCreateDate());
		linkUser.setUpdateDate(user.getUpdateDate());
		linkUser.setUserSnsList(getUserSnsList(user.getId()));
		return linkUser;
	}

	public LinkUser getLinkUserByUserId(long userId) {
		final User user = getUserById(userId);
		final LinkUser linkUser = getLinkUserByUser(user);
		return linkUser;
	}

	/**
	 * Null or empty ids give an empty list. Sorting and paging are applied by the query through
	 * the sort field and order and Index(start, size).
	 */
	public List<LinkUser> getLinkUsersByUserIds(List<Long> userIds, SortOrder sortOrder, String sortField, int start,
			int size) {
		// The result keeps the order in which the accessor returns rows. Each row is expanded
		// through getLinkUserByUser, which costs several further lookups per user.
		List<LinkUser> linkUsers = new ArrayList<LinkUser>();
		if (userIds != null && userIds.size() > 0) {
			List<User> userList = getUserAccessor().findByUserIdList(userIds, new Index(start, size), sortField, sortOrder);
			if (userList != null && userList.size() > 0) {
				for (User user : userList) {
					LinkUser linkUser = getLinkUserByUser(user);
					linkUsers.add(linkUser);
				}
			}
		}
		return linkUsers;
	}

	/**
	 * Rows whose language code Language.hasLanguage rejects are dropped. A user whose only names
	 * are in unknown languages therefore gets an empty list.
	 */
	public List<LangValuePair> getUserNameListByUserId(final long userId) {
		final UserNameAccessor userNameAccessor = new UserNameAccessor();
		final List<UserName> userNameList = userNameAccessor.findByUserId(userId);
		final List<LangValuePair> list = new ArrayList<LangValuePair>();
		if (userNameList != null && userNameList.size() > 0) {
			for (UserName userName : userNameList) {
				LangValuePair pair = null;
				if (Language.hasLanguage(userName.getLangCode())) {
					pair = new LangValuePair();
					pair.setLangCode(userName.getLangCode());
					pair.setValue(userName.getName());
					list.add(pair);
				}
			}
		}
		return list;
	}

	/**
	 * Same mapping as for names: only descriptions in a language that Language.hasLanguage accepts
	 * become pairs.
	 */
	public List<LangValuePair> getUserDescriptionListByUserId(long userId) {
		final UserDescriptionAccessor userDescriptionAccessor = new UserDescriptionAccessor();
		final List<UserDescription> userDescriptionList = userDescriptionAccessor.findByUserId(userId);
		final List<LangValuePair> list = new ArrayList<LangValuePair>();
		if (!userDescriptionList.isEmpty()) {
			for (UserDescription userDescription : userDescriptionList) {
				LangValuePair pair = null;
				if (Language.hasLanguage(userDescription.getLangCode())) {
					pair = new LangValuePair();
					pair.setLangCode(userDescription.getLangCode());
					pair.setValue(userDescription.getDescription());
					list.add(pair);
				}
			}
		}
		return list;
	}

	/**
	 * Starts from one entry per SocialNetworkService, sorted by id, and copies in each stored URL
	 * whose SNS type id matches. Services the user never saved stay in the list without a URL. If
	 * two stored rows share a type, the later row's URL wins.
	 */
	public List<LinkUserSns> getUserSnsList(long userId) {
		List<LinkUserSns> linkUserSnsList = fillAllDefaultSnsInfo();
		UserSnsAccessor userSnsAccessor = new UserSnsAccessor();
		List<UserSns> userSnsList = userSnsAccessor.getByUserId(userId);
		if (userSnsList != null && userSnsList.size() > 0) {
			for (UserSns userSns : userSnsList) {
				for (LinkUserSns linkUserSns : linkUserSnsList) {
					if (userSns.getSnsType().getId() == linkUserSns.getSnsId()) {
						linkUserSns.setSnsUrl(userSns.getSnsUrl());
					}
				}
			}
		}
		return linkUserSnsList;
	}

	/**
	 * Random UUID string, used as the e-mail verification code that is stored on the user and
	 * placed in the mail.
	 */
	public String generateUuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Loads references with a default Index and links each result back to the given LinkUser. The
	 * user id must already be set on that LinkUser.
	 */
	public List<LinkUserProfileReference> getUserProfileReferences(LinkUser user) {
		List<LinkUserProfileReference> linkUserProfileRefs = new ArrayList<LinkUserProfileReference>();
		List<UserProfileReference> userProfRefs = getUserProfileReferenceAccessor().findByUserId(user.getUserId(),
				new Index());

		for (UserProfileReference userProfileRef : userProfRefs) {
			LinkUserProfileReference linkUserProfRef = new LinkUserProfileReference();
			linkUserProfRef.setAuthor(userProfileRef.getAuthor());
			linkUserProfRef.setJournalIssue(userProfileRef.getJournalIssue());
			linkUserProfRef.setJournalPage(userProfileRef.getJournalPage());
			linkUserProfRef.setJournalTitle(userProfileRef.getJournalTitle());
			linkUserProfRef.setJournalVolume(userProfileRef.getJournalVolume());
			linkUserProfRef.setNote(userProfileRef.getNote());
			linkUserProfRef.setReferenceId(userProfileRef.getReferenceId());
			linkUserProfRef.setTitle(userProfileRef.getTitle());
			linkUserProfRef.setUrl(userProfileRef.getUrl());
			linkUserProfRef.setUser(user);
			linkUserProfileRefs.add(linkUserProfRef);
		}

		return linkUserProfileRefs;
	}

	/**
	 * The mail goes to newEmail. It is sent first; if send throws LinkException, the status, code
	 * and message updates never run and the exception reaches the caller. After a successful send
	 * the status becomes SEND and the code is saved for verifyUserProfileEmail. The
	 * VERIFY_USER_EMAIL message is merged with no parameter. Returns the code, or null when
	 * nothing was sent, for example for an unknown user id or an unchanged address of an existing
	 * user.
	 */
	public String sendUserVerificationEmail(long userId, String oldEmail, String newEmail, String mailSubject,
			boolean newUser) throws LinkException {
		String uuId = null;
		User user = getUserById(userId);
		// A new user is sent the mail for any address given; without one there is nothing to verify.
		if (user != null && (isRequiredToResendMail(oldEmail, newEmail) || (newUser && StringUtils.isNotBlank(newEmail)))) {
			uuId = generateUuid();
			String userName = getUserFullName(userId);
			// Sending mail
			sendUserVerificationMailForNewUser(userName, newEmail, uuId, mailSubject);
			// Updating user status;
			updateUserMailVerificationStatus(user, MailStatus.SEND);
			// Saving validation code for future references;
			updateUserMailVerificationCode(user, uuId);
			// For refreshing user messages
			updateUserMessages(userId, UserMessageType.VERIFY_USER_EMAIL, null);
		}
		return uuId;
	}

	/**
	 * Unlike sendUserVerificationEmail, this sends to the address already stored on the account,
	 * with no check that the address changed. Every call makes a new code, which overwrites the
	 * previous one.
	 */
	public String resendUserFerificationEmail(String account, String mailSubject) throws LinkException {
		String uuId = null;
		final User user = getUserAccessor().findByUserAccount(account);
		if (user != null) {
			uuId = generateUuid();
			String userName = getUserFullName(user.getId());
			// Sending mail
			sendUserVerificationMailForNewUser(userName, user.getMail(), uuId, mailSubject);
			// Saving validation code for future references;
			updateUserMailVerificationCode(user, uuId);
			// Updating user status;
			updateUserMailVerificationStatus(user, MailStatus.SEND);
			updateUserMessages(user.getId(), UserMessageType.VERIFY_USER_EMAIL, null);

		}
		return uuId;
	}

	/**
	 * This method should be using to modify user account related things like
	 * bio image, user name, user email, etc.
	 * 
	 * @param linkUser
	 * @param userImage
	 * @param mailSubject
	 * @param newUser
	 */
	public void updateUserAccountDetails(final LinkUser linkUser, final File userImage, final String mailSubject, boolean newUser)
			throws LinkException {
		// The old address must be read before updateUserBase overwrites the mail field; otherwise
		// the later change check would always see equal addresses and send no verification mail.
		final String oldEmail = getOldEmailAddress(linkUser.getUserId());
		final User user = updateUserBase(linkUser);

		if (user != null) {
			// Updating User names
			updateUserName(user, linkUser.getNameList());
			// Updating User description
			updateUserDescription(user, linkUser.getDescriptionList(), true);

			// Update user Profile Reference info
			updateUserProfileReference(linkUser.getProfileReferences());

			// Update user tags
			userTagLogic.saveUserTags(linkUser.getTagsAsList(), user,
					LinkUserActionContext.getPreferedLanguage().getCode());

			// Update user Social networking site URLs
			updateUserSnsUrls(user, linkUser.getUserSnsList());

			// Without a new image file, any pending image message is removed rather than added.
			if (userImage != null) {
				// Merge image to user
				mergeUserImage(user.getId(), userImage);
			} else {
				// Removing the user message
				deleteUserMessages(user.getId(), UserMessageType.VALIDATE_USER_IMAGE);
			}
			// For email verification;
			sendUserVerificationEmail(linkUser.getUserId(), oldEmail, linkUser.getMail(), mailSubject, newUser);
			
			//Updating search index for updated user
			SearchIndexCreatorLogicExecutor.updateSearchIndex(new UserCustomizedSearchIndexCreator(), user.getId());
		}

	}

	/**
	 * Returns null for a null user. Otherwise it passes the user's preferred-language full name
	 * and stored fields to the overload below and trims the response.
	 */
	public String getEncryptedConsumerUserAccountRessponse(final User user, final String socialProvider,
			final String instanseId, boolean isNewUser) {
		if (user != null) {
			String response = getEncryptedConsumerUserAccountRessponse(user.getId(), getUserFullName(user.getId()),
					user.getMail(), user.getAccount(), user.getLangCode(), socialProvider, user.getAdmin(), instanseId,
					isNewUser);
			return StringUtils.trim(response);
		}
		return null;
	}

	/**
	 * If the helper throws LinkException, the trace is printed and null is returned. The
	 * VALIDATE_USER_EMAIL message is merged only after a successful encryption, and only when the
	 * e-mail is null or empty.
	 */
	public String getEncryptedConsumerUserAccountRessponse(final long userId, final String userName, final String email,
			final String account, final String langCode, final String socialProvider, final Admin admin,
			final String instanseId, boolean isNewUser) {

		LinkCommonSocialUserAccountUtil helper = LinkCommonSocialUserAccountUtil.LinkCommonSocialUserAccountUtilBuilder.createInstanse();

		try {
			String response = helper.getEncryptedUserResponseForConsumer(userId, userName, email, account, langCode,
					socialProvider, instanseId, isNewUser, admin);
			if (StringUtils.isEmpty(email)) {
				userMessageLogic.mergeMessage(UserMessageType.VALIDATE_USER_EMAIL, userId);
			}
			return response.trim();
		} catch (LinkException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getEncryptedConsumerErrorRessponse(final String errCode, final String errMessage,
			final String providerErrCode, final String providerErrDescription) {
		// Both errCode and errMessage must be non-blank; otherwise null is returned without
		// calling the helper. The provider code and description may be blank.
		if (StringUtils.isNotBlank(errCode) && StringUtils.isNotBlank(errMessage)) {
			LinkCommonSocialUserAccountUtil helper = LinkCommonSocialUserAccountUtil.LinkCommonSocialUserAccountUtilBuilder.createInstanse();
			try {
				String response = helper.getEncryptedErrorResponseForConsumer(errCode, errMessage, providerErrCode,
						providerErrDescription);
				return response;
			} catch (LinkException e) {
				e.printStackTrace();
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns an empty string, not null, when the user has no stored image.
	 */
	public String getUserImageBase64ByUserId(long userId) {
		UserImage userImage = getUserImageAccessor().findByUserId(userId);
		String result = "";
		if (userImage != null) {
			result = userImage.getImage();
		}
		return result;
	}

	/**
	 * Verification succeeds only if a user is found for the code, its status is SEND and the
	 * stored UUID equals the code, ignoring case and surrounding spaces. On success the status
	 * becomes SUCCESS, the stored code is set to null and the VERIFY_USER_EMAIL message is
	 * deleted. Any other case returns false and changes nothing.
	 */
	public boolean verifyUserProfileEmail(String mailAuthCode) {
		User user = getUserAccessor().findUserByUuId(mailAuthCode);
		if (user != null) {

			MailStatus currentStatus = MailStatus.getStatus(user.getMailStatus());
			if (currentStatus == MailStatus.SEND) {
				String uuId = user.getUuid();
				// Validating with actual GUID stored to the user
				if (mailAuthCode.trim().equalsIgnoreCase(uuId.trim())) {
					updateUserMailVerificationStatus(user, MailStatus.SUCCESS);
					// clearing user email verification code
					updateUserMailVerificationCode(user, null);
					// Deleting verify user email message
					userMessageLogic.deleteMessageOnExist(UserMessageType.VERIFY_USER_EMAIL, user.getId());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only when a user is found for the code and that user's status is SUCCESS.
	 */
	public boolean isUserEmailVerified(String mailAuthCode) {
		User user = getUserAccessor().findUserByUuId(mailAuthCode);
		if (user != null) {
			MailStatus currentStatus = MailStatus.getStatus(user.getMailStatus());
			if (currentStatus == MailStatus.SUCCESS) {
				return true;
			}
		}
		return false;
	}

	public boolean isEmailAddressExists(String email) {
		// isNoneBlank with a single argument acts as isNotBlank, so a blank address returns false
		// without a lookup.
		if (StringUtils.isNoneBlank(email)) {
			List<User> users = getUserAccessor().findUsersByMail(email);
			if (users.size() > 0) {
				return true;
			}
		}
		return false;
	}

	public boolean isEmailAddressBelongsOnlyToUser(final String email, final String account) {
		if (StringUtils.isNoneBlank(email) && StringUtils.isNoneBlank(account)) {
			User user = getUserByAccount(account);
			return isEmailAddressBelongsOnlyToUser(email, user);
		}
		return false;
	}

	public boolean isEmailAddressBelongsOnlyToUser(final String email, final long userId) {
		if (StringUtils.isNoneBlank(email)) {
			User user = getUserById(userId);
			return isEmailAddressBelongsOnlyToUser(email, user);
		}
		return false;
	}

	/**
	 * Treats the address as free for this user when no user has it, including when the accessor
	 * returns null, or when exactly one user has it and that is this user. Two or more holders
	 * give false even if one of them is the given user. A blank address or a null user also gives
	 * false.
	 */
	public boolean isEmailAddressBelongsOnlyToUser(final String email, final User user) {
		if (StringUtils.isNoneBlank(email) && user != null) {
			List<User> users = getUserAccessor().findUsersByMail(email);
			if (users == null) {
				return true;
			}
			if (users.size() == 1) {
				if (users.get(0).getId() == user.getId()) {
					return true;
				}
			} else if (users.size() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the account is unused or already held by userId. A blank account or a userId of 0
	 * or less is always false.
	 */
	public boolean isAccountBelongsOnlyToUser(long userId, String account) {
		if (StringUtils.isNotBlank(account) && userId > 0) {
			User existingUser = getUserByAccount(account);
			if (existingUser == null) {
				return true;
			} else if (existingUser.getId() == userId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if the user has gone through the registration page. Returns true
	 * when the user has an e-mail address and a "belonging to" value set,
	 * otherwise false.
	 * 
	 * @param user
	 * @return
	 */
	public boolean isUserGoneThroughUserRegistrationPage(final User user) {
		if (user != null && StringUtils.isNotBlank(user.getMail())
				&& StringUtils.isNoneBlank(user.getBelongingTo())) {
			return true;
		}
		return false;
	}

	/**
	 * One empty entry per SocialNetworkService value, ordered by id. The comparator subtracts ids
	 * and returns 0 when either entry is null.
	 */
	private List<LinkUserSns> fillAllDefaultSnsInfo() {
		List<LinkUserSns> linkUserSnsList = new ArrayList<LinkUserSns>();
		for (SocialNetworkService sns : SocialNetworkService.values()) {
			LinkUserSns linkUserSns = new LinkUserSns();
			linkUserSns.setSnsId(sns.getId());
			linkUserSnsList.add(linkUserSns);
		}

		Collections.sort(linkUserSnsList, new Comparator<LinkUserSns>() {
			@Override
			public int compare(LinkUserSns o1, LinkUserSns o2) {
				if (o1 != null && o2 != null) {
					return (o1.getSnsId() - o2.getSnsId());
				} else {
					return 0;
				}
			}
		});

		return linkUserSnsList;
	}

	/**
	 * Null when no user matches, which isRequiredToResendMail treats as an empty old address.
	 */
	private String getOldEmailAddress(long userId) {
		User user = getUserById(userId);
		if (user != null) {
			return user.getMail();
		}
		return null;
	}

	/**
	 * Stores the enum name(), which MailStatus.getStatus reads back in getLinkUserByUser and the
	 * verification checks. The whole User is merged, so other changed fields on this object are
	 * written too.
	 */
	private void updateUserMailVerificationStatus(User user, MailStatus mailStatus) {
		if (user != null) {
			user.setMailStatus(mailStatus.name());
			getUserAccessor().merge(user);
		}
	}

	private void updateUserMailVerificationCode(User user, String uuid) {
		if (user != null) {
			user.setUuid(uuid);
			getUserAccessor().merge(user);
		}
	}

	/**
	 * Builds a plain-text message addressed to the name and address given, with a body rendered by
	 * VelocityUtil from the name, address and code. Any LinkException from sending is passed to
	 * the caller.
	 */
	private void sendUserVerificationMailForNewUser(final String name, final String email, final String uuid,
			String mailSubject) throws LinkException {
		final MailMessage mailMessage = new MailMessage();
		mailMessage.setReceiverList(MailLogic.getReceiverList(name, email));
		mailMessage.setSubject(mailSubject);
		final String mailContent = VelocityUtil.getUserEmailVerificationContent(name, email, uuid);
		mailMessage.setText(mailContent);
		mailMessage.setSentDate(new Date());
		mailLogic.send(mailMessage, MailContentType.TEXT_PLAIN);
	}

	/**
	 * && binds tighter than ||, so this is true in two cases. One is when both addresses are
	 * non-blank and differ ignoring case, for example "a@x" to "b@x". The other is when the old
	 * address is null or empty and the new one is non-blank. Changing only the case ("A@x" to
	 * "a@x") or clearing the new address gives false.
	 */
	private boolean isRequiredToResendMail(String oldEmail, String newEmail) {
		if (StringUtils.isNotBlank(oldEmail) && StringUtils.isNotBlank(newEmail)
				&& !oldEmail.equalsIgnoreCase(newEmail) || StringUtils.isEmpty(oldEmail)
				&& StringUtils.isNotBlank(newEmail)) {
			return true;
		} else if (StringUtils.isBlank(newEmail)) {
			return false;
		}
		return false;
	}

	/**
	 * Returns null when value is blank and forceAddBlankValue is false. Otherwise it returns a
	 * single pair in the preferred language, possibly holding a blank or null value.
	 */
	private List<LangValuePair> getLangValuePairForDefaultLang(final String value, final boolean forceAddBlankValue) {
		List<LangValuePair> langValuePairs = null;
		if (StringUtils.isNotBlank(value) || forceAddBlankValue) {
			Language lang = LinkUserActionContext.getPreferedLanguage();
			langValuePairs = new ArrayList<LangValuePair>();
			LangValuePair langValuePair = new LangValuePair();
			langValuePair.setLangCode(lang.getCode());
			langValuePair.setValue(value);
			langValuePairs.add(langValuePair);
		}
		return langValuePairs;
	}

	/**
	 * Creates or updates the base user record from the given LinkUser.
	 * @param linkUser
	 * @return
	 */
	private User updateUserBase(final LinkUser linkUser) {
		if(linkUser == null) {
			return null;
		}

		User user = getUserById(linkUser.getUserId());
		if (user == null) {
			user = new User();
			user.setCreateDate(linkUser.getCreateDate());
		}
		user.setAccount(linkUser.getAccount());
		user.setMail(linkUser.getMail());
		if (linkUser.getMailStatus() != null) {
			user.setMailStatus(linkUser.getMailStatus().toString());
		}
		if (StringUtils.isNotBlank(linkUser.getUuid())) {
			user.setUuid(linkUser.getUuid());
		}
		user.setLangCode(linkUser.getLangCode());
		user.setUrl(linkUser.getUrl());
		user.setUpdateDate(linkUser.getUpdateDate());
		user.setDeleteFlag(linkUser.getDeleteFlag());
		user.setMailAccessLevel(linkUser.getMailAccessLevel());
		user.setBelongingTo(linkUser.getBelongingTo());
		user.setBelongingToAccessLevel(linkUser.getBelongingToAccessLevel());
		getUserAccessor().merge(user);

		if (StringUtils.isEmpty(linkUser.getMail())) {
			String url = SystemProperties.getInstance().getUserLinkDataSystemUrl() + "user/" + user.getAccount()
					+ "/account";
			updateUserMessages(user.getId(), UserMessageType.VALIDATE_USER_EMAIL, url);
		} else {
			deleteUserMessages(user.getId(), UserMessageType.VALIDATE_USER_EMAIL);
		}
		return user;
	}
	
	/**
	 * A null list leaves stored names untouched, while an empty list deletes them all. Blank
	 * values are dropped. Dates and the delete flag are copied from the User, so each row matches
	 * the user record.
	 */
	private void updateUserName(final User user, final List<LangValuePair> list) {
		if (list != null && user != null) {
			final UserNameAccessor userNameAccessor = new UserNameAccessor();
			userNameAccessor.deleteByUserId(user.getId());

			for (LangValuePair pair : list) {
				// Avoiding garbage
				if (StringUtils.isNotBlank(pair.getValue())) {
					UserName userName = new UserName();
					userName.setUserId(user.getId());
					userName.setLangCode(pair.getLangCode());
					userName.setName(pair.getValue());
					userName.setCreateDate(user.getCreateDate());
					userName.setUpdateDate(user.getUpdateDate());
					userName.setDeleteFlag(user.getDeleteFlag());

					userNameAccessor.merge(userName);
				}
			}
		}
	}

	/**
	 * Same delete-then-insert pattern as names. Null pairs are always skipped, but with
	 * forceUpdateBlankValue set, blank values are kept, so a user can have an empty description
	 * row per language.
	 */
	private void updateUserDescription(final User user, final List<LangValuePair> list,
			final boolean forceUpdateBlankValue) {
		if (list != null && user != null) {
			final UserDescriptionAccessor userDescriptionAccessor = new UserDescriptionAccessor();
			// Deleting previous users description information
			userDescriptionAccessor.deleteByUserId(user.getId());

			for (LangValuePair pair : list) {
				// Avoiding garbage
				if (pair != null && (StringUtils.isNotBlank((pair.getValue())) || forceUpdateBlankValue)) {
					UserDescription userDescription = new UserDescription();
					userDescription.setUserId(user.getId());
					userDescription.setLangCode(pair.getLangCode());
					userDescription.setDescription(pair.getValue());
					userDescription.setCreateDate(user.getCreateDate());
					userDescription.setUpdateDate(user.getUpdateDate());
					userDescription.setDeleteFlag(user.getDeleteFlag());

					userDescriptionAccessor.merge(userDescription);
				}
			}
		}
	}

	/**
	 * Unlike names, a null or empty list leaves stored SNS rows unchanged. Otherwise all rows are
	 * deleted, and only entries that report isValid are written back, with their type resolved
	 * from the SNS id.
	 */
	private void updateUserSnsUrls(final User user, final List<LinkUserSns> userSnsInfo) {
		if (user != null && userSnsInfo != null && userSnsInfo.size() > 0) {
			final UserSnsAccessor userSnsAccessor = new UserSnsAccessor();
			// Deleting previous users Sns data information
			userSnsAccessor.deleteByUserId(user.getId());

			for (LinkUserSns userSns : userSnsInfo) {
				if (userSns.isValid()) {
					UserSns userDbSns = new UserSns();
					userDbSns.setSnsType(SocialNetworkService.getById(userSns.getSnsId()));
					userDbSns.setSnsUrl(userSns.getSnsUrl());
					userDbSns.setUser(user);
					userSnsAccessor.merge(userDbSns);
				}
			}
		}
	}

	/**
	 * A blank parameter becomes an empty parameter list rather than a list holding a blank string.
	 */
	private void updateUserMessages(final long userId, UserMessageType messageType, String parameter) {
		List<String> paras = new ArrayList<String>();
		if (StringUtils.isNotBlank(parameter)) {
			paras.add(parameter);
		}

		userMessageLogic.mergeMessage(messageType, userId, paras);
	}

	private void deleteUserMessages(final long userId, UserMessageType messageType) {
		userMessageLogic.deleteMessageOnExist(messageType, userId);
	}

	/**
	 * Writes the user and the open-id record through a single accessor call. Nothing happens if
	 * either one is null.
	 */
	private void updateUserOpenId(final User user, final UserOpenId userOpenId) {
		if (user != null && userOpenId != null) {
			getUserAccessor().merge(user, userOpenId);
		}
	}

	/**
	 * Existing references are neither deleted nor compared, so each non-empty entry is merged as
	 * given. The user id is read from the user attached to each reference.
	 */
	private void updateUserProfileReference(List<LinkUserProfileReference> userProfileReferences) {
		UserProfileReferenceAccessor profRefAccessor = new UserProfileReferenceAccessor();
		for (LinkUserProfileReference userProfRef : userProfileReferences) {
			if (!userProfRef.isMeEmpty()) {
				UserProfileReference entity = new UserProfileReference();
				entity.setAuthor(userProfRef.getAuthor());
				entity.setJournalIssue(userProfRef.getJournalIssue());
				entity.setJournalPage(userProfRef.getJournalPage());
				entity.setJournalTitle(userProfRef.getJournalTitle());
				entity.setJournalVolume(userProfRef.getJournalVolume());
				entity.setNote(userProfRef.getNote());
				entity.setReferenceId(userProfRef.getReferenceId());
				entity.setTitle(userProfRef.getTitle());
				entity.setUrl(userProfRef.getUrl());
				entity.setUserId(userProfRef.getUser().getUserId());

				profRefAccessor.merge(entity);
			}
		}

	}

	/**
	 * Picks the name in the preferred language. If that name is missing or blank, it falls back to
	 * the first stored name; for example, with names in languages X and Y and preference Z, the X
	 * value is used. Returns an empty string when the user has no names in known languages.
	 */
	private String getUserFullName(long userId) {
		String name = "";
		List<LangValuePair> names = getUserNameListByUserId(userId);
		if (names != null && names.size() > 0) {
			Language language = LinkUserActionContext.getPreferedLanguage();
			for (LangValuePair pair : names) {
				if (language.getCode().equals(pair.getLangCode())) {
					name = pair.getValue();
					break;
				}
			}
			if (StringUtils.isBlank(name)) {
				name = names.get(0).getValue();
			}
			return name;
		}
		return name;
	}

	/**
	 * Temporary account will be created for the user. And that will be replaced
	 * with the user choice. That could be providerUserName, or a user defined
	 * one.
	 * 
	 * @param account
	 * @return
	 */
	private String createTempUserAccount(String account) {
		User user = getUserByAccount(generateValidUserAccount(account));
		if (user != null) {
			account = createTempUserAccount(account, 1);
		}
		return account;
	}

	/**
	 * A null account becomes ten random uppercase letters A to Z. Then each of ! ' / @ : ? [ ^ { ~
	 * and space is replaced by an underscore, so "jo doe@x" becomes "jo_doe_x".
	 */
	private String generateValidUserAccount(String account) {
		if (account == null) {
			account = "";
			Random rnd = new Random();
			for (int i = 0; i < 10; i++) {
				int letterOffset = rnd.nextInt(26);
				int letterCode = 65 + letterOffset;
				account += (char) letterCode;
			}
		}
		return account.replaceAll("[\\!\\'\\/\\@\\:\\?\\[\\^\\{\\~\\ ]", "_");
	}

	/**
	 * The first attempt is the sanitized account plus "_", a yyMMddHHmmss timestamp and "1". Each
	 * clash appends the next count to the previous attempt, so "..._<timestamp>1" is followed by
	 * "..._<timestamp>12", then "..._<timestamp>123". Recursion continues until an unused account
	 * is found.
	 */
	private String createTempUserAccount(String account, int count) {
		String tempAccount = "";
		if (count == 1) {
			SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
			tempAccount = generateValidUserAccount(account) + "_" + df.format(new Date()) + count;
		} else {
			tempAccount = account + count;
		}

		User user = getUserByAccount(tempAccount);
		if (user != null) {
			count++;
			tempAccount = createTempUserAccount(tempAccount, count);
		}
		return tempAccount;
	}

	public User getUserByAccount(final String account) {
		final UserAccessor userAccessor = new UserAccessor();
		return  userAccessor.findByUserAccount(account);
	}

	/**
	 * These factories build a new accessor on each call; no accessor instance is shared between
	 * methods.
	 */
	private UserOpenIdAccessor getUserOpenIdAccessor() {
		return new UserOpenIdAccessor();
	}

	private UserAccessor getUserAccessor() {
		return new UserAccessor();
	}

	private UserProfileReferenceAccessor getUserProfileReferenceAccessor() {
		return new UserProfileReferenceAccessor();
	}

	private UserImageAccessor getUserImageAccessor() {
		return new UserImageAccessor();
	}
}
