/*
 * Gson TypeToken subclass that captures the MessageInfo type so JSON can be parsed into that
 * model; it also keeps the owning service.
 */
package com.mivaro.gamemarket.core.service;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.MessageInfo;

final class MessageInfoToken extends TypeToken<MessageInfo> {
    final MessageGetService service;

    MessageInfoToken(MessageGetService service) {
        this.service = service;
    }
}
