/*
 * Serves both ends of a login hand-off. The two getEncrypted methods put their fields in a fixed
 * order into a LinkedHashMap, toText writes the map as URL-encoded pairs, and encrypt seals the
 * text. The builder's createInstanse(String) runs decrypt and then fromText, and copies the fields
 * into a new instance whose getters answer the reading side. getKey fetches and hashes the key
 * setting on every encrypt and decrypt, so both sides must hold the same setting value. An
 * instance from the no-argument builder holds only default field values.
 */
package org.elteren.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.exception.LinkException;
import org.elteren.service.entity.type.Admin;

/**
 * The user_result token handed to the other sites after a login: the user's fields or the error
 * fields as "name=value&amp;..." text (values URL-encoded), encrypted with AES-GCM under a key
 * derived from the setting user.result.encryption.key, and Base64-encoded with the IV in front.
 */
public class LinkCommonSocialUserAccountUtil {

	/**
	 * Name of the setting read through LinkCommonUtils.getSystemProperty, which checks a JVM
	 * system property first and then the webapp's settings file.
	 */
	private static final String ENCRYPTION_KEY = "user.result.encryption.key";
	private static final String CIPHER = "AES/GCM/NoPadding";
	/**
	 * GCM IV length; decrypt reads exactly this many leading bytes back as the IV, so both ends
	 * must use the same value.
	 */
	private static final int IV_LENGTH = 12;
	/**
	 * Authentication tag length: doFinal appends 16 bytes to the ciphertext and checks them on
	 * decrypt, throwing when the token was altered or the key differs.
	 */
	private static final int TAG_BITS = 128;
	private static final String UTF8 = "UTF-8";

	/**
	 * Field names as they appear in the token text; createInstanse looks fields up by these same
	 * names, so renaming one stops tokens made earlier from being read.
	 */
	private static final String USER_ID = "userId";
	private static final String USER_NAME = "userName";
	private static final String USER_EMAIL = "userEmail";
	private static final String USER_ACCOUNT = "userAccount";
	private static final String USER_LANG_CODE = "userLangCode";
	private static final String SOCIAL_PROVIDER = "socialProvider";
	private static final String INSTANCE_ID = "instanceId";
	private static final String NEW_USER = "newUser";
	private static final String ADMIN = "admin";
	private static final String ERROR_CODE = "errorCode";
	private static final String ERROR_MESSAGE = "errorMessage";
	private static final String PROVIDER_ERROR_CODE = "providerErrorCode";
	private static final String PROVIDER_ERROR_DESCRIPTION = "providerErrorDescription";

	/**
	 * Set only by createInstanse(String); a field missing from the token keeps its Java default,
	 * so userId reads 0 and newUser reads false.
	 */
	private long userId;
	private String userName;
	private String userEmail;
	private String userAccount;
	private String userLangCode;
	private String socialProvider;
	private String socialInstanceId;
	private boolean newUser;
	private Admin admin;
	private String errorCode;
	private String errorMessage;
	private String providerErrorCode;
	private String providerErrorDescription;

	private LinkCommonSocialUserAccountUtil() {
	}

	public String getEncryptedUserResponseForConsumer(long userId, String userName, String email, String account,
			String langCode, String socialProvider, String instanceId, boolean isNewUser, Admin admin)
			throws LinkException {
		// userId and isNewUser always produce a field; any null string argument is left out of the
		// token and reads back as null.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put(USER_ID, String.valueOf(userId));
		fields.put(USER_NAME, userName);
		fields.put(USER_EMAIL, email);
		fields.put(USER_ACCOUNT, account);
		fields.put(USER_LANG_CODE, langCode);
		fields.put(SOCIAL_PROVIDER, socialProvider);
		fields.put(INSTANCE_ID, instanceId);
		fields.put(NEW_USER, String.valueOf(isNewUser));
		// Writes the enum constant's name so that Admin.valueOf on the reading side maps it back;
		// a null admin leaves the field out.
		fields.put(ADMIN, admin == null ? null : admin.name());
		return encrypt(toText(fields));
	}

	public String getEncryptedErrorResponseForConsumer(String errCode, String errMessage, String providerErrCode,
			String providerErrDescription) throws LinkException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put(ERROR_CODE, errCode);
		fields.put(ERROR_MESSAGE, errMessage);
		fields.put(PROVIDER_ERROR_CODE, providerErrCode);
		fields.put(PROVIDER_ERROR_DESCRIPTION, providerErrDescription);
		return encrypt(toText(fields));
	}

	/** Fields with a null value are left out. */
	private static String toText(Map<String, String> fields) throws LinkException {
		StringBuilder text = new StringBuilder();
		try {
			for (Map.Entry<String, String> field : fields.entrySet()) {
				// Example: {userId=7, userName=A B, userEmail=null} gives "userId=7&userName=A+B".
				// URL-encoding turns '&' and '=' inside values into %26 and %3D, so the split in
				// fromText cannot cut a value apart.
				if (field.getValue() != null) {
					if (text.length() > 0) {
						text.append('&');
					}
					text.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), UTF8));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new LinkException(e.getMessage(), e);
		}
		return text.toString();
	}

	private static Map<String, String> fromText(String text) throws LinkException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		try {
			// StringUtils.split treats a run of '&' as one separator and gives an empty array for
			// empty text; only the first '=' of a pair separates name and value, and a pair with
			// none is rejected.
			for (String pair : StringUtils.split(text, '&')) {
				int index = pair.indexOf('=');
				if (index < 0) {
					throw new LinkException("Malformed user result field: " + pair);
				}
				// Decoding undoes the encoding done by toText, including '+' back to a space; a
				// bad % sequence raises IllegalArgumentException, reported as a malformed result.
				fields.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1), UTF8));
			}
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			throw new LinkException("Malformed user result", e);
		}
		return fields;
	}

	private static SecretKeySpec getKey() throws LinkException {
		String key = LinkCommonUtils.getSystemProperty(ENCRYPTION_KEY);
		if (StringUtils.isEmpty(key)) {
			throw new LinkException("No " + ENCRYPTION_KEY + " is configured");
		}
		try {
			// SHA-256 over the setting's UTF-8 bytes always gives 32 bytes, an AES-256 key,
			// whatever the setting's length.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
			return new SecretKeySpec(digest, "AES");
		} catch (GeneralSecurityException e) {
			throw new LinkException(e.getMessage(), e);
		}
	}

	private static String encrypt(String text) throws LinkException {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A fresh random IV per token: GCM must not reuse an IV under the same key, and the
			// random IV also makes two tokens of equal text differ.
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(CIPHER);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, iv));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// Layout is the IV, then the ciphertext with its tag. Example: 20 bytes of text give
			// 12 + 20 + 16 = 48 bytes, or 64 Base64 characters.
			byte[] token = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
			System.arraycopy(encrypted, 0, token, IV_LENGTH, encrypted.length);
			return Base64.getEncoder().encodeToString(token);
		} catch (GeneralSecurityException e) {
			throw new LinkException("Could not encrypt the user result", e);
		}
	}

	private static String decrypt(String token) throws LinkException {
		try {
			byte[] bytes = Base64.getDecoder().decode(token);
			// Rejects a token too short to hold an IV; a token long enough for the IV but too
			// short for the tag fails later in doFinal.
			if (bytes.length < IV_LENGTH) {
				throw new LinkException("The user result is too short");
			}
			Cipher cipher = Cipher.getInstance(CIPHER);
			// The IV is taken from the token's first 12 bytes, and the remaining bytes are
			// decrypted and verified in a single doFinal call.
			cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
			return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new LinkException("Could not decrypt the user result", e);
		}
	}

	/** Blank when the token holds a user. */
	public String getErrorCode() {
		return errorCode;
	}

	/** Blank when the token holds a user. */
	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isNewUser() {
		return newUser;
	}

	/** Null when the token names no admin value. */
	public Admin isAdminUser() {
		return admin;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getSocialProvider() {
		return socialProvider;
	}

	/** The social login instance id. */
	public String getScoailInstanceId() {
		return socialInstanceId;
	}

	public String getUserLangCode() {
		return userLangCode;
	}

	/**
	 * Builds an empty instance, or one read from a token.
	 */
	public static class LinkCommonSocialUserAccountUtilBuilder {

		public static LinkCommonSocialUserAccountUtil createInstanse() {
			return new LinkCommonSocialUserAccountUtil();
		}

		/**
		 * Reads a token back; throws when it cannot be decrypted or parsed.
		 */
		public static LinkCommonSocialUserAccountUtil createInstanse(String encryptedUserResult) throws LinkException {
			if (StringUtils.isBlank(encryptedUserResult)) {
				throw new LinkException("No user result");
			}
			// Decrypting and parsing happen before any instance is created, so a failure throws
			// without leaving a partly filled object.
			Map<String, String> fields = fromText(decrypt(encryptedUserResult));
			LinkCommonSocialUserAccountUtil util = new LinkCommonSocialUserAccountUtil();
			try {
				if (fields.containsKey(USER_ID)) {
					// Long.parseLong throws NumberFormatException, which is an
					// IllegalArgumentException, so a bad id is reported the same way as an unknown
					// Admin name.
					util.userId = Long.parseLong(fields.get(USER_ID));
				}
				if (fields.containsKey(ADMIN)) {
					util.admin = Admin.valueOf(fields.get(ADMIN));
				}
			} catch (IllegalArgumentException e) {
				throw new LinkException("Malformed user result", e);
			}
			util.userName = fields.get(USER_NAME);
			util.userEmail = fields.get(USER_EMAIL);
			util.userAccount = fields.get(USER_ACCOUNT);
			util.userLangCode = fields.get(USER_LANG_CODE);
			util.socialProvider = fields.get(SOCIAL_PROVIDER);
			util.socialInstanceId = fields.get(INSTANCE_ID);
			// parseBoolean gives false for a missing field and for any text other than "true" in
			// any letter case.
			util.newUser = Boolean.parseBoolean(fields.get(NEW_USER));
			util.errorCode = fields.get(ERROR_CODE);
			util.errorMessage = fields.get(ERROR_MESSAGE);
			util.providerErrorCode = fields.get(PROVIDER_ERROR_CODE);
			util.providerErrorDescription = fields.get(PROVIDER_ERROR_DESCRIPTION);
			return util;
		}
	}
}
