/*
 * Stores, reads and renders per-user notice messages, each found by a message type code and a user
 * id. Records are created or updated with a JSON array of string parameters, shown or hidden
 * through a status value, or deleted. Rendering parses that stored JSON array back into format
 * arguments and asks the message properties for one text per configured language. Every operation
 * builds a new accessor, so calls share no state apart from the injected user logic.
 */
package org.elteren.user.logic.user;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

import org.apache.commons.lang3.StringUtils;
import org.elteren.service.accessor.db.UserMessageAccessor;
import org.elteren.service.entity.db.User;
import org.elteren.service.entity.db.UserMessage;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.MailStatus;
import org.elteren.user.entity.result.LangValuePair;
import org.elteren.user.entity.type.StatusType;
import org.elteren.user.entity.type.UserMessageType;
import org.elteren.user.system.util.UserMessageProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserMessageLogic{

	@Autowired
	private UserLogic userLogic;
	

	/**
	 * Looks the message up by code, then deletes it by id; does nothing when the user has no
	 * message of this type.
	 */
	public void deleteMessageOnExist(UserMessageType type, long userId) {
		UserMessage userMessage = getUserMessageAccessor().findUserMessageByCode(type.getCode(), userId);
		if (userMessage != null) {
			getUserMessageAccessor().deleteById(userMessage.getId(), userId);
		}
	}

	/**
	 * The list is stored as a JSON array string, e.g. a list of a and b becomes ["a","b"] and an
	 * empty list becomes [].
	 */
	public void mergeMessage(UserMessageType type, long userId, List<String> list){
		UserMessageAccessor userMessageAccessor = new UserMessageAccessor();
		UserMessage userMessage = userMessageAccessor.findUserMessageByCode(type.getCode(), userId);
		JSONArray array = new JSONArray();
		for(String s:list){
            array.add(s);
		}
		// A new record takes the type's default status, while an existing one is forced back to
		// SHOW, so merging again makes a hidden message visible; both paths overwrite the
		// parameters.
		if(userMessage == null){
			userMessage = new UserMessage();
			userMessage.setUserId(userId);
			userMessage.setCode(type.getCode());
			userMessage.setStatus(type.getStatus().getValue());
			userMessage.setParameter(array.toString());
		}else {
			userMessage.setStatus(StatusType.SHOW.getValue());
			userMessage.setParameter(array.toString());
		}
		userMessageAccessor.merge(userMessage);
	}

	/**
	 * Same as the list form with no parameters, so the stored parameters become an empty JSON
	 * array.
	 */
	public void mergeMessage(UserMessageType type, long userId){
		mergeMessage(type, userId, new ArrayList<String>());
	}

	/**
	 * Only a user whose mail status is SEND gets the verify-email message merged; a missing user
	 * or any other status changes nothing.
	 */
	public void updateUserMessagesForUserAccountChanges(String email, long userId) {
		User user = userLogic.getUserById(userId);
		if (user  != null) {
			MailStatus mailStatus = MailStatus.getStatus(user.getMailStatus());
			if(mailStatus == MailStatus.SEND){
				mergeMessage(UserMessageType.VERIFY_USER_EMAIL, userId);
			}else if (mailStatus == MailStatus.NONE) {
				if (StringUtils.isNotBlank(email)) {
				}
			}
		}
	}

	/**
	 * Passes the status's stored value, the code list and the paging index straight to the
	 * accessor query.
	 */
	public List<UserMessage> getAvailableUserMessageListCodeFillter(long userId, List<Integer> codes, StatusType status , Index index) {
		UserMessageAccessor  accessor = new UserMessageAccessor();
		return accessor.findUserMessageListByStatusCodeFillter(status.getValue(), userId, codes, index);
	}


	/**
	 * Returns null, not an empty list, when no languages are configured. Parameters must be a JSON
	 * array read element by element as strings, e.g. ["5","x"] gives args {"5","x"}; blank
	 * parameters leave args null. One pair is added per language, in the language list's order.
	 */
	public List<LangValuePair> getUserMessages(int messageType, String parameters) {
		List<LangValuePair> userMessages = null;
		UserMessageType userMessageType = UserMessageType.getByCode(messageType);
		List<Language> langList = Language.getLanguageList();
		if (langList != null && langList.size() > 0) {
			userMessages = new ArrayList<LangValuePair>();
			Object[] args = null;
			if (StringUtils.isNotBlank(parameters)) {
				JSONArray array = JSONArray.fromObject(parameters);
				args = new Object[array.size()];
				for (int i = 0; i < array.size(); i++) {
					args[i] = array.getString(i);
				}
			}
			for (Language lang : langList) {
				String message = UserMessageProperties.getInstance().getUserMessage(userMessageType, lang, args);
				LangValuePair langValPair = new LangValuePair();
				langValPair.setLangCode(lang.getCode());
				langValPair.setValue(message);
				userMessages.add(langValPair);
			}
		}
		return userMessages;
	}

	/**
	 * Returns false when the user has no message of this type. A VALIDATE_USER_EMAIL message is
	 * kept with status HIDE, which resetHiddenUserMessageList can turn back to SHOW; any other
	 * type is deleted.
	 */
	public boolean hideUserMessage(UserMessageType type, long userId) {
		UserMessageAccessor userMessageAccessor = new UserMessageAccessor();
		UserMessage userMessage = userMessageAccessor.findUserMessageByCode(type.getCode(), userId);
		if (userMessage != null) {
			if(UserMessageType.VALIDATE_USER_EMAIL == type){
				userMessage.setStatus(StatusType.HIDE.getValue());
				userMessageAccessor.merge(userMessage);
			}else{
				userMessageAccessor.deleteById(userMessage.getId(), userId);
			}
			return true;
		}
		return false;
	}


	/**
	 * Sets each hidden message within the given index back to SHOW, saving them one at a time.
	 */
	public void resetHiddenUserMessageList(long userId, Index index) {
		UserMessageAccessor accessor = getUserMessageAccessor();
		List<UserMessage> list = accessor.findUserMessageListByStatus(StatusType.HIDE.getValue(), userId, index);
		for (UserMessage userMessage : list) {
			userMessage.setStatus(StatusType.SHOW.getValue());
			accessor.merge(userMessage);
		}
	}

	/**
	 * Builds an unsaved message with the type's code and default status, the given text and the
	 * owner id.
	 */
	private static UserMessage getUserMessageByUserMessageType(UserMessageType type, String message, long userId) {
		UserMessage userMessage = new UserMessage();
		userMessage.setCode(type.getCode());
		userMessage.setMessage(message);
		userMessage.setStatus(type.getStatus().getValue());
		userMessage.setUserId(userId);
		return userMessage;
	}

	/**
	 * Returns a fresh accessor on every call instead of a shared instance.
	 */
	private UserMessageAccessor getUserMessageAccessor(){
		return new UserMessageAccessor();
	}
}
