/*
 * Message types, each pairing a numeric code from 101 to 106 with a dotted message key. getByCode
 * looks a type up by its code, and each constant also carries a settable StatusType.
 */
package org.elteren.user.entity.type;

public enum UserMessageType {
    VALIDATE_USER_IMAGE(101, "validate.user.image"),
    VALIDATE_USER_EMAIL(102, "validate.user.email"),
    VALIDATE_WORK_IMAGE(103, "validate.work.image"),
    VERIFY_USER_EMAIL(104,"verify.user.email"),
    EXTFILE_SYNC_FAILURE(105, "extfile.sync.failure"),
    VALIDATE_WORK_KML(106, "validate.work.kml");

    private int code;
    private String key;
    /**
     * Held on the shared enum constant, so a setStatus call is seen by every caller in the JVM; it
     * starts null and reads as SHOW until set.
     */
    private StatusType status;

    private UserMessageType(int code, String key) {
        this.code = code;
        this.key = key;
    }

    /**
     * Linear scan over all constants; an unknown code such as 999 returns null.
     */
    public static UserMessageType getByCode(int code) {
        for (UserMessageType t : values()) {
            if (t.code == code) {
                return t;
            }
        }

        return null;
    }
    
    public int getCode(){
    	return code;
    }
    
    public String getKey(){
    	return key;
    }
    
    public StatusType getStatus(){
        if(status == null){
            status = StatusType.SHOW;
        }
    	return status;
    }
    public void setStatus(StatusType status){
    	this.status = status;
    }
}
