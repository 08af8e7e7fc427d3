/*
 * Orders strings of whole numbers by numeric value, so "10" sorts after "9"; compare casts both
 * objects to String, and a pair that fails to parse counts as equal.
 */
package com.tencent.movieticket.activity;

import java.util.Comparator;

public class DateSort implements Comparator {
    public int compareDates(String s1, String s2) {
    	int result = 0;
    	try {
    		long t1 = Long.valueOf(s1);
    		long t2 = Long.valueOf(s2);
    		if(t1 == t2){
    			result = 0;
    		}else{
    			result = (t1>t2)?1:-1;
    		}
    	}catch(Exception e){
    		
    	}
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
    	return compareDates((String)o1, (String)o2);
    }
}
