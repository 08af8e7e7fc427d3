/*
 * Parses an INI-style stream once at construction into a map from section name to Properties.
 * "[name]" lines start a new section; "key=value" lines go to the current section, or to the
 * default properties if no header has appeared yet; other lines are skipped. The default
 * properties are stored under "_default_" after parsing, replacing any parsed section of that
 * name.
 */
package com.tencent.movieticket.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public class IniReader {

	protected HashMap sections = new HashMap();


	private transient String currentSection;

	private transient Properties currentProperties;

	//默认的属性
	private Properties defaultProperties = new Properties();
	private final String defaultSection = "_default_";

	/**
	 * read configure 
	 *
	 */
	public IniReader(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		parseReader(reader);
		reader.close();

		sections.put(defaultSection, defaultProperties);
	}
	
	public static IniReader loadFromAssets(String path, Context context) throws IOException {
		AssetManager am = context.getResources().getAssets();
		InputStream is = am.open(path);
		return new IniReader(is);
	}

	public String getValue(String section, String key) {
		Properties properties = (Properties) sections.get(section);
		if (null == properties) {
			// The default section is used only when the whole section is missing, not when a key
			// is absent from an existing one.
			properties = (Properties) sections.get(defaultSection);

			if (null == properties) {
				return null;
			}
		}
		return properties.getProperty(key);
	}


	protected void parseReader(BufferedReader reader) throws IOException {
		String line;
		while( (line = reader.readLine()) != null ) {		        
			parseLine(line);
		}
	}

	protected void parseLine(String line) {
		line = line.trim();
		if( line.matches("\\[.*\\]") ) {
			// "[main]" becomes "main"; a repeated header replaces the earlier section's
			// properties.
			currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
			currentProperties = new Properties();
			sections.put(currentSection, currentProperties);
		} else if( line.matches(".*=.*") ) {
			
			if (null != currentProperties) {
				// Splits at the first '=' without trimming, so "url = a=b" gives key "url " and
				// value " a=b".
				int i = line.indexOf('=');
				String name = line.substring(0, i);
				String value = line.substring(i + 1);
				currentProperties.setProperty(name, value);
			} else {
				//属性写在最前面, 默认段
				int i = line.indexOf('=');
				String name = line.substring(0, i);
				String value = line.substring(i + 1);
				defaultProperties.setProperty(name, value);
			}
		}
	}

}
