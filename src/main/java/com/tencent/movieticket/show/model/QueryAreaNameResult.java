/*
 * Carries a reply whose data holds a single area name.
 */
package com.tencent.movieticket.show.model;

import java.io.Serializable;

public class QueryAreaNameResult extends BaseResult implements Serializable{
	
	private static final long serialVersionUID = 2216597945116351722L;
	
	public Data data;
	public static class Data implements Serializable{
		
		/**
		 * The nested class declares its own serialization version, separate from the outer one.
		 */
		private static final long serialVersionUID = 2216597945116351821L;
		
		public String name;
	}
}
