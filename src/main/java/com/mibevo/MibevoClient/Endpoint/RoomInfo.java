package com.mibevo.MibevoClient.Endpoint;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Class to hold room data
 */
public class RoomInfo {
    public String name;              ///< Name for the room
    public String description;       ///< Description of the room
    public String id;                ///< String identifying the room
    public String language;          ///< Language of the room
    public ArrayList<ChatMessage> messageList;     ///< Chat messages for the room
    public boolean IsFavorite;       ///< Flag set when user has marked this as a favorite room
    public boolean IsPublic;         ///< Flag set when room is designated as publicly available
    public long creationTime;        ///< Time of creation for the room
    public int numUsers;             ///< Number of users in the room
    public ArrayList<String> ownerList;            ///< List of users who are the owners of the room
    public Room.RoomType type;       ///< Room type
    public ArrayList<String> userList;             ///< List of users who are part of the room

    /**
     * Equality over every field: flags and numbers by value, type with ==, strings and lists
     * through their own equals, with lists compared entry by entry in order. A null reference
     * field in this object throws NullPointerException once it is reached. A null in obj just
     * gives false.
     */
    @Override
    public boolean equals(Object obj) {
        // A null obj fails this test and returns false.
        if (!(obj instanceof RoomInfo)) return false;
        RoomInfo r2 = (RoomInfo) obj;
        return IsFavorite == r2.IsFavorite &&
               IsPublic == r2.IsPublic &&
               creationTime == r2.creationTime &&
               description.equals(r2.description) &&
               id.equals(r2.id) &&
               language.equals(r2.language) &&
               messageList.equals(r2.messageList) &&
               name.equals(r2.name) &&
               numUsers == r2.numUsers &&
               ownerList.equals(r2.ownerList) &&
               type == r2.type &&
               userList.equals(r2.userList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(IsFavorite, IsPublic, creationTime, description, id, language, messageList, name,
                numUsers, ownerList, type, userList);
    }
}
