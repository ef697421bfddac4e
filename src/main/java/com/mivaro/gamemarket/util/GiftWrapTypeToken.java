/*
 * Captures the generic GiftAvilableWrapModel type so that Gson in GiftListCallback can deserialize
 * the response into it.
 */
package com.mivaro.gamemarket.util;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.GiftAvilableWrapModel;

final class GiftWrapTypeToken extends TypeToken<GiftAvilableWrapModel> {
}
