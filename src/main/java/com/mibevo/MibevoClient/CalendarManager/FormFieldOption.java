/*
 * Holds one option of a form field, its text value and whether it is selected, compared by both.
 */
package com.mibevo.MibevoClient.CalendarManager;

/**
 * 
 * Form field option item
 */
public class FormFieldOption {
	public boolean selected;
	public String value;
	
    @Override
    public boolean equals(Object obj) {
    	if(obj instanceof FormFieldOption) {
    		FormFieldOption p = (FormFieldOption)obj;    		
    		return (this.selected == p.selected && this.value.equals(p.value));  		
    	}
    	return false;
    }
}
