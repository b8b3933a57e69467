package com.NorvoZa.model;

/**
 * Element type of WinnerList.winnerListAndroidTest; nothing reads its members.
 */
public class winnersTest {
}
