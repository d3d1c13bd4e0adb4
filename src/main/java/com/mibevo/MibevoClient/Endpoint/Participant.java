package com.mibevo.MibevoClient.Endpoint;

/**
 * Wrapper over a native participant handle. The getters ask native code each time rather than
 * reading the public fields.
 */
public class Participant {

	/** Description: Constructs a Participant object as a copy of the native participant.
	 * @param mibevoParticipantO The Participant to assign.
	 * @return None.
	 */
	public Participant(long mibevoParticipantO) {
		objPtr = constructCopyNative(mibevoParticipantO);
	}

	/** Description: Overrides the equals operation to allow comparison of two members.  This method is necessary 
			      to search for a specific element in a container (for example, ArrayList).
	 * @param mibevoParticipant The participant to be compared.
	 * @return TRUE if the objects are the same.
	 */
	public boolean equals(Object mibevoParticipant) {
		if(mibevoParticipant instanceof Participant) {
			Participant participant = (Participant) mibevoParticipant;
			// Equality is decided natively from the two handles, not from the Java fields, so two
			// distinct wrappers compare equal whenever native code says their handles match. A
			// disposed participant passes handle 0.
			return equalNative(objPtr, participant.GetObjectPtr());
		}
		
		return false;
	}

	/** Description: Disposes resources allocated by this object.
	 * @return None.
	 */
	protected void dispose() {
		// Zero marks a released handle, so dispose destroys the native copy at most once.
		if(objPtr != 0)
			destructNative(objPtr);

		objPtr = 0;
	}

	/** Description: Overrides the finalize method in the Object class.
	 * @return None.
	 */
	@Override
	protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
	}
	
	/** Description: Returns contact information for this participant.
	 * @param mibevoContact The contact information to be retrieved.
	 * @return The contact information.
	 */
	public Contact getContact(Contact mibevoContact) {
		// The returned Contact is what native code produces; the argument is passed along with the
		// handle.
		return getContactNative(objPtr, mibevoContact);
	}

	/** Description: Returns the unique identifier for this participant.
	 * @return The unique identifier for this participant.
	 */
	public String getId() {
		return getIdNative(objPtr);
	}

	/** Description: Returns the name for this participant.
	 * @return The name for this participant.
	 */
	public String getName() {
		return getNameNative(objPtr);
	}

	/** Description: Returns the user's account identifier for this participant.
	 * @return The user's account identifier for this participant.
	 */
	public String getUserId() {
		return getUserIdNative(objPtr);
	}

	/** Description: Returns a flag indicating if this participant is hidden or not.
	 * @return TRUE if this participant is hidden.
	 */
	public boolean isHidden() {
		return isHiddenNative(objPtr);
	}

	/** Description: Returns a flag indicating if this participant is local or not.
	 * @return TRUE if this participant is local.
	 */
	public boolean isLocal() {
		return isLocalNative(objPtr);
	}

	/** Description: Returns a flag indicating if this participant is being recorded.
	 * @return TRUE if this participant is being recorded.
	 */
	public boolean isRecording() {
		return isRecordingNative(objPtr);
	}

	/** Description: Returns a flag indicating if this participant is selectable.
	 * @return TRUE if this participant is selectable.
	 */
	public boolean isSelectable() {
		return isSelectableNative(objPtr);
	}

	/**
	 * Still owned by this wrapper; invalid after dispose.
	 */
	public long GetObjectPtr() {
		return objPtr;
	}

	public String id;

	public String name;

	public String userId;

	private long objPtr;
	
	private native long constructCopyNative(long mibevoParticipantO);

	private native void destructNative(long objPtr);

	private native boolean equalNative(long objPtr1, long objPtr2);

	private native Contact getContactNative(long objPtr, Contact mibevoContact);

	private native String getIdNative(long objPtr);

	private native String getNameNative(long objPtr);

	private native String getUserIdNative(long objPtr);

	private native boolean isHiddenNative(long objPtr);

	private native boolean isLocalNative(long objPtr);

	private native boolean isRecordingNative(long objPtr);

	private native boolean isSelectableNative(long objPtr);
	
}
