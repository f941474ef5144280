/*
 * Declares the XML reading operations that AndroidXMLParser implements: filling one object or a
 * list through String setters, building Hashtables from element text, and reading one element's
 * text.
 */
package cn.cymezo.leyun.xml;

import cn.cymezo.leyun.exception.LeyunException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public interface XMLParser
{

	public void parserXML2Obj(String xml, Object out, String tagName) throws XmlPullParserException, IOException, LeyunException;

	/**
	 * out only supplies the class whose new instances are returned.
	 */
	@SuppressWarnings("unchecked")
	public List<Object> parserXML2ObjList(String xml, Object out, String tagName) throws XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunException;

	/**
	 * out names the record element.
	 */
	@SuppressWarnings("unchecked")
	public List<Hashtable<String, String>> parserXML2MapList(String xml, String out) throws XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunException;

	public String parserXML2String(String xml, String tagName) throws XmlPullParserException, IOException, LeyunException;

	public Hashtable<String, String> parserXML2Map(String xml, String[] tagNames) throws XmlPullParserException, IOException;

}
