/*
 * Extends the shared idea search result with general and city tag lists. It adds getters that
 * render the inherited dates as text in the requesting user's preferred language.
 */
package org.elteren.user.entity.result;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.elteren.common.result.entity.CommonApiIdeaEntityResult;
import org.elteren.common.util.LinkCommonDateUtils;
import org.elteren.user.system.util.LinkUserActionContext;

public class SearchIdeaResult extends CommonApiIdeaEntityResult implements Serializable{

    private static final long serialVersionUID = -5172449635032577460L;

    private List<Tag> tags;

    private List<Tag> cityTags;

    public String getFormattedEventDate(){ return getDateAsString(super.getEventDate());}

    public String getFormattedGrantStartDate(){ return getDateAsString(super.getGrantStartDate()); }

    public String getFormattedGrantEndDate(){ return getDateAsString(super.getGrantEndDate());}

    public String getFormattedCreatedDate(){ return getDateAsString(super.getCreatedDate()); }

    public String getFormattedUpdatedDate(){ return getDateAsString(super.getUpdatedDate());}

    public List<Tag> getTags() { return tags; }

    public void setTags(List<Tag> tags) { this.tags = tags; }

    public List<Tag> getCityTags() {
        return cityTags;
    }

    public void setCityTags(List<Tag> cityTags) {
        this.cityTags = cityTags;
    }

    private String getDateAsString(Date date){
        // Reads the preferred language at call time, so the same object can format its dates
        // differently for requests in different languages.
        return LinkCommonDateUtils.getDateAsString(date, LinkUserActionContext.getPreferedLanguage().getCode());
    }

}
