package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Device.RemoteRenderer;
import com.mibevo.MibevoClient.Device.RemoteSpeaker;

import java.util.ArrayList;

/**
 * Wrapper over a native call handle. It also keeps the Java listeners, and the public on* methods
 * forward events to them. Each listener slot holds one listener, and registering again replaces
 * the previous one.
 */
public class Call {

	/** Description: The reason a particular call has ended.<br><pre>
	           	  Supported values:
				  MIBEVO_CALLENDREASON_Ended
		          MIBEVO_CALLENDREASON_ConnectionFailed
		          MIBEVO_CALLENDREASON_ConnectionLost
		          MIBEVO_CALLENDREASON_ParticipantBusy
		          MIBEVO_CALLENDREASON_ParticipantRejected
		          MIBEVO_CALLENDREASON_ParticipantEnded
		          MIBEVO_CALLENDREASON_MiscError
	 */
	public enum CallEndReason {
		MIBEVO_CALLENDREASON_Ended,
		MIBEVO_CALLENDREASON_ConnectionFailed,
		MIBEVO_CALLENDREASON_ConnectionLost,
		MIBEVO_CALLENDREASON_ParticipantBusy,
		MIBEVO_CALLENDREASON_ParticipantRejected,
		MIBEVO_CALLENDREASON_ParticipantEnded,
		MIBEVO_CALLENDREASON_MiscError
	}

	/** Description: The result type from a call initiation step.<br><pre>
	           	  Supported values:
				  MIBEVO_CALLINITIATEDRESULT_OK
		          MIBEVO_CALLINITIATEDRESULT_Cancelled
		          MIBEVO_CALLINITIATEDRESULT_NoResponse
		          MIBEVO_CALLINITIATEDRESULT_UnknownParticipant
		          MIBEVO_CALLINITIATEDRESULT_MiscLocalError
		          MIBEVO_CALLINITIATEDRESULT_MiscRemoteError
	 */
	public enum CallInitiatedResult {
		MIBEVO_CALLINITIATEDRESULT_OK,
		MIBEVO_CALLINITIATEDRESULT_Cancelled,
		MIBEVO_CALLINITIATEDRESULT_NoResponse,
		MIBEVO_CALLINITIATEDRESULT_UnknownParticipant,
		MIBEVO_CALLINITIATEDRESULT_MiscLocalError,
		MIBEVO_CALLINITIATEDRESULT_MiscRemoteError
	}

	/** Description: This interface is used to accept the incoming call invitation, after which you will be notified
			      asynchronously through the onInitiated and onEnded callbacks.
	 */
	public interface IAccept {

		void onEnded(Participant mibevoParticipant, CallEndReason mibevoCallEndReason);

		void onInitiated(CallInitiatedResult mibevoCallInitiatedResult, Participant mibevoParticipant);
	}

	/** Description: This interface is used to initate an outgoing call to a remote participant or publish a call for
			      the participant to join asynchronously through the onInitiated and onEnded callbacks.
	 */
	public interface IInitiate {

		void onEnded(Participant mibevoParticipant, CallEndReason mibevoCallEndReason);

		void onInitiated(CallInitiatedResult mibevoCallInitiatedResult, Participant mibevoParticipant);
	}

	/** Description: This interface is used to register for asynchronous event notifications related to message event.
	 */
	public interface IRegisterMessageEventListener {

		void onMessageAcknowledged(ChatMessage mibevoChatMessage);

		void onMessageRead(Participant mibevoParticipant, long updatedReadThroughMsgId);

		void onMessageReceived(Participant mibevoParticipant, ChatMessage mibevoChatMessage);

		void onMessageTypingIndication(Participant mibevoParticipant, ChatMessage.ChatMessageTypingIndication mibevoChatMessageTypingIndication);
	}

	/** Description: This interface is used to register for asynchronous event notifications related to subject event.
	 */
	public interface IRegisterSubjectEventListener {

		void onSetSubject(String mibevoCallSubject);
	}

	/** Description: Constructs a Call object as a copy of the native call.
	 * @param mibevoCallO The Call to assign.
	 * @return None.
	 */
	public Call(long mibevoCallO) {
		objPtr = constructCopyNative(mibevoCallO);

	}

	/** Description: Disposes resources allocated by this object.
	 * @return None.
	 */
	protected void dispose() {
		// Zero marks a released handle, so dispose destroys the native call at most once.
		if(objPtr != 0)
			destructNative(objPtr);

		objPtr = 0;
	}

	/** Description: Overrides the finalize method in the Object class.
	 * @return None.
	 */
	@Override
	protected void finalize() throws Throwable {
        // Releases the native copy on collection if dispose was not called; super.finalize still
        // runs if dispose throws.
        try {
            dispose();
        } finally {
            super.finalize();
        }
	}
	
	/** Description: Reports the call end reason through this method after an incoming offer is either accepted or 
	           	  an outgoing call or publication has been initiated.
	 * @param mibevoParticipant The peer who ended their relationship.
	 * @param mibevoCallEndReason The call end reason.
	 * @return None.
	 */
	public void onEnded(Participant mibevoParticipant, CallEndReason mibevoCallEndReason) {
		// Only the listener passed to accept or initiate is told. With none stored the event is
		// dropped silently.
		if(Accept != null)
			Accept.onEnded(mibevoParticipant, mibevoCallEndReason);
	}

	/** Description: Reports an initiated call result through this method after an incoming offer is accepted, 
	           	  an outgoing call or publication has initiated.
	 * @param mibevoCallInitiatedResult The call initiation result for the offer that was accepted.
	 * @param mibevoParticipant The peer whose relationship with this call was established.
	 * @return None.
	 */
	public void onInitiated(CallInitiatedResult mibevoCallInitiatedResult, Participant mibevoParticipant) {
		// Same single slot as onEnded, so initiated and ended events always go to the same
		// listener.
		if(Accept != null) {
			Accept.onInitiated(mibevoCallInitiatedResult, mibevoParticipant);
		}
	}

	/** Description: Informs you that a message was acknowledged.
	 * @param mibevoChatMessage The message.
	 * @return None.
	 */
	public void onMessageAcknowledged(ChatMessage mibevoChatMessage) {
		// Message events are dropped while no message listener is registered. The four message
		// callbacks share this one slot.
		if(RegisterMessageEventListener != null)
			RegisterMessageEventListener.onMessageAcknowledged(mibevoChatMessage);
	}

	/** Description: Informs you that all messages before and including the specified message were read by the participant.
	 * @param mibevoParticipant The participant who read the message.
	 * @param updatedReadThroughMsgId The ID of last read message.
	 * @return None.
	 */
	public void onMessageRead(Participant mibevoParticipant, long updatedReadThroughMsgId) {
		if(RegisterMessageEventListener != null)
			RegisterMessageEventListener.onMessageRead(mibevoParticipant, updatedReadThroughMsgId);
	}

	/** Description: Informs you that a message was received.
	 * @param mibevoParticipant The participant who received a message.
	 * @param mibevoChatMessage The message.
	 * @return None.
	 */
	public void onMessageReceived(Participant mibevoParticipant, ChatMessage mibevoChatMessage) {
		if(RegisterMessageEventListener != null)
			RegisterMessageEventListener.onMessageReceived(mibevoParticipant, mibevoChatMessage);
	}

	/** Description: Informs you that a typing indication message was received.
	 * @param mibevoParticipant The participant who received a message.
	 * @param mibevoChatMessageTypingIndication The typing indication.
	 * @return None.
	 */
	public void onMessageTypingIndication(Participant mibevoParticipant, ChatMessage.ChatMessageTypingIndication mibevoChatMessageTypingIndication) {
		if(RegisterMessageEventListener != null)
			RegisterMessageEventListener.onMessageTypingIndication(mibevoParticipant, mibevoChatMessageTypingIndication);
	}

	/** Description: Informs you that a call subject was set.
	 * @param subject The call subject that was set.
	 * @return None.
	 */
	public void onSetSubject(String subject) {
		// Dropped when no subject listener is registered.
		if(RegisterSubjectEventListener != null)
			RegisterSubjectEventListener.onSetSubject(subject);
	}

	/** Description: Accepts an incoming event for the call previously received as either an offer to place a two-peer
			      call or a publish request.
	 * @param mibevoIAccept The callback notified of the initiated result and the end of the call.
	 * @return TRUE if successful.
	 */
	public boolean accept(IAccept mibevoIAccept) {
		// Stored before the native call so an event fired during it already finds the listener. It
		// stays stored even if acceptNative returns false, and a later accept or initiate replaces
		// it.
		Accept = mibevoIAccept;

		return acceptNative(objPtr);
	}

	/** Description: Returns the call identifier.
	 * @return The call identifier.
	 */
	public String getId() {
		return getIdNative(objPtr);
	}

	/** Description: Returns the list of participants objects.
	 * @param mibevoParticipants The Participants to return.
	 * @return TRUE if successful.
	 */
	public boolean getParticipants(ArrayList<Participant> mibevoParticipants) {
		// Results are written into the caller's list rather than returned; the boolean reports
		// success.
		return getParticipantsNative(objPtr, mibevoParticipants);
	}

	/** Description: Returns the remote renderers that are used.
	 * @param mibevoRemoteRenderers The RemoteRenderers to return.
	 * @return TRUE if successful.
	 */
	public boolean getRemoteRenderers(ArrayList<RemoteRenderer> mibevoRemoteRenderers) {
		// Same out-parameter pattern as getParticipants.
		return getRemoteRenderersNative(objPtr, mibevoRemoteRenderers);
	}

	/** Description: Returns the remote speakers that are used.
	 * @param mibevoRemoteSpeakers The RemoteSpeakers to return.
	 * @return TRUE if successful.
	 */
	public boolean getRemoteSpeakers(ArrayList<RemoteSpeaker> mibevoRemoteSpeakers) {
		return getRemoteSpeakersNative(objPtr, mibevoRemoteSpeakers);
	}

	/** Description: Returns the call's subject.
	 * @return The call's subject.
	 */
	public String getSubject() {
		return getSubjectNative(objPtr);
	}

	/** Description: Returns the user (endpoint) associated with this call.
	 * @return The user that's associated with this call.
	 */
	public User getUser() {
		return getUserNative(objPtr);
	}

	/** Description: Terminates the call, detaches all resources allocated by the call and invalidates this call object.
	 * @return None.
	 */
	public void hangUp() {
		// objPtr is not cleared here, so the native handle is still destroyed later by dispose.
		hangUpNative(objPtr);
	}

	/** Description: Invites a remote end point to join the call asynchronously through the onInitiated and 
	           	  onEnded callbacks.
	 * @param mibevoIInitiate The callback notified of the initiated result and the end of the call.
	 * @return TRUE if successful.
	 */
	public boolean initiate(IAccept mibevoIInitiate) {
		// onInitiated and onEnded are dispatched through Accept
		Accept = mibevoIInitiate;

		// As in accept, the listener is already stored when initiateNative runs, whatever it
		// returns.
		return initiateNative(objPtr);
	}

	/** Description: Registers the  message event listener.
	 * @param mibevoIRegisterMessageEventListener The Callback for message event.
	 * @return TRUE if successful.
	 */
	public boolean registerMessageEventListener(IRegisterMessageEventListener mibevoIRegisterMessageEventListener) {
		// Replaces any earlier message listener before native registration. Passing null stops
		// Java delivery of message events while native registration still runs.
		RegisterMessageEventListener = mibevoIRegisterMessageEventListener;

		return registerMessageEventListenerNative(objPtr);
	}

	/** Description: Registers the  subject event listener.
	 * @param mibevoIRegisterSubjectEventListener The Callback for subject event.
	 * @return TRUE if successful.
	 */
	public boolean registerSubjectEventListener(IRegisterSubjectEventListener mibevoIRegisterSubjectEventListener) {
		 // Same order as message registration: store the listener first, then register natively. A
		 // false result leaves the listener stored.
		 RegisterSubjectEventListener = mibevoIRegisterSubjectEventListener;

		 return registerSubjectEventListenerNative(objPtr);
	}

	/** Description: Rejects an incoming event for the call previously received as an offer for either a two-peer call 
			      or a publish request, or a previously accepted offer or published request that has not yet resulted in a
			      connection.
	 * @return None.
	 */
	public void reject() {
		rejectNative(objPtr);
	}

	/** Description: Sends a message to the call.
	 * @param messageBody The text message to send.
	 * @return TRUE if successful.
	 */
	public boolean sendMessage(String messageBody) {
		// The text goes to native code as given; the result is whatever native code reports.
		return sendMessageNative(objPtr, messageBody);
	}

	/** Description: Sets the call's subject.
	 * @param callSubject The call's subject.
	 * @return TRUE if successful.
	 */
	public boolean setSubject(String callSubject) {
		return setSubjectNative(objPtr, callSubject);
	}

	/**
	 * The handle remains owned by this Call and is invalid after dispose.
	 */
	public long GetObjectPtr() {
		return objPtr;
	}

	public String id;
	
	private IInitiate Initiate;
	
	private IAccept Accept;
	
	private IRegisterMessageEventListener RegisterMessageEventListener;
	
	private IRegisterSubjectEventListener RegisterSubjectEventListener;
	
	/**
	 * Native handle; 0 once disposed.
	 */
	private long objPtr;
	
	private native boolean acceptNative(long objPtr);

	private native long constructCopyNative(long mibevoCallO);

	private native void destructNative(long objPtr);

	private native String getIdNative(long objPtr);

	private native boolean getParticipantsNative(long objPtr, ArrayList<Participant> mibevoParticipants);

	private native boolean getRemoteRenderersNative(long objPtr, ArrayList<RemoteRenderer> mibevoRemoteRenderers);

	private native boolean getRemoteSpeakersNative(long objPtr, ArrayList<RemoteSpeaker> mibevoRemoteSpeakers);

	private native String getSubjectNative(long objPtr);

	private native User getUserNative(long objPtr);

	private native void hangUpNative(long objPtr);

	private native boolean initiateNative(long objPtr);

	private native boolean registerMessageEventListenerNative(long objPtr);

	private native boolean registerSubjectEventListenerNative(long objPtr);

	private native void rejectNative(long objPtr);

	private native boolean sendMessageNative(long objPtr, String messageBody);

	private native boolean setSubjectNative(long objPtr, String callSubject);
}
