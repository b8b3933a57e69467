/*
 * Callback that forwards a WeChat SDK BaseResp response to its implementer.
 */
package com.NorvoZa.listener;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface SetOnWeChatResponse {
    void onWeChatResponse(BaseResp resp);
}
