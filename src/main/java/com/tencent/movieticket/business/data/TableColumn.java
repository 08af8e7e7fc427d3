package com.tencent.movieticket.business.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained at runtime so the column settings can be read by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TableColumn {
	
	enum Types {
		INTEGER,TEXT,BLOB,DATETIME
	}
	
	// type of this column
	Types type() default Types.TEXT;
	
	// is primary key ?
	boolean isPrimary() default false;
	
	// is cannot be null?
	boolean isNotNull() default false;
	
	// is unique
	boolean isUnique() default false;
	
	// is indexed
	boolean isIndex() default false;
}
