/*
 * Asks AdminLogic to update the user keyword search index, then streams the JSON object
 * {"updated": "ok"} and returns the json result; the flag is written only after the update call
 * returns.
 */
package org.elteren.user.action.admin;

import net.sf.json.JSONObject;

import org.elteren.user.action.AbstractAction;
import org.elteren.user.logic.admin.AdminLogic;
import org.springframework.beans.factory.annotation.Autowired;

public class AdminAction extends AbstractAction {
	private static final long serialVersionUID = 5779821111620581114L;

	@Autowired
	private AdminLogic adminLogic;	
		
	public String updateUserKeywordSearchIndex(){		
		JSONObject json = new JSONObject();		
		adminLogic.updateUserKeywordSearchIndex();		
		json.put("updated", "ok");
		setStream(json);
		return "json";
	}
}
