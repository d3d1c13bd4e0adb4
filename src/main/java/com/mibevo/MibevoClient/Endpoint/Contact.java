/*
 * Holds a contact's identity, presence and subscription data as public fields, with value-based
 * equality and hashing. Email addresses and telephone numbers are ContactProperty entries, each a
 * value string tagged with a list of type strings. equals and hashCode read the same thirteen
 * fields, so two equal contacts hash alike, and a contact can serve as a HashMap key or HashSet
 * element while its fields stay unchanged.
 */
package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;
import java.util.Objects;

public class Contact {

	/** Description: Contact subscription and publication states.<br><pre>
	           	  Supported values:
				  MIBEVO_CONTACTSUBSCRIPTIONSTATE_Unavailable
		          MIBEVO_CONTACTSUBSCRIPTIONSTATE_NotSubscribed
		          MIBEVO_CONTACTSUBSCRIPTIONSTATE_Preapproved
		          MIBEVO_CONTACTSUBSCRIPTIONSTATE_AwaitingApproval
		          MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed
	 */
	public enum ContactSubscriptionState {
		MIBEVO_CONTACTSUBSCRIPTIONSTATE_Unavailable,
		MIBEVO_CONTACTSUBSCRIPTIONSTATE_NotSubscribed,
		MIBEVO_CONTACTSUBSCRIPTIONSTATE_Preapproved,
		MIBEVO_CONTACTSUBSCRIPTIONSTATE_AwaitingApproval,
		MIBEVO_CONTACTSUBSCRIPTIONSTATE_Subscribed
	}

	/** Description: Contact presence states.<br><pre>
	           	  Supported values:
				  MIBEVO_CONTACTPRESENCESTATE_Unavailable
		          MIBEVO_CONTACTPRESENCESTATE_DoNotDisturb
		          MIBEVO_CONTACTPRESENCESTATE_ExtendedAway
		          MIBEVO_CONTACTPRESENCESTATE_Away
		          MIBEVO_CONTACTPRESENCESTATE_Available
		          MIBEVO_CONTACTPRESENCESTATE_InterestedInChat
	 */
	public enum ContactPresenceState {
		MIBEVO_CONTACTPRESENCESTATE_Unavailable,
		MIBEVO_CONTACTPRESENCESTATE_DoNotDisturb,
		MIBEVO_CONTACTPRESENCESTATE_ExtendedAway,
		MIBEVO_CONTACTPRESENCESTATE_Away,
		MIBEVO_CONTACTPRESENCESTATE_Available,
		MIBEVO_CONTACTPRESENCESTATE_InterestedInChat
	}

	/**
	 * Inner (non-static) class, so an instance can only be built through an enclosing Contact,
	 * e.g. contact.new ContactProperty().
	 */
	public class ContactProperty {

		public ArrayList<String> types;

		public String value;

		public boolean equals(Object object) {
			if (object instanceof ContactProperty) {
				// compare the ContactProperty
				ContactProperty property = (ContactProperty) object;
				// Order matters in types: ["home","work"] and ["work","home"] compare unequal. A
				// null types or value here throws NullPointerException, while nulls on the other
				// side just yield false.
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

	public ArrayList<ContactProperty> emails;

	public ArrayList<String> groups;

	public String handle;

	public String id;

	public String name;

	public String nickname;

	public ContactPresenceState presenceState;

	public String presenceStatus;

	public String photo;

	public ContactSubscriptionState publicationState;

	public ArrayList<ContactProperty> telephones;

	public ContactSubscriptionState subscriptionState;

	public long timestamp;

	public boolean equals(Object object) {
		if (object instanceof Contact) {
			// compare the Contact
			Contact contact = (Contact) object;
			// Enum states are compared by identity and the rest with equals, and the first
			// mismatch short-circuits. A null reference field on this object throws
			// NullPointerException, even though hashCode accepts nulls.
			if (emails.equals(contact.emails) &&
					groups.equals(contact.groups) &&
					handle.equals(contact.handle) &&
					id.equals(contact.id) &&
					name.equals(contact.name) &&
					nickname.equals(contact.nickname) &&
					photo.equals(contact.photo) &&
					presenceState == contact.presenceState &&
					presenceStatus.equals(contact.presenceStatus) &&
					publicationState == contact.publicationState &&
					subscriptionState == contact.subscriptionState &&
					telephones.equals(contact.telephones) &&
					timestamp == contact.timestamp)
				return true;
			else
				return false;
		}

		return false;
	}

	public int hashCode() {
		// Objects.hash boxes timestamp and tolerates null fields, unlike equals.
		return Objects.hash(emails, groups, handle, id, name, nickname, photo, presenceState, presenceStatus,
				publicationState, subscriptionState, telephones, timestamp);
	}
}
