/*
 * Checks that UrlEncoder.encode gives a plus for a space and percent escapes for a slash, UTF-8
 * bytes of Chinese text, and even * . - _.
 */
package app.collections;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlEncoderTest {

    @Test
    public void keywordIsEncodedAsTheSearchUrlsNeedIt() {
        assertEquals("a+b%2F", UrlEncoder.encode("a b/"));
        assertEquals("abcXYZ019", UrlEncoder.encode("abcXYZ019"));
        assertEquals("%E6%B8%B8%E6%88%8F", UrlEncoder.encode("游戏"));
        assertEquals("%2A%2E%2D%5F", UrlEncoder.encode("*.-_"));
    }
}
