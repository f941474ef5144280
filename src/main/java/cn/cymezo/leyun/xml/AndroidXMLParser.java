/*
 * Reads XML strings with a kXML pull parser and copies element text either into objects, through
 * their one-String setters, or into Hashtables keyed by element name. Each public method builds
 * its own parser over a StringReader and jumps to the root tag with nextTag. It then walks the
 * events, remembering the latest start tag so that each text event can be tied to that tag. The
 * object methods pass each text to setValue, which builds a setter name with getMethodName and
 * calls the setter by reflection. No state is kept between calls.
 */
package cn.cymezo.leyun.xml;

import cn.cymezo.leyun.exception.LeyunException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AndroidXMLParser implements XMLParser
{

	/**
	 * 解析xml并将解析的值放入Object对象中
	 * 
	 * @param xml
	 *            XML内容
	 * @param obj
	 *            需要初始化的Object
	 * @param tagName
	 *            解析的xml标记
	 * @throws LeyunException
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public void parserXML2Obj(String xml, Object obj, String tagName) throws XmlPullParserException, IOException, LeyunException
	{

		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader(xml));
		int event;
		String tmpTagName = null;

		// nextTag skips the declaration and any leading whitespace and stops on the root start
		// tag, so the START_DOCUMENT case below never fires.
		parser.nextTag();

		// Nothing is returned; obj itself receives the values, so it must be non-null.
		if (obj != null)
		{
			event = parser.getEventType();
			do
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT:
					break;

				// An empty element such as <nick/> has no text, so it does not become the current
				// field, and the previous tag name stays current.
				case XmlPullParser.START_TAG:
					// 当碰到空标签时
					if (parser.isEmptyElementTag())
					{
						break;
					}
					tmpTagName = parser.getName();
					break;

				case XmlPullParser.END_TAG:
					// Parsing stops at the first closing tag named tagName, e.g. </user>; if none
					// appears, the loop runs to END_DOCUMENT.
					if (tagName.equals(parser.getName()))
					{
						return;
					}
					break;

				case XmlPullParser.TEXT:
					if (!parser.isWhitespace())
					{
						// For <user><name>Tom</name></user>, this passes "name" and "Tom", which
						// ends in obj.setName("Tom").
						setValue(tagName, tmpTagName, parser.getText(), obj);
					}
					break;
				}
				event = parser.next();
			}
			while (event != XmlPullParser.END_DOCUMENT);

		}
		else
		{
			throw new NullPointerException("Object is null,please init Object");
		}
	}

	/**
	 * 解析xml并将解析值的内容放入Object的集合中并返回
	 * 
	 * @param xml
	 *            xml文档
	 * @param obj
	 *            需要存放的obj对象
	 * @param tagName
	 *            解析的xml标记
	 * @return 存放具体值的对象集合
	 * @throws LeyunException
	 * @throws InstantiationException
	 */
	@SuppressWarnings("unchecked")
	public List<Object> parserXML2ObjList(String xml, Object obj, String tagName) throws XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException
	{

		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader(xml));
		int event;
		String tmpTagName = null;
		boolean start = false;

		// Each element is a fresh instance of obj's class, so obj only serves as a type template
		// and is never filled itself.
		List list = new ArrayList();

		parser.nextTag();

		event = parser.getEventType();
		do
		{
			switch (event)
			{
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:

				// Every opening tagName starts a new record through newInstance, which needs an
				// accessible no-argument constructor; tags outside a record fall to the third
				// branch and are skipped.
				if (tagName.equals(parser.getName()) && !start)
				{
					start = true;
					obj = obj.getClass().newInstance();
				}
				else if (tagName.equals(parser.getName()) && start)
				{
					obj = obj.getClass().newInstance();
				}
				else if (!tagName.equals(parser.getName()) && (!start))
				{
					break;
				}
				else if (!tagName.equals(parser.getName()) && start)
				{
					// Inside a record, a child tag at any depth becomes the current field name.
					tmpTagName = parser.getName();
				}
				break;

			case XmlPullParser.END_TAG:
				if (tagName.equals(parser.getName()))
				{
					start = false;
					// For <list><item><name>a</name></item><item><name>b</name></item></list> with
					// tagName "item", this yields two objects, one given setName("a") and the
					// other setName("b").
					list.add(obj);
				}
				break;

			case XmlPullParser.TEXT:
				// The start guard keeps text found between records from being written into the
				// last finished instance.
				if (start && !parser.isWhitespace())
				{
					setValue(tagName, tmpTagName, parser.getText(), obj);
				}
				break;
			}
			event = parser.next();
		}
		while (event != XmlPullParser.END_DOCUMENT);
		return list;
	}

	/**
	 * 解析xml并将解析值的内容放入Hashtable的集合中并返回
	 * 
	 * @param xml
	 *            xml文档
	 * @param TagName
	 *            解析的xml标记
	 * @return 存放具体值的Hashtable集合
	 * @throws LeyunException
	 * @throws InstantiationException
	 */
	@SuppressWarnings("unchecked")
	public List<Hashtable<String, String>> parserXML2MapList(String xml, String TagName) throws XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException
	{

		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader(xml));
		int event;
		String tmpTagName = null;
		boolean start = false;

		List list = new ArrayList();
		// Current record; a new Hashtable is made at each opening TagName tag.
		Hashtable<String, String> table = null;

		parser.nextTag();

		event = parser.getEventType();
		do
		{
			switch (event)
			{
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:

				if (TagName.equals(parser.getName()) && !start)
				{
					start = true;
					table = new Hashtable<String, String>();
				}
				else if (TagName.equals(parser.getName()) && start)
				{
					table = new Hashtable<String, String>();
				}
				else if (!TagName.equals(parser.getName()) && (!start))
				{
					break;
				}
				else if (!TagName.equals(parser.getName()) && start)
				{
					tmpTagName = parser.getName();
					// Each child is first stored with "", so an empty child still appears as a
					// key; any text that follows then overwrites it.
					table.put(tmpTagName, "");
				}
				break;

			case XmlPullParser.END_TAG:
				if (TagName.equals(parser.getName()))
				{
					start = false;
					// For <r><u><id>1</id><memo/></u></r> with TagName "u", the list gets one
					// table {id=1, memo=}.
					list.add(table);
				}
				break;

			case XmlPullParser.TEXT:
				if (start && !parser.isWhitespace())
				{
					table.put(tmpTagName, parser.getText());
				}
				break;
			}
			event = parser.next();
		}
		while (event != XmlPullParser.END_DOCUMENT);
		return list;
	}

	/**
	 * 通过xml标记名称转化相应的set方法并调用相应的set方法将值放入对象中
	 * 
	 * @param fieldName
	 *            xml的标记名称
	 * @param fieldValue
	 *            标记名称所对的值
	 * @param obj
	 *            要放入的对象
	 * @throws LeyunException
	 */
	private static void setValue(String tagname, String fieldName, String fieldValue, Object obj) throws LeyunException
	{
		// Empty text carries no value and is skipped rather than passed to a setter.
		if (fieldValue == null || fieldValue.length() == 0)
		{
			return;
		}
		// When obj is a String, text whose field is the wrapping tagName itself is ignored.
		if (obj instanceof String && tagname.equals(fieldName))
		{
			return;
		}
		Class cls = obj.getClass();

		String methodName = getMethodName(fieldName);

		try
		{
			// getDeclaredMethod sees only methods declared by the runtime class, with exactly one
			// String parameter; a setter taking an int is not found.
			Method method = cls.getDeclaredMethod(methodName, new Class[] { String.class });
			method.invoke(obj, fieldValue);
		}
		catch (SecurityException e)
		{
			// Each reflection failure is rethrown as LeyunException carrying only the original
			// message.
			throw new LeyunException(e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			throw new LeyunException(e.getMessage());
		}
		catch (IllegalAccessException e)
		{
			// Reached, for example, when the setter found is private, since no setAccessible call
			// is made.
			throw new LeyunException(e.getMessage());
		}
		catch (InvocationTargetException e)
		{
			throw new LeyunException(e.getMessage());
		}
		catch (NoSuchMethodException e)
		{
			// Falls back to the direct superclass only; if neither class declares the setter, the
			// NoSuchMethodException below is absorbed and the value is silently dropped.
			Class superClass = cls.getSuperclass();
			try
			{
				Method method = superClass.getDeclaredMethod(methodName, new Class[] { String.class });
				method.invoke(obj, fieldValue);
			}
			catch (SecurityException ee)
			{
				throw new LeyunException(ee.getMessage());
			}
			catch (NoSuchMethodException eee)
			{
			}
			catch (IllegalArgumentException ee)
			{
				throw new LeyunException(ee.getMessage());
			}
			catch (IllegalAccessException ee)
			{
				throw new LeyunException(ee.getMessage());
			}
			catch (InvocationTargetException ee)
			{
				throw new LeyunException(ee.getMessage());
			}
		}

	}

	/**
	 * 通过属性名称得到相应的set方法的名称
	 * 
	 * @param fieldName
	 *            属性名称
	 * @return set方法的名称
	 */
	private static String getMethodName(String fieldName)
	{
		// fieldName must be non-empty, since charArray[0] on an empty name throws
		// ArrayIndexOutOfBoundsException.
		char[] charArray = fieldName.toCharArray();
		// Only an ASCII lower-case first letter is raised: subtracting 32 turns 'n' (110) into 'N'
		// (78), so "name" becomes "setName", while "_id" becomes "set_id".
		if (charArray[0] >= 'a' && charArray[0] <= 'z')
		{
			charArray[0] = (char) (charArray[0] - 32);
		}
		return "set" + new String(charArray);
	}

	/**
	 * 解析Xml并将xml的标记值字符形式返回
	 * 
	 * @param xml
	 *            解析的字符串
	 * @param tagName
	 *            xml标识
	 * @throws LeyunException
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String parserXML2String(String xml, String tagName) throws XmlPullParserException, IOException, LeyunException
	{

		// Collects every text event whose latest non-empty start tag is tagName.
		StringBuffer res = new StringBuffer();
		String tmpTagName = null;
		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader(xml));
		int event;

		parser.nextTag();

		event = parser.getEventType();

		do
		{
			switch (event)
			{
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				if (parser.isEmptyElementTag())
				{
					break;
				}
				tmpTagName = parser.getName();
				break;

			case XmlPullParser.END_TAG:
				if (tagName.equals(parser.getName()))
				{
					// Returns at the first closing tagName, so only the first occurrence is read:
					// <r><code>0</code><code>1</code></r> gives "0".
					return res.toString();
				}
				break;

			case XmlPullParser.TEXT:
				// Whitespace is not filtered here, so spacing inside the element is kept; text
				// after a nested child, as "2" in <code><x>1</x>2</code>, counts as x and is left
				// out.
				if (tagName.equals(tmpTagName))
				{
					res.append(parser.getText());
				}
				break;
			}
			event = parser.next();
		}
		while (event != XmlPullParser.END_DOCUMENT);
		// Reached when no closing tagName occurs, which gives "".
		return res.toString();
	}

	/**
	 * 解析多个xml的标记和值并放入Hashtable中
	 * 
	 * @param xml
	 *            解析的xml文档
	 * @param tagNames
	 *            xml标识
	 * @return Hashtable的值
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public Hashtable<String, String> parserXML2Map(String xml, String[] tagNames) throws XmlPullParserException, IOException
	{

		Hashtable<String, String> table = new Hashtable<String, String>();

		// Every requested name is preloaded with "", so each key exists even when its tag is
		// absent.
		initHashtable(table, tagNames);

		KXmlParser parser = new KXmlParser();
		parser.setInput(new StringReader(xml));

		String tmpTagName = null;
		boolean isNeedAdd = false;
		int event;

		parser.nextTag();

		event = parser.getEventType();
		do
		{
			switch (event)
			{
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				if (isBelongsToTagNames(parser.getName(), tagNames))
				{
					if (parser.isEmptyElementTag())
					{

						// An empty element like <nick/> records "" and does not turn capture on.
						table.put(parser.getName(), "");
						break;
					}
					isNeedAdd = true;
					tmpTagName = parser.getName();
				}
				break;

			case XmlPullParser.END_TAG:
				if (isBelongsToTagNames(parser.getName(), tagNames))
				{
					// Any listed closing tag turns capture off, so with a and b both listed, in
					// <a><b>x</b>y</a> the text y is dropped and a keeps "".
					isNeedAdd = false;
				}
				break;

			case XmlPullParser.TEXT:
				if (table != null && isNeedAdd && !parser.isWhitespace())
				{
					// A repeated tag overwrites the earlier value, so the last occurrence wins.
					table.put(tmpTagName, parser.getText());
				}
				break;
			}
			event = parser.next();
		}
		while (event != XmlPullParser.END_DOCUMENT);
		// After preloading, the size is zero only when tagNames is empty, so an empty array yields
		// null rather than an empty table.
		if (table.size() == 0)
		{
			table = null;
		}
		return table;
	}

	/**
	 * 初始化Hashtable中的内容
	 * 
	 * @param tagNames
	 *            xml标识
	 */
	private void initHashtable(Hashtable<String, String> table, String[] tagNames)
	{
		// Duplicate names collapse into one key; a null name makes Hashtable.put throw
		// NullPointerException.
		for (int i = 0; i < tagNames.length; i++)
		{
			table.put(tagNames[i], "");
		}
	}

	/**
	 * 判断XML标记名是否属于多个XML标识的其中之一
	 * 
	 * @param tagName
	 *            xml标记名称
	 * @param tagNames
	 *            多个xml标识的集合
	 */
	private boolean isBelongsToTagNames(String tagName, String[] tagNames)
	{
		int i = 0;
		// Linear, case-sensitive scan, so "Name" does not match "name".
		for (i = 0; i < tagNames.length; i++)
		{
			if (tagName.equals(tagNames[i]))
			{
				return true;
			}
		}
		return false;
	}

}
