package org.elteren.social.service;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.elteren.social.common.type.ResponseStatus;
import org.elteren.social.common.type.SocialEntityType;
import org.elteren.social.common.type.SocialServiceExecutionResult;
import org.elteren.social.config.SocialConfig;
import org.elteren.social.entity.SocialUser;

/**
 * Stand-in for the social sign-in library: no provider and no OAuth. A login goes straight to the
 * callback URL and always succeeds as the person named by the JVM setting standin.social.user
 * (default "standin"). Running logins are kept in a static cache by instance id.
 */
public abstract class SocialService {

	private static final Map<String, SocialService> INSTANCES = new ConcurrentHashMap<>();
	private static final Map<String, SocialEntityType> TYPES = new ConcurrentHashMap<>();

	private final SocialEntityType type;
	private final SocialConfig config;

	protected SocialService(SocialEntityType type, SocialConfig config) {
		this.type = type;
		this.config = config;
	}

	public static SocialService getServiceInstance(String instanceId) {
		return instanceId == null ? null : INSTANCES.get(instanceId);
	}

	public static SocialEntityType getSocialEntityTypeById(String instanceId) {
		return instanceId == null ? null : TYPES.get(instanceId);
	}

	public static boolean recreateInstance(String instanceId, SocialService service) {
		if (instanceId == null || service == null) {
			return false;
		}
		INSTANCES.put(instanceId, service);
		return true;
	}

	public static void removeSocialServiceInstance(String instanceId) {
		if (instanceId != null) {
			INSTANCES.remove(instanceId);
		}
	}

	/**
	 * Registers this login under a new instance id and gives the callback URL for it.
	 */
	public String getAuthorizationUrl() {
		String instanceId = UUID.randomUUID().toString();
		INSTANCES.put(instanceId, this);
		TYPES.put(instanceId, type);
		return config.getCallbackUrl() + "?instance_id=" + instanceId + "&social_type=" + getValue();
	}

	public SocialServiceExecutionResult checkStatus() {
		return new SocialServiceExecutionResult(ResponseStatus.SUCCESS);
	}

	public SocialUser getLoginUserInfo() {
		String name = System.getProperty("standin.social.user", "standin");
		return new SocialUser(getValue() + name, name, "");
	}

	private String getValue() {
		return type.name().toLowerCase();
	}
}
