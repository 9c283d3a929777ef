/*
 * Declares a writer contract whose add methods return an AttributeWriter so calls can be chained,
 * while flush and writeTo return nothing.
 */
package org.dravorio;

import java.io.OutputStream;

public interface AttributeWriter {
	public AttributeWriter addAttribute(String tagName, String tagValue);
	public AttributeWriter addAttributeNs(String tagNs,
			String tagName, String tagValue);
	public void flush();
	/**
	 * The charset is given by name as a String rather than as a Charset object.
	 */
	public void writeTo(OutputStream stream, String charset);
	public void setOption(String name, Boolean value);
	public AttributeWriter addElement(String tagName, String tagValue);
}
