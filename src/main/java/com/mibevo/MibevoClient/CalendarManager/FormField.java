/*
 * Describes one form field, with its layout sizes, options and current value, and compares two
 * fields member by member.
 */
package com.mibevo.MibevoClient.CalendarManager;

import java.util.ArrayList;

public class FormField {
    public String name;
    public FormFieldType type;
    public boolean multiple;
    public int rows;
    public int cols;
    public int size;
    public int maxlength;
    public ArrayList<FormFieldOption> options;
    public FormFieldTextWrapMode wrap;
    public String value;
    
    @Override
    public boolean equals(Object obj) {
    	if(obj instanceof FormField) {
    		FormField p = (FormField)obj;    	    		
    		// Enums compare by identity; options, as an ArrayList, matches only a list with equal
    		// items in the same order, using FormFieldOption.equals.
    		return (this.cols == p.cols && this.maxlength == p.maxlength && this.multiple == p.multiple &&
    				this.name.equals(p.name) && this.options.equals(p.options) && this.rows == p.rows &&
    				this.size == p.size && this.type == p.type && this.value.equals(p.value) && this.wrap == p.wrap);  		
    	}
    	return false;
    }
}
