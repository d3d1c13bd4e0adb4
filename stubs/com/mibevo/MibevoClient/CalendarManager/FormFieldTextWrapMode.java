// Stand-in for the conferencing engine SDK's FormFieldTextWrapMode; the engine itself is not
// rebuilt. Only used as a field type, compared with ==.
package com.mibevo.MibevoClient.CalendarManager;

public enum FormFieldTextWrapMode {
}
