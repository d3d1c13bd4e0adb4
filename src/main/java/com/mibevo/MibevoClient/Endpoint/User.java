/*
 * Wraps a native user session reached through a long handle: the constructors obtain the handle,
 * each request method passes it as the first argument to a matching native method, and dispose or
 * finalize releases it. Requests that answer later store the caller's handler in a field for their
 * kind of result before calling native code, and they return only the native call's boolean. The
 * public on methods forward each incoming event to the handler stored for its kind, or drop it
 * when that field is null. Each kind has one field, so a newer request replaces the handler an
 * older request of that kind is still waiting on.
 */
package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.Stats.UserStats;

public class User
{   

	/**
	 * Frees the native object behind a handle; dispose is its only caller and only passes a
	 * nonzero handle.
	 */
	private native void destructNative( long objPtr );

	
	/**
	 * Returns the raw handle, which is 0 once dispose has run; it is the same type of value the
	 * User(long) constructor accepts.
	 */
	public long GetObjectPtr() {
		return objPtr;
	}
	
	/**
	 * Field kinds for the fieldList given to advancedSearchRooms, which passes that list to native
	 * code together with relationList and valueList.
	 */
	public enum RoomSearchField {
		MIBEVO_ROOMSEARCHFIELD_Owner, // search owner information
		
		MIBEVO_ROOMSEARCHFIELD_Admin, // search admin information
		
		MIBEVO_ROOMSEARCHFIELD_Moderator, // search moderator information
		
		MIBEVO_ROOMSEARCHFIELD_Member, // search member information
		
		MIBEVO_ROOMSEARCHFIELD_User, // search user information
		
		MIBEVO_ROOMSEARCHFIELD_Name, // search by room name
		
		MIBEVO_ROOMSEARCHFIELD_Subject, // search topic rooms by subject
		
		MIBEVO_ROOMSEARCHFIELD_Type, // search by room type
		
		MIBEVO_ROOMSEARCHFIELD_Public, // search for public rooms using NCR
		
		MIBEVO_ROOMSEARCHFIELD_NonMembers
		// search for rooms for which I am not a member
	};
	
	/**
	 * Entries of the relationList that advancedSearchRooms passes straight through to the native
	 * search.
	 */
	public enum RoomSearchFieldRelation {
		MIBEVO_ROOMSEARCHFIELDRELATION_AND, // AND previous field criteria
		
		MIBEVO_ROOMSEARCHFIELDRELATION_OR
		// OR previous field criteria
	};
	
	/**
	 * Result code that onCallCreated forwards to the handler stored by the latest createCall.
	 */
	public enum UserCallCreateResult {
		MIBEVO_USERCALLCREATERESULT_OK, // active call in the conversation
		
		MIBEVO_USERCALLCREATERESULT_NoResponse, // attempted call creation but got no response
		
		MIBEVO_USERCALLCREATERESULT_NotAllowed, // CC does not allow call creation by user
		
		MIBEVO_USERCALLCREATERESULT_MiscLocalError, // unspecified error
		
		MIBEVO_USERCALLCREATERESULT_MiscRemoteError
		// unspecified error from CC (possibly temporary condition)
	};
	
	/**
	 * Reason that onConnectionStatusChanged forwards to the current login handler.
	 */
	public enum UserConnectionStatusChangedReason {
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK, // changed to OK status
		
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_LostContactWithServer,
		// no response to pings, connection closed
		
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NoCommunicationWithServer,
		// network connectivity is lost
		
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NoValidNetworkInterfaces,
		// transport connectivity is lost
		
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NetworkInterfaceChanged,
		// active network interface changed
		
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_MiscNetworkError, // unspecified network error
		
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_ConnectionError
		// unspecified connection error
	};
	
	/**
	 * Result code that onGetContactResult forwards to the handler from the latest getContact,
	 * together with whatever contact argument it received.
	 */
	public enum UserGetContactResult {
		MIBEVO_USERGETCONTACTRESULT_OK, // user found
		
		MIBEVO_USERGETCONTACTRESULT_NoResponse, // attempted search but got no response
		
		MIBEVO_USERGETCONTACTRESULT_Unauthorized, // CC will not allow search by non-contact user
		
		MIBEVO_USERGETCONTACTRESULT_MiscLocalError, // unspecified error
		
		MIBEVO_USERGETCONTACTRESULT_MiscRemoteError
		// unspecified error from CC (may be temporary condition)
	};
	
	/**
	 * Outcome that onLoginComplete forwards unchanged, with its retry flag, to the handler stored
	 * by the latest of the five login methods.
	 */
	public enum UserLoginResult {
		MIBEVO_USERLOGINRESULT_OK, // success
		
		MIBEVO_USERLOGINRESULT_ConnectionFailed, // connection failed
		
		MIBEVO_USERLOGINRESULT_ConnectionLost, // connection lost
		
		MIBEVO_USERLOGINRESULT_ConnectionTimeout, // server not responding to pings
		
		MIBEVO_USERLOGINRESULT_NoResponse,
		// CC did not respond to login, possibly temporary condition
		
		MIBEVO_USERLOGINRESULT_Terminated, // CC has terminated the connection
		
		MIBEVO_USERLOGINRESULT_InvalidUser, // invalid username
		
		MIBEVO_USERLOGINRESULT_InvalidPassword, // invalid password
		
		MIBEVO_USERLOGINRESULT_MiscAuthError, // unspecified authentication error
		
		MIBEVO_USERLOGINRESULT_Cancelled, // cancelled by user
		
		MIBEVO_USERLOGINRESULT_MiscError,
		// unspecified error (may be permanent condition)
		
		MIBEVO_USERLOGINRESULT_WebProxyAuthenticationRequired
		// proxy credentials required to access MibevoPortal (via Web Proxy)
	};
	
	/**
	 * Reason carried by onLoggedOut to the same handler slot the login methods fill.
	 */
	public enum UserLogoutReason {
		MIBEVO_USERLOGOUTREASON_LoggedOut, // logout requested or initiated
		
		MIBEVO_USERLOGOUTREASON_ConnectionLost, // connection to CC was lost
		
		MIBEVO_USERLOGOUTREASON_ConnectionTimeout,
		// server not responding to pings, connection closed
		
		MIBEVO_USERLOGOUTREASON_NoResponse,
		// server did not respond to logout (no need to reconnect)
		
		MIBEVO_USERLOGOUTREASON_Terminated, // server terminated connection
		
		MIBEVO_USERLOGOUTREASON_MiscError
		// unspecified error (may be permanent condition)
	};
	
	/**
	 * Result code of onRoomCreated, which reaches the handler from whichever of createRoomFromId,
	 * createRoomWithId, createTopicRoom or getConversationRoom ran last.
	 */
	public enum UserRoomCreateResult {
		MIBEVO_USERROOMCREATERESULT_OK, // room created or found
		
		MIBEVO_USERROOMCREATERESULT_NoResponse,
		// attempted room creation but got no response
		
		MIBEVO_USERROOMCREATERESULT_NotFound, // topic room not found
		
		MIBEVO_USERROOMCREATERESULT_Unauthorized,
		// CC will not allow call creation by non-member user
		
		MIBEVO_USERROOMCREATERESULT_MiscLocalError, // unspecified error
		
		MIBEVO_USERROOMCREATERESULT_MiscRemoteError,
		// unspecified error from CC (may be temporary condition)
		
		MIBEVO_USERROOMCREATERESULT_DuplicateName
		// room with same name already exists
	};
	
	/**
	 * Field kinds for the fieldList given to advancedSearchUsers, paired there with valueList.
	 */
	public enum UserSearchField {
		MIBEVO_USERSEARCHFIELD_UID, // entity id
		
		MIBEVO_USERSEARCHFIELD_EMAIL, // search for email address
		
		MIBEVO_USERSEARCHFIELD_NAME, // search for name
		
		MIBEVO_USERSEARCHFIELD_TELNO
		// search for telephone number
	};
	
	/**
	 * Result code shared by all room searches, the favorite and recent room listings, and both
	 * user searches.
	 */
	public enum UserSearchResult {
		MIBEVO_USERSEARCHRESULT_OK, // one or more records found
		
		MIBEVO_USERSEARCHRESULT_NoRecords, // no records found
		
		MIBEVO_USERSEARCHRESULT_NoResponse,
		// attempted search but got no response from server
		
		MIBEVO_USERSEARCHRESULT_MiscLocalError,
		// unspecified error on the local end
		
		MIBEVO_USERSEARCHRESULT_MiscRemoteError
		// unspecified error from CC (may be temporary condition)
	};
	
	public enum UserState {
		MIBEVO_USERSTATE_Idle,
		// idle state, ready to accept login or registration
		
		MIBEVO_USERSTATE_LoggingIn, // in the process of authentication
		
		MIBEVO_USERSTATE_LoggedIn,
		// authentication successful, entity ready to function
		
		MIBEVO_USERSTATE_Reconnecting
		// reconnection in progress after temporary loss of network
	};
	
	/**
	 * Tells the handler of onTokenReceived which kind of token the accompanying string is.
	 */
	public enum UserTokenType {
		MIBEVO_USERTOKENTYPE_RefreshToken, // refresh token of user
		
		MIBEVO_USERTOKENTYPE_AccessToken
		// access token of user
	};
	
	public interface IGetContact {
		public void onGetContactResult(Contact contact, UserGetContactResult result);
	}
	
	/**
	 * Set by getContact and read by onGetContactResult; two overlapping getContact calls send both
	 * results to the second handler.
	 */
	private IGetContact GetContact = null;

	public interface IGetFavoriteRooms {
		public void onFavoriteRoomResults(UserSearchResult result, 
				  java.util.ArrayList< RoomInfo > roomInfo);
	}
	
	/**
	 * Set by getFavoriteRooms and read only by onFavoriteRoomResults.
	 */
	private IGetFavoriteRooms GetFavoriteRooms = null;
	
	public interface IGetRecentRooms {
		public void onRecentRoomResults(UserSearchResult result, 
				  java.util.ArrayList< RoomInfo > roomInfo);
	
	}
	
	/**
	 * Set by getRecentRooms and read only by onRecentRoomResults.
	 */
	private IGetRecentRooms GetRecentRooms = null;
	
	public interface ILoginWithAccessToken {
		public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason);
		public void onLoggedOut(UserLogoutReason reason);
		public void onLoginComplete(UserLoginResult result, boolean retry);
		public void onTokenReceived(String token, UserTokenType userTokenType);
		public void onWebProxyCredentialsRequest();
	}
	
	private ILoginWithAccessToken LoginWithAccessToken = null;
	
	public interface ILoginWithRefreshToken {
		public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason);
		public void onLoggedOut(UserLogoutReason reason);
		public void onLoginComplete(UserLoginResult result, boolean retry);
		public void onTokenReceived(String token, UserTokenType userTokenType);
		public void onWebProxyCredentialsRequest();
	}
	
	private ILoginWithRefreshToken LoginWithRefreshToken = null;
	
	public interface ILoginWithTenantToken {
		public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason);
		public void onLoggedOut(UserLogoutReason reason);
		public void onLoginComplete(UserLoginResult result, boolean retry);
		public void onTokenReceived(String token, UserTokenType userTokenType);
		public void onWebProxyCredentialsRequest();
	}
	
	private ILoginWithTenantToken LoginWithTenantToken = null;
	
	public interface ILoginAsGuest {
		public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason);
		public void onLoggedOut(UserLogoutReason reason);
		public void onLoginComplete(UserLoginResult result, boolean retry);
		public void onTokenReceived(String token, UserTokenType userTokenType);
		public void onWebProxyCredentialsRequest();
	}
	
	private ILoginAsGuest  LoginAsGuest  = null;
	
	/**
	 * Handler type that login, loginAsGuest and the three token login methods all accept; its five
	 * events share one stored handler.
	 */
	public interface ILogin {
		public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason);
		public void onLoggedOut(UserLogoutReason reason);
		public void onLoginComplete(UserLoginResult result, boolean retry);
		public void onTokenReceived(String token, UserTokenType userTokenType);
		public void onWebProxyCredentialsRequest();
	}
	
	/**
	 * Filled by every login method and never reset by logout, so events after a logout still reach
	 * the handler of the last login; with no login started yet it is null and those events are
	 * dropped.
	 */
	private ILogin Login = null;

	public interface ICreateCall {
		public void onCallCreated(Call call, UserCallCreateResult result, String message);
	}

	/**
	 * Set by createCall and read by onCallCreated.
	 */
	private ICreateCall CreateCall = null;

	/**
	 * Handler type taken by createRoomFromId, createRoomWithId, createTopicRoom and
	 * getConversationRoom alike.
	 */
	public interface ICreateRoomFromId {
		public void onRoomCreated(Room room, UserRoomCreateResult result, String message);
	}
	
	/**
	 * One slot for four room-creating methods. Example: createRoomFromId with handler A, then
	 * createTopicRoom with handler B before A hears back; both onRoomCreated results now reach B,
	 * and B cannot tell them apart except by their arguments.
	 */
	private ICreateRoomFromId CreateRoomFromId = null;

	public interface ICreateRoomWithId {
		public void onRoomCreated(Room room, UserRoomCreateResult result, String message);
	}
	
	private ICreateRoomWithId CreateRoomWithId = null;

	public interface ICreateTopicRoom {
		public void onRoomCreated(Room room, UserRoomCreateResult result, String message);
	}
	
	private ICreateTopicRoom CreateTopicRoom = null;
	
	public interface IGetConversationRoom {
		public void onRoomCreated(Room room, UserRoomCreateResult result, String message);
	}
	
	private IGetConversationRoom GetConversationRoom = null;
	
	/**
	 * Handler type accepted by every room search method, including the plain and conversation
	 * searches.
	 */
	public interface IAdvancedSearchRooms {
		public void onRoomSearchResults(String message, UserSearchResult result, 
				  java.util.ArrayList< RoomInfo > roomInfo, long numTotalRecords);
	}
	
	/**
	 * Slot shared by the seven room search methods; onRoomSearchResults reads only this field.
	 */
	private IAdvancedSearchRooms AdvancedSearchRooms = null;
	
	public interface ISearchConversationRooms {
		public void onRoomSearchResults(String message, UserSearchResult result, 
				  java.util.ArrayList< RoomInfo > roomInfo, long numTotalRecords);
	}	
	
	private ISearchConversationRooms SearchConversationRooms = null;	

	public interface ISearchRooms {
		public void onRoomSearchResults(String message, UserSearchResult result, 
				  java.util.ArrayList< RoomInfo > roomInfo, long numTotalRecords);
	}

	private ISearchRooms SearchRooms = null;
	
	public interface ISearchRoomsWithName {
		public void onRoomSearchResults(String message, UserSearchResult result, 
				  java.util.ArrayList< RoomInfo > roomInfo, long numTotalRecords);
	}

	private ISearchRoomsWithName SearchRoomsWithName = null;
	
	public interface ISearchRoomsWithOwner {
		public void onRoomSearchResults(String message, UserSearchResult result, 
				  java.util.ArrayList< RoomInfo > roomInfo, long numTotalRecords);
	}

	private ISearchRoomsWithOwner SearchRoomsWithOwner = null;
	
	public interface ISearchRoomsWithSubject {
		public void onRoomSearchResults(String message, UserSearchResult result, 
				  java.util.ArrayList< RoomInfo > roomInfo, long numTotalRecords);
	}

	private ISearchRoomsWithSubject SearchRoomsWithSubject = null;
	
	public interface ISearchTopicRooms {
		public void onRoomSearchResults(String message, UserSearchResult result, 
				  java.util.ArrayList< RoomInfo > roomInfo, long numTotalRecords);
	}
	
	private ISearchTopicRooms SearchTopicRooms = null;
	
	public interface ISearchUsers {
		public void onUserSearchResults(String message, UserSearchResult result,
										java.util.ArrayList<ContactInfo> contactInfo, long
												numTotalRecords);
	}
	
	private ISearchUsers SearchUsers = null;
	
	/**
	 * Handler type accepted by both searchUsers and advancedSearchUsers.
	 */
	public interface IAdvancedSearchUsers {
		public void onUserSearchResults(String message, UserSearchResult result, 
				  java.util.ArrayList< ContactInfo > contactInfo, long numTotalRecords);
	}
	
	/**
	 * Shared by searchUsers and advancedSearchUsers; onUserSearchResults reads only this field.
	 */
	private IAdvancedSearchUsers AdvancedSearchUsers = null;
	
	public interface IRegisterCallEventListener {
		public void onCallCreatedByInvite(Call call, Contact contact);
	}

	/**
	 * Set by registerCallEventListener and read by onCallCreatedByInvite.
	 */
	private IRegisterCallEventListener RegisterCallEventListener = null;

	/**
	 * Three contact events, all delivered through the single listener stored by
	 * registerContactEventListener.
	 */
	public interface IRegisterContactEventListener {
		public void onUpdateRosterContact(Contact contact);

		public void onRemoveRosterContact(String uri);

		public void onUpdateSelf(Contact self);
	}

	/**
	 * Read by onUpdateRosterContact, onRemoveRosterContact and onUpdateSelf.
	 */
	private IRegisterContactEventListener RegisterContactEventListener = null;

	public interface IRegisterLicenseEventListener {
		public void onGetLicenseKey(String license);

		public void onLicenseReceived(String license);
	}

	/**
	 * Read by both onGetLicenseKey and onLicenseReceived.
	 */
	private IRegisterLicenseEventListener RegisterLicenseEventListener = null;

	public interface IRegisterRoomEventListener {
		public void onRoomCreatedByInvite(Room room, Contact contact, String message);
	}

	/**
	 * Set by registerRoomEventListener and read by onRoomCreatedByInvite.
	 */
	private IRegisterRoomEventListener RegisterRoomEventListener = null;

	/**
	 * Asks native code for a new object tied to the endpoint; the returned handle is what each
	 * later call passes and what dispose frees.
	 */
	public User( Endpoint pEndpoint ) {
		objPtr = constructNative( pEndpoint );
	}
	
	/**
	 * Stores whatever handle constructCopyNative returns for the given one; that stored value, not
	 * the argument, is the handle this instance's dispose later frees.
	 */
	public User( long pUserObj ) {
		objPtr = constructCopyNative( pUserObj );
	}

	private native long constructNative( Endpoint pEndpoint );

	private native long constructCopyNative( long pUserObj);
	
	/**
	 * Frees at most once: the zero check skips destructNative on a repeat call or after finalize,
	 * and objPtr is reset either way. Afterwards request methods pass 0 to their native calls.
	 */
	protected void dispose() {
        if( objPtr != 0 ) {
			destructNative( objPtr ); 
		}
        objPtr = 0;
    };
    
    /**
     * Lets the collector release the native object when no one called dispose; the finally block
     * makes super.finalize run even if destructNative throws.
     */
    protected void finalize() throws Throwable {
        try {
            dispose();
        } finally {
            super.finalize();
        }
    }
        
	/**
	 * Native handle, 0 when there is none. Though declared after the constructors, its initializer
	 * runs before their bodies, so the constructors' assignment is what remains.
	 */
	private long objPtr = 0;

	/**
	 * Delivered to the handler of the latest createCall; dropped when that handler was null.
	 */
	public void onCallCreated(Call call, UserCallCreateResult result, String message) {
		if (CreateCall != null) { CreateCall.onCallCreated(call, result, message); }		
	}
	
	/**
	 * Needs no request of its own; it reaches whatever registerCallEventListener stored last.
	 */
	public void onCallCreatedByInvite(Call call, Contact contact) {
    	if (RegisterCallEventListener != null) { RegisterCallEventListener.onCallCreatedByInvite(call, contact); }		
	}
	
	/**
	 * Connection, logout, login, token and proxy events all go only to the handler given to the
	 * most recent call to login or one of its guest and token forms.
	 */
	public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason) {
		// Before any login method has run, Login is null and the status change is dropped.
		if (Login != null) { 
			Login.onConnectionStatusChanged(reason); 
		} 
	}

	/**
	 * Goes to the handler of the latest getFavoriteRooms; the list is forwarded as received.
	 */
	public void onFavoriteRoomResults(UserSearchResult result, 
									  java.util.ArrayList< RoomInfo > roomInfo) {
	    if (GetFavoriteRooms != null) { GetFavoriteRooms.onFavoriteRoomResults(result, roomInfo); }		
	}
	
	/**
	 * Dropped when getContact has not been called or was given null.
	 */
	public void onGetContactResult(Contact contact, UserGetContactResult result) {
		if (GetContact != null) { GetContact.onGetContactResult(contact, result); }
	}

	/**
	 * Both license events share one listener, so one registration covers them.
	 */
	public void onGetLicenseKey(String license) {
		if (RegisterLicenseEventListener != null) { RegisterLicenseEventListener.onGetLicenseKey(license); }
	}

	public void onLicenseReceived(String license) {
		if (RegisterLicenseEventListener != null) { RegisterLicenseEventListener.onLicenseReceived(license); }
	}

	/**
	 * Since logout leaves Login in place, a logout event reaches the handler of the last login
	 * call.
	 */
	public void onLoggedOut(UserLogoutReason reason) {
		if (Login != null) { 
			Login.onLoggedOut(reason);  
		} 
	}
	
	/**
	 * The retry flag is not interpreted here; the login handler alone decides what to do with it.
	 */
	public void onLoginComplete(UserLoginResult result, boolean retry) {
		if (Login != null) { 
			Login.onLoginComplete(result, retry); 
		} 
	}

	
	/**
	 * Goes to the handler of the latest getRecentRooms.
	 */
	public void onRecentRoomResults(UserSearchResult result, 
									java.util.ArrayList< RoomInfo > roomInfo) {
		if (GetRecentRooms != null) { GetRecentRooms.onRecentRoomResults(result, roomInfo); }
	}
	
	/**
	 * Carries only a string key, not a Contact, and forwards it as the listener's uri argument.
	 */
	public void onRemoveRosterContact(String tenantURL) {
		if (RegisterContactEventListener != null) { RegisterContactEventListener.onRemoveRosterContact(tenantURL); }
	}
	
	/**
	 * Single entry for results of all four room-creating methods; it always uses the
	 * CreateRoomFromId slot.
	 */
	public void onRoomCreated(Room room, UserRoomCreateResult result, String message) {
		if (CreateRoomFromId != null) { CreateRoomFromId.onRoomCreated(room, result, message); }		
	}
	
	/**
	 * Reaches whatever registerRoomEventListener stored last, with no request needed.
	 */
	public void onRoomCreatedByInvite(Room room, Contact contact, String message) {
    	if (RegisterRoomEventListener != null) { RegisterRoomEventListener.onRoomCreatedByInvite(room, contact, message); }		
	}
	
	/**
	 * Single entry for results of all seven room searches, so results of an earlier search go to
	 * the latest search's handler.
	 */
	public void onRoomSearchResults(String message, UserSearchResult result, 
			  java.util.ArrayList< RoomInfo > roomInfo, long numTotalRecords) {
		if (AdvancedSearchRooms != null) { AdvancedSearchRooms.onRoomSearchResults(message, result, roomInfo, numTotalRecords); }		
	}
	
	/**
	 * The token type lets the login handler tell which token the string holds.
	 */
	public void onTokenReceived(String token, UserTokenType userTokenType) {
		if (Login != null) { 
			Login.onTokenReceived(token, userTokenType); 
		} 
	}

	/**
	 * Contact updates, removals and self updates all pass through the one contact listener.
	 */
	public void onUpdateRosterContact(Contact contact) {
		if (RegisterContactEventListener != null) { RegisterContactEventListener.onUpdateRosterContact(contact); }
	}

	public void onUpdateSelf(Contact self) {
		if (RegisterContactEventListener != null) { RegisterContactEventListener.onUpdateSelf(self); }
	}

	/**
	 * Shared by both user search methods, so overlapping searches deliver to the later handler.
	 */
	public void onUserSearchResults(String message, UserSearchResult result, 
									java.util.ArrayList< ContactInfo > userInfo,
									long numTotalRecords) {
		if (AdvancedSearchUsers != null) { AdvancedSearchUsers.onUserSearchResults(message, result, userInfo, numTotalRecords); }				
	}
	
    /**
     * Carries no arguments; the login handler gets only the signal.
     */
    public void onWebProxyCredentialsRequest() {
		if (Login != null) { 
			Login.onWebProxyCredentialsRequest(); 
		} 
	}
	
	/**
	 * Returns the native call's boolean directly; no handler is stored.
	 */
	public boolean addRosterContact(String tenantURL) {
		return addRosterContactNative(objPtr, tenantURL);
	}

	/**
	 * The lists, the int ascending flag and startIndex reach native code as given; nothing here
	 * checks their lengths or copies them, so the caller keeps them consistent. Results arrive
	 * through onRoomSearchResults.
	 */
	public boolean advancedSearchRooms(java.util.ArrayList< RoomSearchField > 
										 fieldList, 
									   java.util.ArrayList< RoomSearchFieldRelation > 
										 relationList, 
									   java.util.ArrayList< String > valueList, 
									   String sortName, 
									   int ascending, int startIndex,
									   IAdvancedSearchRooms responseHandler) {
		// Stored before the native call, so a result delivered while the call is still running
		// already finds the handler. A later room search of any form replaces it.
		AdvancedSearchRooms = responseHandler;
		return advancedSearchRoomsNative(objPtr, fieldList, relationList, valueList, sortName, ascending, startIndex);
	}

	public boolean advancedSearchUsers(java.util.ArrayList< UserSearchField > 
										 fieldList,
									   java.util.ArrayList< String > valueList, 
									   String sortName, 
									   int ascending, int startIndex,
									   IAdvancedSearchUsers responseHandler) {
		// Stored before the native call, replacing any handler a pending searchUsers was waiting
		// on.
		AdvancedSearchUsers = responseHandler;
		return advancedSearchUsersNative(objPtr, fieldList, valueList, sortName, ascending, startIndex);
	}
	
	/**
	 * Returns the native call's boolean at once; no handler is involved.
	 */
	public boolean allowSubscriber(String tenantURL) {
		return allowSubscriberNative(objPtr, tenantURL);
	}
	
	/**
	 * Returns the native call's boolean at once; no handler is involved.
	 */
	public boolean blockSubscriber(String tenantURL) {
		return blockSubscriberNative(objPtr, tenantURL);
	}
			  
	public boolean createCall(String conversationID, String callID,
			ICreateCall responseHandler) {
		// Stored first so a result arriving during the native call finds it; a false return leaves
		// it stored.
		CreateCall = responseHandler;
		return createCallNative(objPtr, conversationID, callID);
	}

	public boolean createRoomFromId(String roomID, String pin, 
			ICreateRoomFromId responseHandler) {
		// Fills the shared room-creation slot before calling native code, even when that call
		// returns false.
		CreateRoomFromId = responseHandler;
		return createRoomFromIdNative(objPtr, roomID, pin);
	}

	/**
	 * Takes the same handler type as createRoomFromId and fills the same slot.
	 */
	public boolean createRoomWithId(String roomID, String name, 
			ICreateRoomFromId responseHandler) {
		CreateRoomFromId = responseHandler;
		return createRoomWithIdNative(objPtr, roomID, name);
	}
	
	public boolean createTopicRoom(String entityID, String roomType, 
			String topic, 
			ICreateRoomFromId responseHandler) {
		// Shares the room-creation slot with createRoomFromId, createRoomWithId and
		// getConversationRoom.
		CreateRoomFromId = responseHandler;
		return createTopicRoomNative(objPtr, entityID, roomType, topic);
	}

	public boolean getContact(String contactID, IGetContact responseHandler) {
		// Replaces any handler a pending getContact was waiting on.
		GetContact = responseHandler;
		return getContactNative(objPtr, contactID);		
	}
	
	public boolean getConversationRoom(java.util.ArrayList< String > userIDList, 
			  						   String conversationID, 
			  						   ICreateRoomFromId responseHandler) {
		// The user id list goes to native code as given, and the result arrives through
		// onRoomCreated.
		CreateRoomFromId = responseHandler;
		return getConversationRoomNative(objPtr, userIDList, conversationID);
	}
	
	/**
	 * The caller supplies the list that the native call receives; the boolean is returned
	 * directly, with no handler.
	 */
	public boolean getCurrentRoster(java.util.ArrayList< Contact > contactList) {
		return getCurrentRosterNative(objPtr, contactList);
	}
	
	/**
	 * Returns whatever object the native call gives back for this handle.
	 */
	public Endpoint getEndpoint() {
		return getEndpointNative(objPtr);
	}
	
	public boolean getFavoriteRooms(int startIndex, int numResults, IGetFavoriteRooms 
									  responseHandler) {
		// Unlike the search methods, the paging arguments here come startIndex first, then
		// numResults.
		GetFavoriteRooms = responseHandler;
		return getFavoriteRoomsNative(objPtr, startIndex, numResults);

	}
	
	public String getId() {
		return getIdNative(objPtr);
	}

	/**
	 * Same argument order as getFavoriteRooms: startIndex, then numResults.
	 */
	public boolean getRecentRooms(int startIndex, int numResults, IGetRecentRooms responseHandler) {
		GetRecentRooms = responseHandler;
		return getRecentRoomsNative(objPtr, startIndex, numResults);

	}
	
	/**
	 * The caller-supplied UserStats object is passed to native code; only the boolean comes back.
	 */
	public boolean getStats(UserStats userStats) {
		return getStatsNative(objPtr, userStats);
	}
	
	/**
	 * Stores the handler, then passes host, credentials, timeout and userData to native code
	 * unchanged. Example: login with handler A, then loginAsGuest with B before A hears
	 * onLoginComplete; both completions reach B.
	 */
	public boolean login(String host, String username, String password, 
						 int timeout, String userData, ILogin responseHandler) {
		Login = responseHandler;
		return loginNative(objPtr, host, username, password, timeout, userData);
	}
	
	public boolean loginAsGuest(String host, String displayName, 
						 int timeout, String userData, ILogin responseHandler) {
		// Shares the Login slot with the other four login methods.
		Login = responseHandler;
		return loginAsGuestNative(objPtr, host, displayName, timeout, userData);
	}
	
	public boolean loginWithAccessToken(String host, String accessToken, 
			int timeout, String userData, ILogin responseHandler) {
		// Same flow as login, with the access token in place of username and password.
		Login = responseHandler;
		return loginWithAccessTokenNative(objPtr, host, accessToken, timeout, userData);
	}
	
	public boolean loginWithRefreshToken(String host, String refreshToken, 
			int timeout, String userData, ILogin responseHandler) {
		// Same flow as login, with the refresh token in place of username and password.
		Login = responseHandler;
		return loginWithRefreshTokenNative(objPtr, host, refreshToken, timeout, userData);		
	}

	public boolean loginWithTenantToken(String host, String tenantToken, 
			int timeout, String userData, ILogin responseHandler) {
		// Same flow as login, with the tenant token in place of username and password.
		Login = responseHandler;
		return loginWithTenantTokenNative(objPtr, host, tenantToken, timeout, userData);		
	}
	
	/**
	 * Takes no handler; any onLoggedOut event goes to the handler of the last login.
	 */
	public boolean logout() {
		return logoutNative(objPtr);
	}

	public boolean registerCallEventListener(IRegisterCallEventListener
			responseHandler) {
		// The handler is stored before registering, so it stays stored even when the native call
		// returns false.
		RegisterCallEventListener = responseHandler;
		return registerCallEventListenerNative(objPtr);
	}
	
	public boolean registerContactEventListener(IRegisterContactEventListener
			responseHandler) {
		// As with the other register methods, the handler is stored before native registration.
		RegisterContactEventListener = responseHandler;
		return registerContactEventListenerNative(objPtr);
	}
	
	public boolean registerLicenseEventListener(IRegisterLicenseEventListener
			responseHandler) {
		// One listener receives both license events.
		RegisterLicenseEventListener = responseHandler;
		return registerLicenseEventListenerNative(objPtr);
	}
	
	public boolean registerRoomEventListener(IRegisterRoomEventListener
			responseHandler) {
		// The handler is stored even if native registration fails.
		RegisterRoomEventListener = responseHandler;
		return registerRoomEventListenerNative(objPtr);
	}
		  
	public boolean removeRosterContact(String tenantURL) {
		// Returns the native call's boolean at once; no handler is involved.
		return removeRosterContactNative(objPtr, tenantURL);
	}
	
	public boolean searchConversationRooms(String conversationID,
			int startIndex, int numResultsRequested, 
			IAdvancedSearchRooms responseHandler) {
		// Paging order here is startIndex, then numResultsRequested, the reverse of the other room
		// searches.
		AdvancedSearchRooms = responseHandler;
		return searchConversationRoomsNative(objPtr, conversationID, startIndex, numResultsRequested);
	}
		
	public boolean searchRooms(String searchString, int numResultsRequested,
							int startIndex, 
							IAdvancedSearchRooms responseHandler) {
		// Paging order is numResultsRequested, then startIndex; results reach onRoomSearchResults.
		AdvancedSearchRooms = responseHandler;
		return searchRoomsNative(objPtr, searchString, numResultsRequested, startIndex);
}
		
	public boolean searchRoomsWithName(String displayName, int numResultsRequested,
			int startIndex, 
			IAdvancedSearchRooms responseHandler) {
		// Same slot and paging order as searchRooms.
		AdvancedSearchRooms = responseHandler;
		return searchRoomsWithNameNative(objPtr, displayName, numResultsRequested, startIndex);
}

	public boolean searchRoomsWithOwner(String ownerID, int numResultsRequested,
			int startIndex, 
			IAdvancedSearchRooms responseHandler) {
		// Same slot and paging order as searchRooms.
		AdvancedSearchRooms = responseHandler;
		return searchRoomsWithOwnerNative(objPtr, ownerID, numResultsRequested, startIndex);
}

	public boolean searchRoomsWithSubject(String subject, int numResultsRequested,
			int startIndex, 
			IAdvancedSearchRooms responseHandler) {
		// Same slot and paging order as searchRooms.
		AdvancedSearchRooms = responseHandler;
		return searchRoomsWithSubjectNative(objPtr, subject, numResultsRequested, startIndex);
}

	public boolean searchTopicRooms(String subject, int numResultsRequested,
			int startIndex, 
			IAdvancedSearchRooms responseHandler) {
		// Same slot and paging order as searchRooms.
		AdvancedSearchRooms = responseHandler;
		return searchTopicRoomsNative(objPtr, subject, numResultsRequested, startIndex);
}
	
	public boolean searchUsers(String searchString, int numResultsRequested,
			int startIndex, IAdvancedSearchUsers responseHandler) {
		// Paging order is numResultsRequested, then startIndex; shares its slot with
		// advancedSearchUsers.
		AdvancedSearchUsers = responseHandler;
		return searchUsersNative(objPtr, searchString, numResultsRequested, startIndex);
	}
	
	/**
	 * The three strings go to native code as given; with a void return, there is no success
	 * signal.
	 */
	public void setCA(String filePath, String directoryPath, String filename) {
		setCANative(objPtr, filePath, directoryPath, filename);
	}
		  
	/**
	 * Void pass-through; any failure is not reported to the caller.
	 */
	public void setDisplayName(String displayName) {
		setDisplayNameNative(objPtr, displayName);
	}

	/**
	 * Void pass-through of the on flag for this handle.
	 */
	public void setTCPTransport(boolean on) {
		setTCPTransportNative(objPtr, on);  
	}

	public void setUDPTransport(boolean on) {
		setUDPTransportNative(objPtr, on);  
	}

	/**
	 * Host, username and password go to native code as plain Strings with no return value.
	 */
	public void setWebProxyAddressCredentials(String host, String username, String password) {
		setWebProxyAddressCredentialsNative(objPtr, host, username, password);
	}
	
	public void setWebProxyTransport(boolean on) {
		setWebProxyTransportNative(objPtr, on);  
	}

	/**
	 * The unregister methods take no handler and return the native call's boolean.
	 */
	public boolean unregisterCallEventListener() {
		return unregisterCallEventListenerNative(objPtr);
	}
	
	public boolean unregisterContactEventListener() {
		return unregisterContactEventListenerNative(objPtr);
	}
	
	public boolean unregisterLicenseEventListener() {
		return unregisterLicenseEventListenerNative(objPtr);
	}
	
	public boolean unregisterRoomEventListener() {
		return unregisterRoomEventListenerNative(objPtr);
	}
	
	/**
	 * The presence state is a Contact enum and goes to native code together with the status
	 * message.
	 */
	public boolean updatePresence(Contact.ContactPresenceState presenceState, String statusMessage) {
		return updatePresenceNative(objPtr, presenceState, statusMessage);
	}
	
	/**
	 * Each native method takes the handle first; its boolean is what the matching public method
	 * returns.
	 */
	private native boolean addRosterContactNative(long objPtr, String tenantURL);

	private native boolean advancedSearchRoomsNative(long objPtr, 
													 java.util.ArrayList< RoomSearchField > 
														 fieldList, 
													 java.util.ArrayList< RoomSearchFieldRelation >
														 relationList, 
													 java.util.ArrayList< String > valueList, 
													 String sortName, 
													 int ascending, 
													 int startIndex);
	
	private native boolean advancedSearchUsersNative(long objPtr, 
			 java.util.ArrayList< UserSearchField > 
				 fieldList, 
			 java.util.ArrayList< String > valueList, 
			 String sortName, 
			 int ascending, 
			 int startIndex);
	
	private native boolean allowSubscriberNative(long objPtr, String entityID);
			  
	private native boolean blockSubscriberNative(long objPtr, String entityID);
	
	private native boolean createCallNative(long objPtr, String conversationID, String callID);
	
	private native boolean createRoomFromIdNative(long objPtr, String roomID, String pin);
	
	private native boolean createRoomWithIdNative(long objPtr, String roomID, String name);

	private native boolean createTopicRoomNative(long objPtr, String entityID, String roomType, String topic);
	
	private native boolean getContactNative(long objPtr, String contactID);
	
	private native boolean getConversationRoomNative(long objPtr, 
													 java.util.ArrayList< String > userIDList, 
													 String conversationID);
	
	private native boolean getCurrentRosterNative(long objPtr, java.util.ArrayList< Contact > contactList);

	private native Endpoint getEndpointNative(long objPtr);
	
	private native boolean getFavoriteRoomsNative(long objPtr, int startIndex, int  numResults);

	private native String getIdNative(long objPtr);
	
	private native boolean getRecentRoomsNative(long objPtr, int startIndex, int numResults);

	private native boolean getStatsNative(long objPtr, UserStats userStats);
	
	private native boolean loginNative(long objPtr, String host, String username, String password, int timeout, String userData);
	
	private native boolean loginAsGuestNative(long objPtr, String host, String displayName, int timeout, String userData);
	
	private native boolean loginWithAccessTokenNative(long objPtr, String host, String accessToken, int timeout, String userData);
	
	private native boolean loginWithRefreshTokenNative(long objPtr, String host, String refreshTOken, int timeout, String userData);
	
	private native boolean loginWithTenantTokenNative(long objPtr, String host, String tenantToken, int timeout, String userData);
	
	private native boolean logoutNative(long objPtr);

	private native boolean registerCallEventListenerNative(long objPtr);

	private native boolean registerContactEventListenerNative(long objPtr);

	private native boolean registerLicenseEventListenerNative(long objPtr);

	private native boolean registerRoomEventListenerNative(long objPtr);

	private native boolean removeRosterContactNative(long objPtr, String tenantURL);

	private native boolean searchConversationRoomsNative(long objPtr,
														 String conversationID,
														 int startIndex,
														 int numResultsRequested);
	
	private native boolean searchRoomsNative(long objPtr, String searchString,
											 int numResultsRequested,
											 int startIndex);

	private native boolean searchRoomsWithNameNative(long objPtr, String displayName, int numResultsRequested, int startIndex);
	
	private native boolean searchRoomsWithOwnerNative(long objPtr, String ownerID, int numResultsRequested, int startIndex);
	
	private native boolean searchRoomsWithSubjectNative(long objPtr, String subject, int numResultsRequested, int startIndex);
	
	private native boolean searchTopicRoomsNative(long objPtr, String subject, int numResultsRequested, int startIndex);

	private native boolean searchUsersNative(long objPtr, String searchString,
											 int numResultsRequested,
											 int startIndex);
	
	private native void setCANative(long objPtr, String filePath, String  path, String	filename);
	
	private native void setDisplayNameNative(long objPtr, String displayName);

	private native void setTCPTransportNative(long objPtr, boolean bEnable);

	private native void setUDPTransportNative(long objPtr, boolean bEnable);

	private native void setWebProxyAddressCredentialsNative(long objPtr, String proxyAddress, String username, String password);
	
	private native void setWebProxyTransportNative(long objPtr, boolean bEnable);

	private native boolean unregisterCallEventListenerNative(long objPtr);
	
	private native boolean unregisterContactEventListenerNative(long objPtr);
	
	private native boolean unregisterLicenseEventListenerNative(long objPtr);
	
	private native boolean unregisterRoomEventListenerNative(long objPtr);
	
	private native boolean updatePresenceNative(long objPtr, Contact.ContactPresenceState presenceState, String statusMessage);
}
