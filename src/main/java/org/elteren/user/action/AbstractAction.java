package org.elteren.user.action;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts2.interceptor.CookiesAware;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.elteren.common.util.LinkCommonUtils;
import org.elteren.service.entity.type.Language;
import org.elteren.service.util.Utils;
import org.elteren.user.entity.result.Dictionary;
import org.elteren.user.system.util.CommonUtilAccessor;
import org.elteren.user.system.util.LinkUserActionContext;
import org.elteren.user.system.util.SystemProperties;

/**
 * AbstractAction class implements Action Interface and extended ActionSupport class
 * This will have Generic Implementation and getters and setters for the data shared by the actions
 * ActionSupport class is an implementation of Action interface and inherits the same method and also overrides some
 * 
 * This Abstract class has some basic features for error handling ..etc
 * 
 *
 */
public abstract class AbstractAction extends ActionSupport implements Preparable,
	ServletRequestAware, ServletResponseAware,CookiesAware {

    /**
     * LOGGER 
     */
    private static final Logger LOGGER = Logger.getLogger(AbstractAction.class);
 
    private static final long serialVersionUID = -7683658984949277931L;

    /**
     * action result key constant
     */
    protected static final class ActionResult {

	public static final String SUCCESS = "success";
	public static final String FAILED = "failed";
	public static final String REDIRECT = "redirect";
	public static final String JSON = "json";
	public static final String IMAGE = "image";
    }

    /**
     * error code key constant
     */
    protected static final class ErroCode {

	public static final String FILE_NOT_FOUND = "file_not_found";
	public static final String SESSION_TIME_OUT = "session_time_out";
	public static final String GENERAL_ERROR = "general_error";
    }

    /**
     * request object for action
     */
    private HttpServletRequest request;

    /**
     * response object for action
     */
    private HttpServletResponse response;

    /**
     * cookie map
     */
    private Map<String, String> cookieMap;

    /**
     * Page Start index
     */
    protected int start = 0;
    
    /**
     * Page limit/size 
     */
    protected int size = 1000;

    /**
     * Page Title
     */
    private String pageTitle;

    /*
     * InputSteam for any stream render
     */
    private InputStream inputStream;

    /**
     * Domain name
     */
    private String domain;
    
    /**
     * message
     */
    private String message;

    /**
     * flag indicate should consider for Access Logs or not
     */
    private boolean accesslog = false;

    /**
     * Error Code ,use in error handler
     */
    private String errorCode;

    /**
     * error description use in error handler
     */
    private String errorDescription;

    /**
     * sort order 
     */
    protected String sortOrder;
    
    /**
     * sort column
     */
    protected String sort;
    
    @Override
    public void prepare() {

	doPrepare();
    }

    protected void setStream(JSON jsonObject) {

	setStream(jsonObject, ActionResult.SUCCESS);
    }

    protected void setStream(JSON jsonObject, String status) {

	JSONObject obj = new JSONObject();
	obj.put("status", status);
	obj.put("json", jsonObject);
	setInputStreamFromString(obj.toString());
    }

    protected JSONObject getErrorJsonObject(String erroCode, String errDescription) {

	JSONObject obj = new JSONObject();
	obj.put("errcode", erroCode);
	obj.put("errdescription", errDescription);

	return obj;
    }

    protected void setInputStreamFromBase64(String strDataFile) {

	if (strDataFile == null) {
	    strDataFile = "";
	}

	byte[] btDataFile = Base64.decodeBase64(strDataFile);
	inputStream = new ByteArrayInputStream(btDataFile);
    }

    protected void setInputStreamFromFile(File file) {

	if (file != null) {
	    inputStream = Utils.getFileInputStream(file);
	}
    }

    protected void writeToOutputStream(InputStream inputStream) {

	ServletOutputStream outputStream = null;

	try {
	    if (inputStream == null) {
		inputStream = new ByteArrayInputStream("".getBytes("UTF-8"));
	    }

	    outputStream = getResponse().getOutputStream();

	    int length;
	    byte[] buffer = new byte[1024];
	    while ((length = inputStream.read(buffer)) != -1) {
		outputStream.write(buffer, 0, length);
	    }

	    outputStream.flush();

	} catch (IOException e) {

	    LOGGER.error(e.getMessage(), e);
	} finally {

	    if (inputStream != null) {
		try {
		    inputStream.close();
		} catch (IOException e) {
		    LOGGER.warn(e.getMessage());
		}
	    }

	    if (outputStream != null) {
		try {
		    outputStream.close();
		} catch (IOException e) {
		    LOGGER.warn(e.getMessage());
		}
	    }
	}
    }

    protected void setInputStreamFromString(String strBuff) {

	if (strBuff == null) {
	    strBuff = "";
	}

	try {
	    inputStream = new ByteArrayInputStream(strBuff.getBytes("UTF-8"));
	} catch (UnsupportedEncodingException e) {
	    assert (false);
	    throw new RuntimeException(e);
	}
    }

    protected String getConsumerRedirectUrlWithUserResult(String consumerRedirectUrl, String userResult) {

	if (StringUtils.isNotBlank(userResult) && StringUtils.isNotBlank(consumerRedirectUrl)) {

	    if (consumerRedirectUrl.indexOf("?") == -1) {
		consumerRedirectUrl = consumerRedirectUrl + "?user_result=" + userResult;
	    } else {
		consumerRedirectUrl = consumerRedirectUrl + "&user_result=" + userResult;
	    }
	}

	return consumerRedirectUrl;
    }


    protected void setErrorInformation(String errorCode, String errorDescription) {

	this.errorCode = errorCode;
	this.errorDescription = errorDescription;
    }

    protected void storeErrorInfoOnSession() {

	getRequest().getSession().setAttribute("error_code", errorCode);
	getRequest().getSession().setAttribute("error_message", errorDescription);

    }

    protected void removeStoredErrorInforFromSession() {

	getRequest().getSession().removeAttribute("error_code");
	getRequest().getSession().removeAttribute("error_message");
    }

    @Override
    public void setServletRequest(HttpServletRequest request) {

	this.request = request;
    }

    public HttpServletRequest getRequest() {

	return request;
    }

    @Override
    public void setServletResponse(HttpServletResponse response) {

	this.response = response;
    }

    protected HttpServletResponse getResponse() {

	return response;
    }

    protected String getUrlEncodedString(String str) {

	str = LinkCommonUtils.getEncodeValue(str, "UTF-8");

	return str;
    }

    public void setCookie(String name, String value) {

	CommonUtilAccessor.getCookieUtil().setCookie(name, value);
    }

    @Override
    public void setCookiesMap(Map<String, String> cookiesMap) {

	this.cookieMap = cookiesMap;
    }

    public Map<String, String> getCookiesMap() {

	return cookieMap;
    }

    /**
     * Gen key and add Language Key and its value to the Session - Language Dictionary
     * an invocation of this method will generate key (will same for other session)
     * and Language dictionary content will have that key and its text value
     * @param key Strut text Language resource key
     */
    public void addToDictionary(String key) {

	// get Language Key text value from Struts ActionSupport
	String value = getText(key);

	// generate session specific Language key
	key = Dictionary.genKey(key);

	// add into session - Language Dictionary
	Dictionary.add(key, value);
    }

    /**
     * Get session specific Language Dictionary - key and Language dictionary values as JSON string
     * @return java.lang.String
     */
    public String getDictionary() {

	return Dictionary.getDictionary();
    }

    /**
     * Generated key will have to updated by any changes in its value from Struts resource bundle
     * This method should have be called after, any resource bundle text value replacement by key
     * @param key key from which the session specific key is generated
     * @param valueKey struts resource bundle key to get text String value
     */
    public void updateDictionary(String key, String valueKey) {

	String value = getText(valueKey);

	// update the some generated key with new value
	key = Dictionary.genKey(key); // generate Language key

	// add to the session dictionary
	Dictionary.add(key, value);
    }

    /**
     * getLanguageJsonArray method will return the codes of the available Languages
     * as a JSON array string
     *
     * @return String
     */
    public String getLanguageJsonArray() {

	List<Language> list = Language.getLanguageList();

	JSONArray array = new JSONArray();

	for (Language lang : list) {

	    array.add(lang.getCode());
	}

	return array.toString();
    }

    /**
     * preparation step, currently does nothing
     */
    private void doPrepare() {

    }

    /**
     * getSessionId method will return the session id as String type
     *
     * @return String
     */
    protected String getSessionId() {

	return request.getSession().getId();
    }

    /**
     * getter method for start position which is used if we have start and limit
     * for any actions
     * 
     * @return int
     */
    public int getStart() {

	return start;
    }

    /**
     * setter method for Start
     * 
     * @param start
     *            int
     */
    public void setStart(int start) {

	this.start = start;
    }

    public String getPageTitle() {

	if (pageTitle == null) {
	    pageTitle = getText("linkdata.common.header.title");
	}
	return pageTitle;
    }

    public void setPageTitle(String pageTitle) {

	this.pageTitle = pageTitle;
    }

    /**
     * getter method for Domain Name
     * 
     * @return String
     */
    public String getDomain() {

	return domain;
    }

    /**
     * setter method for Domain
     * 
     * @param domain
     *            String
     */
    public void setDomain(String domain) {

	this.domain = domain;
    }

    public List<Language> getLanguageList() {

	return Language.getLanguageList();
    }

    /**
     * getLanguage method will return Language for current Language
     * 
     * @return Language
     */
    public Language getLanguage() {

	return LinkUserActionContext.getPreferedLanguage();
    }

    /**
     * getSystemUrl method will return the user LinkData system URL
     * 
     * @return String
     */
    public String getSystemUrl() {

	return SystemProperties.getInstance().getUserLinkDataSystemUrl();
    }

    public String getLinkDataSystemUrl() {

	return SystemProperties.getInstance().getLinkDataSystemUrl();
    }

    public String getGoogleApiKey() {

	return SystemProperties.getInstance().getGoogleApiKey();
    }

    public InputStream getInputStream() {

	return inputStream;
    }

    /**
     * getter method for Access Log flag
     * 
     * @return boolean
     */
    public boolean isAccesslog() {

	return accesslog;
    }

    /**
     * setter method for Access Log flag
     * 
     * @param accesslog
     *            boolean
     */
    public void setAccesslog(boolean accesslog) {

	this.accesslog = accesslog;
    }

    public String getErrorCode() {

	return errorCode;
    }

    public void setErrorCode(String errorCode) {

	this.errorCode = errorCode;
    }

    public String getErrorDescription() {

	return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {

	this.errorDescription = errorDescription;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    
    /**
     * getLoginUserName method will return Login UserName Value
     * 
     * @return String
     */
    public String getLoginUserName() {

	String userName = null;

	if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
	    userName = CommonUtilAccessor.getLoginLogic().getLoginUserName(LinkUserActionContext.getPreferedLanguage().getCode());
	}
	return userName;
    }
    
    /**
     * Method retrieve user account
     * @return user account
     */
    public String getLoginUserAccount() {
	String userAccount = null;
	if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
	    userAccount = CommonUtilAccessor.getLoginLogic().getLoginUser().getAccount();
	}
	return userAccount;
    }
    
    /**
     * getLoginUserId method will return Login UserId Value
     * 
     * @return long
     */
    public long getLoginUserId() {

	long userId = 0;

	if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
	    userId = CommonUtilAccessor.getLoginLogic().getLoginUser().getId();
	}
	return userId;
    }
    
    public boolean isLogin() {

	return CommonUtilAccessor.getLoginLogic().isUserLogin();
    }

    /**
     * @return the sortOrder
     */
    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * @param sortOrder the sortOrder to set
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * @return the sort
     */
    public String getSort() {
        return sort;
    }

    /**
     * @param sort the sort to set
     */
    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * @return the size
     */
    public int getSize() {
        return size;
    }

    /**
     * @param size the size to set
     */
    public void setSize(int size) {
        this.size = size;
    }
    
    public String getLinkDataUrl() {

	return SystemProperties.getInstance().getLinkDataSystemUrl();
    }
    
    public String getAppLinkDataUrl() {

	return SystemProperties.getInstance().getAppLinkDataSystemUrl();
    }
    
    public String getIdeaLinkDataUrl() {

	return SystemProperties.getInstance().getIdeaLinkDataSystemUrl();
    }
    
    public String getCityDataUrl() {

	return SystemProperties.getInstance().getCityDataUrl();
    }
    
}
