/*
 * Serializable holder for one chat entry: a side flag, date text, sender name and message, all
 * public and set by the constructor.
 */
package com.bratelor.connect.models;

import java.io.Serializable;

public class ChatModel implements Serializable {


    public boolean isLeft;
    public String date;
    public String name;
    public String message;

    public ChatModel(boolean isLeft, String date , String name,String message) {
        this.isLeft = isLeft;
        this.date = date;
        this.name = name;
        this.message = message;
    }
}
