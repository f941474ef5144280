/*
 * Pairs a URL with an XML body in two public fields.
 */
package cn.cymezo.leyun.entity;

public class RequestEntity {
	public String url;
	public String xml;

	public RequestEntity() {
		super();
	}

	public RequestEntity(String url, String xml) {
		super();
		this.url = url;
		this.xml = xml;
	}
}
