/*
 * content is never null: it starts empty, and setContent turns null into an empty array.
 */
package cn.cymezo.leyun.entity;

import java.nio.charset.Charset;

/**
 * The body of a server reply. Replies are UTF-8, as requests are; a reply never set reads as "".
 */
public class ResponseEntity {
	private byte[] content = new byte[0];

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content == null ? new byte[0] : content;
	}

	public String getStringContent() {
		// Bytes that are not valid UTF-8 are replaced, not rejected.
		return new String(content, Charset.forName("UTF-8"));
	}
}
