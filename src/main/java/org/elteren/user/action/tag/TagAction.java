/*
 * Looks up tags by a search term and returns them as JSON, each with its id and tagName, in a
 * "tags" array. The term must be set through setTerm before getTagsByName runs, and the result is
 * written with setStream as SUCCESS, or as ERROR if the lookup throws.
 */
package org.elteren.user.action.tag;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.elteren.service.entity.db.Tag;
import org.elteren.user.action.AbstractAction;
import org.elteren.user.logic.tag.TagLogic;
import org.springframework.beans.factory.annotation.Autowired;

public class TagAction extends AbstractAction {

    private static final long serialVersionUID = 7390452351932999886L;

    @Autowired
    private TagLogic tagLogic;

    private String term;

    public String getTagsByName() {
        JSONObject outObj = new JSONObject();
        try {
            List<Tag> tags = tagLogic.getNormalTagsByName(term);
            if (tags != null && tags.size() > 0) {
                JSONArray array = new JSONArray();
                for (Tag tag : tags) {
                    JSONObject obj = new JSONObject();
                    obj.put("id", tag.getId());
                    obj.put("tagName", tag.getName());
                    array.add(obj);
                }
                outObj.put("tags", array);
            } else {
                // A null or empty result still writes an empty array, so successful output always
                // has a "tags" key.
                outObj.put("tags", new JSONArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception may come before "tags" is put, so the error output can lack that key.
            setStream(outObj, ERROR);
            return "json";
        }
        setStream(outObj, SUCCESS);
        return "json";
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

}
