// Stand-in for the old WeChat SDK's WXMediaMessage (com.tencent.mm.sdk): the message of a WeChat share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public String messageExt;
	public IMediaObject mediaObject;
}
