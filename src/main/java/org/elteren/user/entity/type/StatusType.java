/*
 * Maps visibility to an int: SHOW gives 1 and HIDE gives 0.
 */
package org.elteren.user.entity.type;

public enum StatusType {
	
	SHOW(1),
	HIDE(0);
	
	private int status;
	private StatusType(int status){
		this.status = status;
	}
	public int getValue(){
		return status;
	}
}
