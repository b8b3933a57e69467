/*
 * Holds two registration enums: requestType maps send and resend to int codes 0 and 1, and Flags
 * maps each registration source to the string returned by getFlag.
 */
package com.NorvoZa.enumeration;

public class Registration_Enums {

    public enum  requestType {
        sendRequest(0),
        resendRequest(1);

        requestType(int mRequestType){
            requestType = mRequestType;
        }
        private final int requestType;
        public int getRequestType() { return  requestType;}
    }


    public enum Flags {
        addFlag("add"),
        register_by_wechat("wechat"),
        register_by_QQ("imqq"),
        register_by_Weibo("weibo"),
        register_by_App("app");

        private final String flag;
        private Flags(String mFlag) {
            flag = mFlag;
        }

        public String getFlag() {
            return flag;
        }
    }
}
