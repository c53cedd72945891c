package org.elteren.user.system.util;

import org.apache.struts2.ServletActionContext;
import org.elteren.common.logic.login.LoginLogic;
import org.elteren.common.util.CookieUtil;
import org.elteren.common.util.SessionUtil;

/**
 * Holds one instance of each util per thread, so that requests handled at the same time never share
 * one. Every access after the first on a thread rebinds it to the current request, response and
 * session. Callers must run inside a Struts action context.
 */
public class CommonUtilAccessor {
	
	private static final ThreadLocal<LoginLogic> loginLogic = new ThreadLocal<LoginLogic>();
	
	private static final ThreadLocal<SessionUtil> sessionUtil = new ThreadLocal<SessionUtil>();
	
	private static final ThreadLocal<CookieUtil> cookieUtil = new ThreadLocal<CookieUtil>();
	
	public static LoginLogic getLoginLogic(){
		if(loginLogic.get() == null){
		    // Both utils must exist before the login logic is built from them.
		    getSessionUtil();
		    getCookieUtil();
		    
		    loginLogic.set(LoginLogic.LoginLogicBuilder.createLoginLogic(cookieUtil.get(), sessionUtil.get()));
		}else{
		    // Refreshes this thread's utils given to the builder instead of rebuilding the login
		    // logic.
		    updateSessionUtil();
		    updateCookieUtil();
		}
		
		return loginLogic.get();
	}
	
	public static SessionUtil getSessionUtil(){
        if(sessionUtil.get() == null){
            sessionUtil.set(SessionUtil.SessionUtilBuilder.createSessionUtil(ServletActionContext.getRequest().getSession()));
        }else{
            updateSessionUtil();
        }
        
        return sessionUtil.get();
	}
	
	public static CookieUtil getCookieUtil(){
	    if(cookieUtil.get() == null){
            cookieUtil.set(CookieUtil.CookieUtilBuilder.createCookieUtilInstance(SystemProperties
                    .getInstance().getSystemDomain(),
                    ServletActionContext.getRequest(),
                    ServletActionContext.getResponse()));
	    }else{
	        updateCookieUtil();
	    }
	    
	    return cookieUtil.get();
	}
	
	private static void updateSessionUtil(){
	    sessionUtil.get().updateSessionRef(ServletActionContext.getRequest().getSession());
	}
	
	private static void updateCookieUtil(){
	    cookieUtil.get().updateRequestResponseRefs(ServletActionContext.getRequest(), ServletActionContext.getResponse());
	}
}
