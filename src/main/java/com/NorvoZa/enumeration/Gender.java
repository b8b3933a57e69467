/*
 * Gender choices, each carrying a fixed int code from getType, 0 to 2.
 */
package com.NorvoZa.enumeration;

public enum Gender {
		BOTH(0),
		MALE(1),
		FEMALE(2);
		
		private final int genderType;
		
		private Gender(int mGenderType) {
			genderType = mGenderType;
		}

		public int getType(){
			return genderType;
		}
}
