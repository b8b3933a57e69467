/*
 * Add, edit or remove operations, each with an int code 1 to 3 from getType.
 */
package com.NorvoZa.enumeration;

public enum OperationType {
	ADD(1),
	EDIT(2),
	REMOVE(3);
	
	private final int operationType;
	
	private OperationType(int mOperationType) {
		operationType = mOperationType;
	}
	
	public int getType(){
		return operationType;
	}
}
