/*
 * Gson TypeToken subclass that captures the UploadMobileInfo type so JSON can be parsed into that
 * model; it also keeps the owning service.
 */
package com.mivaro.gamemarket.core.service;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.UploadMobileInfo;

final class UploadMobileInfoToken extends TypeToken<UploadMobileInfo> {
    final MessageGetService service;

    UploadMobileInfoToken(MessageGetService service) {
        this.service = service;
    }
}
