/*
 * Creates social login services for several providers and works with the login state kept in
 * SocialService's static instance cache. Starting a login builds a new provider service from
 * system properties and the shared callback URL and hands back its authorization URL. Later calls
 * name an instance id: the service is looked up in the cache, rebuilt from the id's provider type
 * when missing, and then asked for its status or user, or dropped from the cache. Each provider
 * service also gets the system base URL.
 */
package org.elteren.user.login.logic;

import org.elteren.social.common.type.ResponseStatus;
import org.elteren.social.common.type.SocialEntityType;
import org.elteren.social.common.type.SocialServiceExecutionResult;
import org.elteren.social.config.FaceBookConfig;
import org.elteren.social.config.GoogleConfig;
import org.elteren.social.config.LiveDoorConfig;
import org.elteren.social.config.MixiConfig;
import org.elteren.social.config.TwitterConfig;
import org.elteren.social.config.YahooJPConfig;
import org.elteren.social.entity.SocialUser;
import org.elteren.social.service.FaceBookService;
import org.elteren.social.service.GoogleService;
import org.elteren.social.service.LiveDoorService;
import org.elteren.social.service.MixiService;
import org.elteren.social.service.SocialService;
import org.elteren.social.service.TwitterService;
import org.elteren.social.service.YahooJPService;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.stereotype.Component;

@Component
public class LoginLogic {

    /**
     * FaceBook, YahooJP, Mixi, LiveDoor, Twitterなどの認証ログインを取得する
     * 
     * @param socialEntityType
     *            　SOCIALENTITY
     */
    public String getSocialAuthUrl(SocialEntityType socialEntityType) {
        // An empty string, not null, comes back when the type is null or not one of the handled
        // providers.
        SocialService socialService = getSocialService(socialEntityType);

        String authUrl = "";
        if (socialService != null) {
            authUrl = socialService.getAuthorizationUrl();
        }

        return authUrl;
    }

    public SocialUser getLoginUserInfo(String instanceId) {
        SocialUser userInfo = null;

        SocialService service = getRelatedSocialServiceFromCache(instanceId);

        if (service != null) {
            // User info is fetched only after checkStatus reports SUCCESS; any other status, or no
            // service, gives null.
            if (service.checkStatus().getResponseStatus() == ResponseStatus.SUCCESS) {
                userInfo = service.getLoginUserInfo();
            }
        }

        return userInfo;
    }

    /**
     * Gives null when no service can be found or rebuilt for the id, so callers must check before
     * reading the result.
     */
    public SocialServiceExecutionResult getExecutionResult(String instanceId) {

        SocialService service = getRelatedSocialServiceFromCache(instanceId);

        if (service != null) {
            return service.checkStatus();
        } else {
            return null;
        }
    }

    public void removeSocialLoginInfo(String instanceId) {
        // The lookup may itself rebuild a missing instance; removal happens only when a service is
        // found in the cache or rebuilt for the id, and otherwise nothing is removed.
        SocialService service = getRelatedSocialServiceFromCache(instanceId);

        if (service != null) {
            SocialService.removeSocialServiceInstance(instanceId);
        }
    }

    /**
     * 認証サービス
     * 
     * @param socialEntityType
     *            SOCIALEntity
     * @return SocialService
     */
    private SocialService getSocialService(SocialEntityType socialEntityType) {
        // A new service is built on every call, and no earlier instance is reused here. A null or
        // unsupported type gives null.
        SocialService service = null;

        if (socialEntityType != null) {
            if (socialEntityType == SocialEntityType.FACEBOOK) {
                service = getFaceBookService();
            } else if (socialEntityType == SocialEntityType.YAHOOJP) {
                service = getYahooJPService();
            } else if (socialEntityType == SocialEntityType.MIXI) {
                service = getMixiService();
            } else if (socialEntityType == SocialEntityType.LIVEDOOR) {
                service = getLiveDoorService();
            } else if (socialEntityType == SocialEntityType.TWITTER) {
                service = getTwitterService();
            } else if (socialEntityType == SocialEntityType.GOOGLE) {
                service = getGoogleService();
            }
        }

        return service;
    }

    /**
     * キャッシュのから取得
     * 
     * @param instanceId
     */
    private SocialService getRelatedSocialServiceFromCache(String instanceId) {
        // A cache miss is not final: the service is rebuilt for the same id before giving up with
        // null.
        SocialService service = SocialService.getServiceInstance(instanceId);

        if (service == null) {
            service = recreateSocialServiceForId(instanceId);
        }

        return service;
    }

    /**
     * キャッシュから削除後Serviceを再度作成
     * 
     * @param instanceId
     */
    private SocialService recreateSocialServiceForId(String instanceId) {
        boolean result = false;
        // The provider type is read from the id itself; when it cannot be resolved nothing is
        // rebuilt and null is returned.
        SocialEntityType entityType = SocialService.getSocialEntityTypeById(instanceId);

        if (entityType != null) {
            SocialService service = getSocialService(entityType);
            // getSocialService may give null for an unhandled type; the service is read back from
            // the cache only when recreateInstance reports true.
            result = SocialService.recreateInstance(instanceId, service);
        }

        if (result == true) {
            return SocialService.getServiceInstance(instanceId);
        }

        return null;
    }

    /**
     * FaceBook認証サービス
     * 
     * @return FaceBookService
     */
    private FaceBookService getFaceBookService() {
        // Facebook needs a client id and secret from system properties, while the YahooJP, Mixi
        // and LiveDoor configs below take only the callback URL.
        String clientId = SystemProperties.getInstance().getFaceBookClientId();
        String clientSecret = SystemProperties.getInstance().getFaceBookClientSecret();
        String callBack = getLoginCallbackUrl();
        FaceBookConfig faceBook = new FaceBookConfig(clientId, clientSecret, callBack);
        FaceBookService facebookService = new FaceBookService(faceBook, SystemProperties.getInstance()
                .getUserLinkDataSystemUrl());

        return facebookService;
    }

    /**
     * YahooJP認証サービス
     * 
     * @return YahooJPService
     */
    private YahooJPService getYahooJPService() {
        String callBack = getLoginCallbackUrl();
        YahooJPConfig config = new YahooJPConfig(callBack);
        YahooJPService service = new YahooJPService(config, SystemProperties.getInstance().getUserLinkDataSystemUrl());

        return service;
    }

    /**
     * Mixi認証サービス
     * 
     * @return MixiService
     */
    private MixiService getMixiService() {
        String callBack = getLoginCallbackUrl();
        MixiConfig config = new MixiConfig(callBack);
        MixiService service = new MixiService(config, SystemProperties.getInstance().getUserLinkDataSystemUrl());

        return service;
    }

    /**
     * LiveDoor認証サービス
     */
    private LiveDoorService getLiveDoorService() {
        String callBack = getLoginCallbackUrl();
        LiveDoorConfig config = new LiveDoorConfig(callBack);
        LiveDoorService service = new LiveDoorService(config, SystemProperties.getInstance()
                .getUserLinkDataSystemUrl());

        return service;
    }

    /**
     * Twitter認証サービス
     */
    private TwitterService getTwitterService() {
        String callBack = getLoginCallbackUrl();
        // Twitter uses a consumer key and secret pair; Google, below, uses a client id and secret
        // the way Facebook does.
        String consumerKey = SystemProperties.getInstance().getTwitterConsumerKey();
        String consumerSecret = SystemProperties.getInstance().getTwitterConsumerKeySecret();
        TwitterConfig twitterConfig = new TwitterConfig(consumerKey, consumerSecret, callBack);
        TwitterService twitterService = new TwitterService(twitterConfig, SystemProperties.getInstance()
                .getUserLinkDataSystemUrl());

        return twitterService;
    }

    /**
     * Google認証サービス
     */
    private GoogleService getGoogleService() {
        String callBack = getLoginCallbackUrl();
        String clientId = SystemProperties.getInstance().getGoogleClientId();
        String clientSecret = SystemProperties.getInstance().getGoogleClientSecret();
        GoogleConfig config = new GoogleConfig(clientId, clientSecret, callBack);
        GoogleService googleService = new GoogleService(config, SystemProperties.getInstance()
                .getUserLinkDataSystemUrl());

        return googleService;
    }

    /**
     * API呼び出しのコールバックURLを取得する
     */
    private String getLoginCallbackUrl() {
        // The path is appended with no separator, so the base URL must end with a slash: a base
        // ending in /app/ gives /app/login/social_login_callback.action.
        String callBack = SystemProperties.getInstance().getUserLinkDataSystemUrl()
                + "login/social_login_callback.action";

        return callBack;
    }
}
