/*
 * Supplies the SearchGiftModel type that PackageCallback passes to Gson; the receiver it stores is
 * not used by the type itself.
 */
package com.mivaro.gamemarket.core.broadcast;

import com.google.gson.reflect.TypeToken;
import com.mivaro.gamemarket.core.model.SearchGiftModel;

/**
 * <p>文件描述：SearchGiftModel的Gson解析类型</p> 
 */
final class SearchGiftTypeToken extends TypeToken<SearchGiftModel>{

	final PackageReceiver receiver;
	
	SearchGiftTypeToken(PackageReceiver receiver){
		this.receiver = receiver;
	}
}
