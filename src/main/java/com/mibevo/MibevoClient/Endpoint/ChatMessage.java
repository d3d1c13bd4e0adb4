package com.mibevo.MibevoClient.Endpoint;

import java.util.Objects;

/**
 * A plain value object. Nothing here touches native code, and equality compares every field.
 */
public class ChatMessage {

	/** Description: The user contact sender type for the chat message.<br><pre>
	           	  Supported values:
				  MIBEVO_CHATMESSAGESENDERTYPE_User
		          MIBEVO_CHATMESSAGESENDERTYPE_Room
		          MIBEVO_CHATMESSAGESENDERTYPE_System
		          MIBEVO_CHATMESSAGESENDERTYPE_None
	 */
	public enum ChatMessageSenderType {
		MIBEVO_CHATMESSAGESENDERTYPE_User,
		MIBEVO_CHATMESSAGESENDERTYPE_Room,
		MIBEVO_CHATMESSAGESENDERTYPE_System,
		MIBEVO_CHATMESSAGESENDERTYPE_None
	}

	/** Description: The type of chat message that was communicated.<br><pre>
	           	  Supported values:
				  MIBEVO_CHATMESSAGETYPE_Chat
		          MIBEVO_CHATMESSAGETYPE_MediaStart
		          MIBEVO_CHATMESSAGETYPE_MediaStop
	 */
	public enum ChatMessageType {
		MIBEVO_CHATMESSAGETYPE_Chat,
		MIBEVO_CHATMESSAGETYPE_MediaStart,
		MIBEVO_CHATMESSAGETYPE_MediaStop
	}

	/** Description: The type of typing indication communicated for the chat message.<br><pre>
	           	  Supported values:
				  MIBEVO_CHATMESSAGETYPINGINDICATION_Active
		          MIBEVO_CHATMESSAGETYPINGINDICATION_Composing
		          MIBEVO_CHATMESSAGETYPINGINDICATION_Gone
		          MIBEVO_CHATMESSAGETYPINGINDICATION_Inactive
		          MIBEVO_CHATMESSAGETYPINGINDICATION_Paused
		          MIBEVO_CHATMESSAGETYPINGINDICATION_None
	 */
	public enum ChatMessageTypingIndication {
		MIBEVO_CHATMESSAGETYPINGINDICATION_Active,
		MIBEVO_CHATMESSAGETYPINGINDICATION_Composing,
		MIBEVO_CHATMESSAGETYPINGINDICATION_Gone,
		MIBEVO_CHATMESSAGETYPINGINDICATION_Inactive,
		MIBEVO_CHATMESSAGETYPINGINDICATION_Paused,
		MIBEVO_CHATMESSAGETYPINGINDICATION_None
	}

	public String body;

	public long id;

	public ChatMessageSenderType senderType;

	public long timestamp;

	public ChatMessageType type;

	public String userId;

	public boolean equals(Object object) {
		if (object instanceof ChatMessage) {
			// compare the ChatMessage
			ChatMessage message = (ChatMessage) object;
			// body and userId must be non-null on this side or equals throws. The enums compare by
			// identity, which is exact for enum constants. A message from the other side with null
			// body or userId simply compares unequal.
			if (body.equals(message.body) &&
					id == message.id &&
					senderType == message.senderType &&
					timestamp == message.timestamp &&
					type == message.type &&
					userId.equals(message.userId))
				return true;
			else
				return false;
		}

		return false;
	}

	public int hashCode() {
		return Objects.hash(body, id, senderType, timestamp, type, userId);
	}
}
