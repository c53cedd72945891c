/*
 * Serves an HTML news feed fragment. It picks a remote feed URL from the requested tab and
 * account, fetches it over HTTP with configured credentials, and streams the body into the
 * response. show() sets the content type and calls getHtmlNewsFeed, which asks
 * getContextUserBasedUrl to choose one of four URL builders based on the LinkUserTab parsed from
 * currentShowingContext. Three of those builders first resolve account to a user id through
 * userLogic and return null when none is found. Both fields are filled through their setters
 * before show() is called.
 */
package org.elteren.user.action.news;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.log4j.Logger;
import org.elteren.common.util.LinkCommonUtils;
import org.elteren.service.entity.db.User;
import org.elteren.user.action.AbstractAction;
import org.elteren.user.logic.user.UserLogic;
import org.elteren.user.system.util.CommonUtilAccessor;
import org.elteren.user.system.util.LinkUserTab;
import org.elteren.user.system.util.SystemProperties;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * This action gets the news feed HTML fragment from the News Feed Module
 * and writes it to the response.
 */
public class NewsFeedAction extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(NewsFeedAction.class);

	private static final long serialVersionUID = 3460663516037241817L;

	private static final int DEFAULT_NEWS_FEED_SIZE = 10;

	/**
	 * Account name of the user whose feed is shown; getUserIdByAccount resolves it to an id.
	 */
	private String account;
	/**
	 * Tab name given to LinkUserTab.getLinkUserTab to choose which feed URL to build.
	 */
	private String currentShowingContext;

	@Autowired
	private UserLogic userLogic;


	/**
	 * Streams whatever getHtmlNewsFeed returns, which is null when no URL is built or the fetch
	 * throws IOException.
	 */
	public void show() {
		getResponse().setContentType("text/html");
		InputStream newsFeedStream = this.getHtmlNewsFeed();
		super.writeToOutputStream(newsFeedStream);
	}


	private InputStream getHtmlNewsFeed() {
		InputStream inputStream = null;
		try {
			String url = getContextUserBasedUrl();
			// A blank URL means no request is sent and null is returned.
			if(StringUtils.isNotBlank(url)){
				// The same configured credentials are passed with every feed request.
				String userName = SystemProperties.getInstance().getTestServerUserName();
				String pwd = SystemProperties.getInstance().getTestServerPwd();
				HttpResponse response = LinkCommonUtils.executeHttpCommand(url, userName, pwd);
				inputStream = response.getEntity().getContent();
			}
		} catch (IOException e) {
			// Only the exception message is logged, and the method still returns null.
			LOGGER.error(e.getMessage());
		}
		return inputStream;
	}


	/**
	 * Builds a URL under the data feed base with a fixed domain, size 10, the current language
	 * code, and the logged-in user's id or 0 for a guest. Example: a guest with language code en
	 * gives default.html?domainId=linkdata.org&newsFeedSize=10&lang=en&loginUserId=0.
	 */
	private String getDefaultNewsUrl(){
		String url = SystemProperties.getInstance().getNewsFeedSystemDataUrl()
				+ "default.html?";
		StringBuilder builder = new StringBuilder();
		builder.append("domainId=linkdata.org");
		builder.append("&newsFeedSize=" + NewsFeedAction.DEFAULT_NEWS_FEED_SIZE);
		builder.append("&lang=" + getLanguage().getCode());
		if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
			builder.append("&loginUserId=" + CommonUtilAccessor.getLoginLogic().getLoginUser().getId());
		} else {
			builder.append("&loginUserId=0");
		}
		return url + builder.toString();
	}

	/**
	 * Returns null when currentShowingContext is blank. Any parsed tab other than WORK, APP or
	 * IDEA falls back to the default URL.
	 */
	private String getContextUserBasedUrl(){
		String url = null;
		if(StringUtils.isNotBlank(currentShowingContext)){
			LinkUserTab context = LinkUserTab.getLinkUserTab(currentShowingContext);
			if(context == LinkUserTab.WORK){
				url = getUserNewsFeedDataUrl();
			} else if(context == LinkUserTab.APP){
				url = getUserNewsFeedAppUrl();
			} else if(context == LinkUserTab.IDEA){
				url = getUserNewsFeedIdeaUrl();
			} else {
				url = getDefaultNewsUrl();
			}
		}
		return url;
	}

	/**
	 * Returns a URL only when the account resolves to a positive id, otherwise null. Example:
	 * userId 42 with a guest gives
	 * user.html?domainId=elteren.org&newsFeedSize=10&lang=<code>&userId=42&loginUserId=0.
	 */
	private  String getUserNewsFeedDataUrl() {
		StringBuilder builder = new StringBuilder();
		long userId = this.getUserIdByAccount();
		if (userId > 0) {
			builder.append(SystemProperties.getInstance()
					.getNewsFeedSystemDataUrl() + "user.html?");
			builder.append("domainId=" + getDefaultDomain());
			builder.append("&newsFeedSize="
					+ NewsFeedAction.DEFAULT_NEWS_FEED_SIZE);
			builder.append("&lang=" + super.getLanguage().getCode());
			builder.append("&userId=" + userId);
			if (isLogin()) {
				builder.append("&loginUserId=" + getLoginUserId());
			} else {
				builder.append("&loginUserId=0");
			}

			return builder.toString();
		}
		return null;
	}

	/**
	 * Follows the same pattern against the app feed base, but without a domainId parameter.
	 */
	private String getUserNewsFeedAppUrl() {
		StringBuilder builder = new StringBuilder();
		long userId = this.getUserIdByAccount();
		if (userId > 0) {
			builder.append(SystemProperties.getInstance()
					.getNewsFeedSystemAppUrl() + "user.html?");
			builder.append("&newsFeedSize="
					+ NewsFeedAction.DEFAULT_NEWS_FEED_SIZE);
			builder.append("&lang=" + getLanguage().getCode());
			builder.append("&userId=" + userId);
			if (isLogin()) {
				builder.append("&loginUserId=" + getLoginUserId());
			} else {
				builder.append("&loginUserId=0");
			}
			return builder.toString();
		}
		return null;
	}

	/**
	 * A resolved user id is required here too, but the id only gates the call; the URL carries
	 * just the size, language and login id.
	 */
	private String getUserNewsFeedIdeaUrl() {
		StringBuilder builder = new StringBuilder();
		long userId = this.getUserIdByAccount();
		if (userId > 0) {
			builder.append(SystemProperties.getInstance()
					.getNewsFeedSystemIdeaUrl() + "default.html?");
			builder.append("&newsFeedSize="
					+ NewsFeedAction.DEFAULT_NEWS_FEED_SIZE);
			builder.append("&lang=" + super.getLanguage().getCode());
			if (isLogin()) {
				builder.append("&loginUserId=" + getLoginUserId());
			} else {
				builder.append("&loginUserId=0");
			}
			return builder.toString();
		}
		return null;
	}


	/**
	 * Returns 0 for a blank account or when userLogic finds no user; the URL builders take 0 to
	 * mean there is no user.
	 */
	private long getUserIdByAccount(){
		long id = 0;
		if(StringUtils.isNotBlank(account)){
			User user = userLogic.getUserByAccount(account);
			if(user != null){
				id = user.getId();
			}
		}
		return id;
	}
	/**
	 * return domain id parameter
	 *
	 * @return
	 */
	private String getDefaultDomain() {
		return "elteren.org";
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}


	public String getCurrentShowingContext() {
		return currentShowingContext;
	}


	public void setCurrentShowingContext(String currentShowingContext) {
		this.currentShowingContext = currentShowingContext;
	}
}
