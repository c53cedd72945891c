/*
 * Turns work, idea, application and user entities from the common API into SearchResult rows for
 * display. Tag names are localized through the inherited getValueInCurrenrLang. Each entity
 * override first gets a SearchResult filled by the inherited getCommonEntityResultFilledInstance.
 * It then adds tags, city tags, counts for that entity type and a collaborator list that includes
 * the creator. Tag and city-tag lists go through getTag and getCityTag one element at a time. User
 * results are built field by field from the inherited getUser, and their tag URLs get the tag's
 * display name as the search keyword.
 */
package org.elteren.user.system.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.common.api.entity.ApiApplication;
import org.elteren.common.api.entity.ApiCityTag;
import org.elteren.common.api.entity.ApiIdea;
import org.elteren.common.api.entity.ApiTag;
import org.elteren.common.api.entity.ApiUser;
import org.elteren.common.api.entity.ApiWork;
import org.elteren.common.result.entity.CommonTagResult;
import org.elteren.common.result.entity.CommonUserResult;
import org.elteren.common.result.entity.ResultType;
import org.elteren.common.util.LinkCommonApiResultConverter;
import org.elteren.user.entity.result.LinkUser;
import org.elteren.user.entity.result.SearchResult;
import org.elteren.user.entity.result.Tag;
import org.springframework.stereotype.Component;

@Component
public class LinkSearchResultsConverter extends LinkCommonApiResultConverter<SearchResult> {
	
	/**
	 * Hands the result class to the generic base converter.
	 */
	public LinkSearchResultsConverter() {
		super(SearchResult.class);
	}
	
	@Override
	public SearchResult getCommonEntityResult(ApiWork apiWork, String langCode) {
		
		SearchResult workResult = getCommonEntityResultFilledInstance(apiWork, langCode);
		
		workResult.setTags(getTags(apiWork.getTags(), langCode));
		workResult.setCityTags(getCityTags(apiWork.getCityTags(), langCode));
		workResult.setAppCount(apiWork.getAppCount());
		
		// The creator is appended unless already present, so it appears even when the API lists no
		// collaborators.
		workResult.setCollaborators(addCreatorToCollaboratorList(workResult.getCollaborators(), workResult.getCreatedUser()));
		
		workResult.setDownloadCount(apiWork.getDownloadCount());
		
		return workResult;
	}
	
	@Override
	public SearchResult getCommonEntityResult(ApiIdea apiIdea, String langCode) {
		
		SearchResult ideaResult = getCommonEntityResultFilledInstance(apiIdea, langCode);
	
		List<Tag> normalTags = getTags(apiIdea.getTags(), langCode);
		List<Tag> categoryTags = getTags(apiIdea.getCategoryTags(), langCode);
		List<Tag> statusTags = getTags(apiIdea.getStatusTags(), langCode);
		
		// Normal, category and status tags are flattened into one list in that order, and a null
		// source list is skipped. An idea with 2 normal tags, no category tags and 1 status tag
		// gets 3 tags. Unlike works and applications, ideas always get a non-null tag list here.
		List<Tag> allTags = new ArrayList<Tag>();
		
		if(normalTags != null) {
			allTags.addAll(normalTags);
		}
		if(categoryTags != null) {
			allTags.addAll(categoryTags);
		}
		if(statusTags != null) {
			allTags.addAll(statusTags);
		}
		
		ideaResult.setTags(allTags);
		
		ideaResult.setCityTags(getCityTags(apiIdea.getCityTags(), langCode));
		ideaResult.setCollaborators(addCreatorToCollaboratorList(ideaResult.getCollaborators(), ideaResult.getCreatedUser()));
		
		return ideaResult;
	}
	
	@Override
	public SearchResult getCommonEntityResult(ApiApplication apiApp, String langCode) {
		
		SearchResult appResult = getCommonEntityResultFilledInstance(apiApp, langCode);
					
		appResult.setTags(getTags(apiApp.getTags(), langCode));
		appResult.setCityTags(getCityTags(apiApp.getCityTags(), langCode));
		appResult.setCollaborators(addCreatorToCollaboratorList(appResult.getCollaborators(), appResult.getCreatedUser()));
		
		// Fork and run counts exist only for applications.
		appResult.setForkedCount(apiApp.getForkedCount());
		appResult.setRunCount(apiApp.getRunCount());
		
		return appResult;
	}
	
	
	/**
	 * Returns null for a null API tag; otherwise copies id and URL and picks the display name for
	 * langCode.
	 */
	public Tag getTag(ApiTag apiTag, String langCode){
    	
    	Tag tag = null;
        
    	if(apiTag != null){
        	
        	tag = new Tag();
        	tag.setId(apiTag.getTagId());
        	tag.setName(getValueInCurrenrLang(apiTag.getDisplayNames(), langCode));
        	tag.setUrl(apiTag.getUrl());
        }
    	
        return tag;
    }
	
	/**
	 * Returns null, not an empty list, when apiTags is null. A null element yields a null entry,
	 * so the output keeps the input's size and order.
	 */
	public List<Tag> getTags(List<ApiTag> apiTags, String langCode) {
		
		List<Tag> tags = null;
		
		if (apiTags != null) {
			tags = new ArrayList<Tag>();
			for (ApiTag apiTag : apiTags) {
				Tag tag = getTag(apiTag, langCode);
				tags.add(tag);
			}
		}
		
		return tags;
	}
	
	/**
	 * Like getTag, but also carries coordinates and the mic code, and builds its URL from a
	 * template instead of copying it.
	 */
	public Tag getCityTag(ApiCityTag apiCityTag, String langCode){
    	
    	Tag tag = null;
        
    	if(apiCityTag != null){
        	
        	tag = new Tag();
        	
        	tag.setId(apiCityTag.getTagId());
        	tag.setName(getValueInCurrenrLang(apiCityTag.getDisplayNames(), langCode));
        	tag.setCoordinates(apiCityTag.getCoordinate());
        	tag.setMicCode(apiCityTag.getMicCode());
        	tag.setUrl(getReplacedCityTagUrl(apiCityTag, langCode));
        }
    	
        return tag;
    }
    
    /**
     * Same null handling as getTags: a null input gives null and a null element gives a null
     * entry.
     */
    public List<Tag> getCityTags(List<ApiCityTag> apiCityTags, String langCode) {
        
        List<Tag> tags = null;
        
        if (apiCityTags != null) {
            tags = new ArrayList<Tag>();
            for (ApiCityTag apiCityTag : apiCityTags) {
                Tag tag = getCityTag(apiCityTag, langCode);
                tags.add(tag);
            }
        }
        
        return tags;
    }
    
    /**
     * Fills the {prefectureName} and {cityName} placeholders with names in langCode, then turns
     * every space into an underscore, including spaces inside those names. For example
     * "/city/{prefectureName}/{cityName}" with "Tokyo" and "New Town" gives
     * "/city/Tokyo/New_Town". A null cityTag gives an empty string.
     */
    public String getReplacedCityTagUrl(ApiCityTag cityTag, String langCode) {
        
        if (cityTag != null) {
        	
        	String url = cityTag.getUrl();
            
            url = url.replace("{prefectureName}", getValueInCurrenrLang(cityTag.getDisplayNamePrefectures(), langCode));
            url = url.replace("{cityName}", getValueInCurrenrLang(cityTag.getNames(), langCode));
            url = url.replace(" ", "_");
            
            return url;
        }
        
        return "";
    }
    
    /**
     * Builds one USER-typed SearchResult per API user by copying fields from the CommonUserResult
     * that getUser produces. A null or empty input gives an empty list, never null.
     */
    public List<SearchResult> getConverterdApiUserResult(List<ApiUser> apiUsers, String langCode){
    	List<SearchResult> userSearchResults = new ArrayList<SearchResult>();
    	
    	if (apiUsers != null && apiUsers.size() > 0) {
            for(ApiUser apiUser : apiUsers) {
                CommonUserResult commonUserResult = getUser(apiUser, langCode);
                SearchResult searchResult = new SearchResult();
                searchResult.setBelongsTo(commonUserResult.getBelongsTo());
                searchResult.setDescription(commonUserResult.getDescription());
                searchResult.setPopularity(Integer.parseInt(String.valueOf(commonUserResult.getPopularity())));
                searchResult.setResultType(ResultType.USER);
                searchResult.setSystemEntityImageUrl(commonUserResult.getImageUrl());
                searchResult.setSystemEntityName(commonUserResult.getName());
                searchResult.setSystemEntityNoImageUrl(commonUserResult.getNoImageUrl());
                searchResult.setUrl(commonUserResult.getUrl());
                searchResult.setAccount(commonUserResult.getAccount());
                searchResult.setCreatedDate(commonUserResult.getCreatedDate());
                searchResult.setUpdatedDate(commonUserResult.getUpdatedDate());
                // The entity link points at the user's work page: the account system URL with
                // "/work" appended.
                searchResult.setSystemEntityUrl(commonUserResult.getUserAccountSystemUrl() + "/work");
                searchResult.setTags(getConvertedToTags(commonUserResult.getUserTags()));
                userSearchResults.add(searchResult);
            }
        }
    	return userSearchResults;
    }
    
    public List<CommonUserResult> getConvertedUserResults(List<LinkUser> linkUserList) {
        return null;
    }
    
    /**
     * Always returns a list, empty for null or empty input. Each tag's URL has its keyword
     * replaced by the tag's display name.
     */
    private List<Tag> getConvertedToTags(List<CommonTagResult> commonTagResults){
    	List<Tag> tags = new ArrayList<Tag>();
    	if(commonTagResults != null && commonTagResults.size() >0){
    		for(CommonTagResult commonTagResult : commonTagResults){
    			Tag tag = new Tag();
    			tag.setId(commonTagResult.getTagId());
    			tag.setName(commonTagResult.getDisplayName());
    			String url = getUpdatedTagUrlKeyword(commonTagResult.getUrl(),commonTagResult.getDisplayName());
    			tag.setUrl(url);
    			tags.add(tag);
    		}
    	}
    	return tags;
    }
    
    /**
     * Keeps the URL up to and including "keyword=" and puts value after it, dropping the rest. For
     * example, "...?keyword=old&p=2" with "parks" becomes "...?keyword=parks". A blank url or
     * value, or a url without "keyword=", returns url unchanged.
     */
    private String getUpdatedTagUrlKeyword(String url,String value){
    	if(StringUtils.isNotBlank(url) && StringUtils.isNotBlank(value) && url.contains("keyword=")){
    		int index = url.indexOf("keyword=");
    		String subUrl = url.substring(0, index+"keyword=".length());
    		url = subUrl+value;
    	}
    	return url;
    }
    
    /**
     * A non-empty list is changed in place and returned, with createdUser added only if no equal
     * element is already there. A null or empty list is replaced by a new list holding just
     * createdUser.
     */
    private List<CommonUserResult> addCreatorToCollaboratorList(List<CommonUserResult> existingCollaboratorList, CommonUserResult createdUser) {
        
    	if(existingCollaboratorList != null && existingCollaboratorList.size() > 0){
            if (existingCollaboratorList.indexOf(createdUser) == -1) {
                existingCollaboratorList.add(createdUser);
            }
        } else {
        	existingCollaboratorList = new ArrayList<CommonUserResult>();
        	existingCollaboratorList.add(createdUser);
        }
    	
    	return existingCollaboratorList;
    }
}
