/*
 * Reports whether a named class loads, returning false instead of throwing when absent.
 */
package com.drarotra;

public class GCIsClassPresent {
	public static boolean isClassPresent(String className) {
	    boolean classPresent = false;
	    try{
	    	Class.forName(className);
	        classPresent = true;
	    }catch(ClassNotFoundException e) {
	    }
	    return classPresent;
	}
}
