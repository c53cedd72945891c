package org.elteren.user.entity.type;

/**
 * Predefine tag 
 *
 */
public enum UserPreDefinedTag {
	
	/**
	 * 目利き
	 */
	CONNOISSEUR ("CONNOISSEUR", "connoisseur", "目利き");
	
	/**
	 * tag name in English.
	 */
	private String enDisplayName;
	
	/**
	 * tag name in Japanese.
	 */
	private String jaDisplayName;
	
	/**
	 * tag name in java enum.
	 */
	private String name;
	
	/**
	 * Here name equals the constant's own name, so getName() gives the same text as name().
	 */
	UserPreDefinedTag(String name, String enDisplayName, String jaDisplayName){
		this.enDisplayName = enDisplayName;
		this.jaDisplayName = jaDisplayName;
		this.name = name;
	}

	/**
	 * Gets tag name in English.
	 * @return tag name in English
	 */
	public String getEnDisplayName(){
		return enDisplayName; 
	}
	
	/**
	 * Gets tag name in Japanese.
	 * @return tag name in Japanese
	 */
	public String getJaDisplayName(){
		return jaDisplayName; 
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get tag name by name and current language.
	 * 
	 * @param name: tag java enum name.
	 * @param lang: current language.
	 * @return tag name accord by current language.
	 */
	public static String getDisplayNameByNameAndLang(String name, String lang) {
    	// An unknown name, or a lang other than "en" or "ja", ends in CONNOISSEUR's Japanese name,
    	// even when the name matched.
    	for (UserPreDefinedTag tag : UserPreDefinedTag.values()){
    		if(tag.getName().equals(name)){
    			// lang must not be null, or equals throws NullPointerException. The check is
    			// case-sensitive, so "EN" is not English.
    			if(lang.equals("en")){
    				return tag.getEnDisplayName();
    			} else if (lang.equals("ja")){
    				return tag.getJaDisplayName();
    			}
    		}
    	}
    	// final convert to default language.
    	return CONNOISSEUR.getJaDisplayName();
	}
	
	/**
	 * Get display name by current language.
	 * @param lang: current language.
	 * @return display name
	 */
	public String getDisplayNameByLang(String lang) {
		// Any lang other than "en" gets the Japanese name. A null lang throws
		// NullPointerException.
		if(lang.equals("en")){
			return getEnDisplayName();
		} else if (lang.equals("ja")){
			return getJaDisplayName();
		} else {
			return getJaDisplayName();
		}
	}
	
	/**
	 * Get predefined tag type by its name.
	 * @param name tag java enum name
	 * @return predefined tag type
	 */
	public static UserPreDefinedTag getUserPredefinedTagByName(String name) {
		// A null or unknown name returns null.
		for (UserPreDefinedTag tag : UserPreDefinedTag.values()){
			if(tag.getName().equals(name)){
				return tag;
			}
		}
		return null;
	}
}
