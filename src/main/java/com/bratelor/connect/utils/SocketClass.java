/*
 * Holds a socket server URL and port, opens one connection through the shared library in
 * AppCommonValues, and emits JSON messages on it. createSocket must run before any send method,
 * because each emit goes through the static AppCommonValues._commonSocket that it sets. Each send
 * wraps the payload in a new JSONObject whose keys choose the target: customer for plain and
 * private messages, receivers for group chat.
 */
package com.bratelor.connect.utils;

import android.util.Log;

import com.bratelor.connect.common.AppCommonValues;
import com.socket.SocketListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketClass {
	String socketURL;
	String socketPort;
	

	public void setSocketURL(String socketURL) {
		// Drops one trailing slash so createSocket can append a colon and the port, e.g. "host/"
		// with port "3000" gives "host:3000".
		if(socketURL.endsWith("/")) socketURL = socketURL.substring(0, socketURL.length() - 1);
		this.socketURL = socketURL;
	}

	public String getSocketURL() {
		return socketURL;
	}

	public String getSocketPort() {
		return socketPort;
	}

	public void setSocketPort(String socketPort) {
		this.socketPort = socketPort;
	}
	
	public void createSocket(String customer, SocketListener listener) throws Exception{
		if(getSocketURL() == null || getSocketURL().equalsIgnoreCase("")){
			throw new Exception("socketURL is empty", new Throwable("You must set socketURL property of RankWebRTC"));
		}
		String finalSocketURL = socketURL+":"+socketPort;
		AppCommonValues._commonSocket = AppCommonValues.socketLibrary.startSocket(finalSocketURL, customer, listener);
		Log.e("socket", "socket created");
	}
	
	public void send(String customer, String message) {
		JSONObject jsonSend = new JSONObject();

		try {
			jsonSend.put("customer", customer);
			jsonSend.put("message", message);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AppCommonValues._commonSocket.emit("send message", jsonSend);
	}

	public void send(String customer, JSONObject message) {
		JSONObject jsonSend = new JSONObject();

		try {
			jsonSend.put("customer", customer);
			jsonSend.put("message", message);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AppCommonValues._commonSocket.emit("send message", jsonSend);
	}

	public void sendPrivateChat(String customer, String message){
		JSONObject jsonSend = new JSONObject();

		try {
			jsonSend.put("customer", customer);
			jsonSend.put("message", message);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AppCommonValues._commonSocket.emit("private-chat", jsonSend);
	}
	
	public void sendGroupChat(ArrayList<String> clientIdList, String message){
		JSONObject jsonSend = new JSONObject();
		
		// Each id in the list becomes an element of the receivers array, in list order.
		JSONArray array = new JSONArray(clientIdList);

		try {
			jsonSend.put("receivers", array);
			jsonSend.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AppCommonValues._commonSocket.emit("group-chat", jsonSend);
	}

	/**
	 * Does nothing when no socket was created; the field is not cleared afterwards.
	 */
	public void removeStocket(){
		if(AppCommonValues._commonSocket!=null)
		AppCommonValues._commonSocket.disconnect();
		
	}

	}
