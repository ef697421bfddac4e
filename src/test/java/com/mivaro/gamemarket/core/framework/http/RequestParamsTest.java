/*
 * Checks getParamString, the query string callers append to a URL. Empty params give an empty
 * string. Values are UTF-8 percent-encoded, with spaces as +, and & and = escaped. Putting a key
 * again replaces its value, so page=1 then page=2 leaves a single page=2.
 */
package com.mivaro.gamemarket.core.framework.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RequestParamsTest {

    @Test
    public void paramStringIsTheEncodedQueryThatCallersAppendToAUrl() {
        assertEquals("", new RequestParams().getParamString());

        RequestParams params = new RequestParams("keyword", "游戏 a&b=c");
        params.put("page", "1");
        params.put("page", "2");
        assertEquals("keyword=%E6%B8%B8%E6%88%8F+a%26b%3Dc&page=2", params.getParamString());
    }
}
