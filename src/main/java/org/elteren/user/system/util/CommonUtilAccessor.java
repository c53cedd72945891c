package org.elteren.user.system.util;

import org.apache.struts2.ServletActionContext;
import org.elteren.common.logic.login.LoginLogic;
import org.elteren.common.util.CookieUtil;
import org.elteren.common.util.SessionUtil;

/**
 * Holds one shared instance of each util for all requests. Every access after the first rebinds it
 * to the current request, response and session. Callers must run inside a Struts action context.
 */
public class CommonUtilAccessor {
	
	private static LoginLogic loginLogic;
	
	private static SessionUtil sessionUtil;
	
	private static CookieUtil cookieUtil;
	
	public static LoginLogic getLoginLogic(){
		if(loginLogic == null){
		    // Both utils must exist before the login logic is built from them.
		    getSessionUtil();
		    getCookieUtil();
		    
		    loginLogic = LoginLogic.LoginLogicBuilder.createLoginLogic(cookieUtil, sessionUtil);
		}else{
		    // Refreshes the shared utils given to the builder instead of rebuilding the login
		    // logic.
		    updateSessionUtil();
		    updatecookieUtil();
		}
		
		return loginLogic;
	}
	
	public static SessionUtil getSessionUtil(){
        if(sessionUtil == null){
            sessionUtil = SessionUtil.SessionUtilBuilder.createSessionUtil(ServletActionContext.getRequest().getSession());
        }else{
            updateSessionUtil();
        }
        
        return sessionUtil;
	}
	
	public static CookieUtil getCookieUtil(){
	    if(cookieUtil == null){
            cookieUtil = CookieUtil.CookieUtilBuilder.createCookieUtilInstance(SystemProperties
                    .getInstance().getSystemDomain(),
                    ServletActionContext.getRequest(),
                    ServletActionContext.getResponse());
	    }else{
	        updatecookieUtil();
	    }
	    
	    return cookieUtil;
	}
	
	private static void updateSessionUtil(){
	    sessionUtil.updateSessionRef(ServletActionContext.getRequest().getSession());
	}
	
	private static void updatecookieUtil(){
	    cookieUtil.updateRequestResponseRefs(ServletActionContext.getRequest(), ServletActionContext.getResponse());
	}
}
