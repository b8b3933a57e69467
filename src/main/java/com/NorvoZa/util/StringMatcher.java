/*
 * Searches value for the first place where a run of equal characters starts matching keyword,
 * compared case by case, and requires that run to reach keyword's full length. Once a partial
 * match has begun, a mismatch ends the search, so "cab"/"ab" returns true but "aab"/"ab" returns
 * false.
 */
package com.NorvoZa.util;

/**
 * Class for Search
 */
public class StringMatcher {
	
	
	public static boolean match(String value, String keyword)
	{
		boolean findWord = false;
		
		if (value != null && keyword != null)
		{
			// an empty keyword matches any value
			if (keyword.length() == 0)		return true;

			// A keyword longer than the value can never match, so false is returned without
			// scanning.
			if (keyword.length() <= value.length())
			{
				int iChatForMessage = 0;
				int iChatForRoomName = 0;
				
				do
				{
					if (keyword.charAt(iChatForRoomName) == value.charAt(iChatForMessage))
					{
						iChatForMessage++;
						iChatForRoomName++;
					}
					else
					{
						// After at least one matched character, a mismatch stops the loop instead
						// of restarting at a later position.
						if (iChatForRoomName > 0)			break;
						iChatForMessage++;
					}
				}
				while (iChatForMessage < value.length() && iChatForRoomName < keyword.length());
				
				if (iChatForRoomName == keyword.length())		findWord = true;
			}
		}
		
		return findWord;
	}
}
