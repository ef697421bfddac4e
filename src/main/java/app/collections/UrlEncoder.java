/*
 * Form-encodes a string. It converts the string to bytes in a configurable charset, keeps ASCII
 * letters and digits, writes spaces as '+', and escapes every other byte as '%' followed by two
 * uppercase hex digits. The class also inherits MultiValueMap's storage.
 */
package app.collections;

public final class UrlEncoder extends MultiValueMap
{
	/**
	 * Read once from a system property, with UTF-8 as the fallback.
	 */
	public static final String charset = System.getProperty("org.eclipse.jetty.util.UrlEncoding.charset", "UTF-8");

	public UrlEncoder() 
	{
		// Byte zero selects MultiValueMap's capacity-6 HashMap constructor.
		super((byte)0);
	}

	private UrlEncoder(UrlEncoder urlencoding)
	{
		super(urlencoding);
	}

	public static String encode(String s)
	{
		return encodeWithCharset(s, charset);
	}

	private static String encodeWithCharset(String string, String charsetName) 
	{
		if(charsetName == null)
			charsetName = charset;
		byte[] bytes;
		try
		{
			bytes = string.getBytes(charsetName);
		}
		catch (java.io.UnsupportedEncodingException e){
			// An unknown charset name falls back to the platform default charset.
			bytes = string.getBytes();
		}
		// Each input byte yields at most three output bytes, so this buffer never overflows.
		byte[] temp = new byte[bytes.length * 3];
		int count = 0;
		int bytesLength = bytes.length;
		// Cleared by any space or escape; if it stays true, the input string itself is returned.
		boolean noSpace = true;
		
		for (int i = 0; i < bytesLength; i++) {
			byte byteValue = bytes[i];

			if (byteValue == ' ') {
				temp[count++] = (byte) '+';
				noSpace = false;
			} else if ((byteValue >= 'a' && byteValue <= 'z') || (byteValue >= 'A' && byteValue <= 'Z') || 
				(byteValue >= '0' && byteValue <= '9')
			) {
				temp[count++] = byteValue;
			} else {
				temp[count++] = (byte) '%';
				// Example: '/' is 0x2F and becomes '%', '2', 'F'; the masks also handle negative
				// bytes, so the UTF-8 byte 0xC3 becomes "%C3".
				byte Value1 = (byte) ((byteValue & 0xF0) >> 4);
				if (Value1 >= 10) {
					temp[count++] = (byte) (Value1 + 'A' - 10);
				} else {
					temp[count++] = (byte) (Value1 + '0');
				}
				byte Value0 = (byte) (byteValue & 0x0F);
				if (Value0 >= 10) {
					temp[count++] = (byte) (Value0 + 'A' - 10);
					noSpace = false;
				} else {
					temp[count++] = (byte) (Value0 + '0');
					noSpace = false;
				}
			}
		}
		
		if (!noSpace) {
			try {
				string = new String(temp, 0, count, charsetName);
			} catch (java.io.UnsupportedEncodingException e) {
				string = new String(temp, 0, count);
			}
		}
		
		return string;
	}

	public final Object clone()
	{
		// The copy constructor passes this object to MultiValueMap's map constructor, so the clone
		// gets a ConcurrentHashMap copy.
		return new UrlEncoder(this);
	}
}
