/*
 * Holds a contact's identity fields and its email and telephone entries, each a
 * ContactInfoProperty pairing a value with type tags. Its value-based equals and hashCode read the
 * same nine fields.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;
import java.util.Objects;

public class ContactInfo {

	/**
	 * Inner class: create it through an enclosing ContactInfo instance.
	 */
	public class ContactInfoProperty {

		public ArrayList<String> types;

		public String value;

		public boolean equals(Object object) {
			if (object instanceof ContactInfoProperty) {
				// compare the ContactInfoProperty
				ContactInfoProperty property = (ContactInfoProperty) object;
				if (types.equals(property.types) &&
						value.equals(property.value))
					return true;
				else
					return false;
			}

			return false;
		}

		public int hashCode() {
			return Objects.hash(types, value);
		}
	}

	public ArrayList<ContactInfoProperty> emails;

	public ArrayList<String> groups;

	public String handle;

	public String id;

	public String name;

	public String nickname;

	public String photo;

	public ArrayList<ContactInfoProperty> telephones;

	public long timestamp;

	public boolean equals(Object object) {
		if (object instanceof ContactInfo) {
			// compare the ContactInfo
			ContactInfo info = (ContactInfo) object;
			// Lists compare element by element, in order, via ContactInfoProperty.equals. A null
			// field on this object throws NullPointerException, while a null on the other object
			// yields false.
			if (emails.equals(info.emails) &&
					groups.equals(info.groups) &&
					handle.equals(info.handle) &&
					id.equals(info.id) &&
					name.equals(info.name) &&
					nickname.equals(info.nickname) &&
					photo.equals(info.photo) &&
					telephones.equals(info.telephones) &&
					timestamp == info.timestamp)
				return true;
			else
				return false;
		}

		return false;
	}

	public int hashCode() {
		return Objects.hash(emails, groups, handle, id, name, nickname, photo, telephones, timestamp);
	}
}
