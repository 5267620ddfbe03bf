/*
 * Holds one notification (fire time in milliseconds, ticker, title, body and optional extra
 * key/value data) and converts it to and from the JSON object form kept in the notifications file.
 * Equality and the hash use only the fire time and the three text fields, not userInfo, so two
 * entries that differ only in their extra data count as the same notification.
 */
package com.drarotra;

import android.text.TextUtils;
import android.util.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONObject;

public class LocalNotification {
    
    public String  alertBody = null;
    public String  alertTitle = null;
    public long    fireDate = 0;
    public String  tickerText = null;
    
    /**
     * Stays null when the JSON has no userInfo object; values are whatever the JSON parser
     * returned for each key, so nested objects or arrays stay as JSON types.
     */
    public Hashtable<String,Object> userInfo = null;
    
    public LocalNotification() {}
    
    /**
     * Throws only when the text is not a JSON object; missing keys inside it are handled by the
     * constructor below.
     */
    public LocalNotification(String json) throws Exception {
        this(new JSONObject(json));
    }
    
    public LocalNotification(JSONObject data) {
        // Fields are read in this order, and the first missing key throws and ends reading. For
        // example, a missing "alertTitle" leaves alertTitle, alertBody and userInfo unset while
        // fireDate and tickerText are already filled.
        try {
            fireDate  = data.getLong("fireDate");
            tickerText = data.getString("tickerText");
            alertTitle = data.getString("alertTitle");
            alertBody =  data.getString("alertBody");
            
            // optJSONObject yields null when the key is absent or is not an object, which leaves
            // userInfo null.
            JSONObject jsonUserInfo = data.optJSONObject("userInfo");
            if(jsonUserInfo != null){
                userInfo = new Hashtable<String, Object>();
            
                Iterator<?> keys = jsonUserInfo.keys();
                while(keys.hasNext()){
                    String key = (String)keys.next();
                    userInfo.put(key, jsonUserInfo.get(key));
                }
            }
        }
        catch(Exception e) {
            Log.i("DraroTra","error creating LocalNotification: " + e.getMessage());
        }
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean isSame = false;
        if (obj != null) {
            if (obj == this) {
                isSame = true;
            } else if (obj.getClass() == this.getClass()) {
                LocalNotification rhs = (LocalNotification) obj;
                // TextUtils.equals counts two nulls as equal, so entries whose keys were missing
                // still compare by the fields that were read.
                isSame = this.fireDate == rhs.fireDate
                        && TextUtils.equals(this.tickerText, rhs.tickerText)
                        && TextUtils.equals(this.alertTitle, rhs.alertTitle)
                        && TextUtils.equals(this.alertBody, rhs.alertBody);
            }
        }
        return isSame;
    }
    
    @Override
    public int hashCode() {
        // The long is cut to its low 32 bits before summing, e.g. a fireDate of 4294967297
        // contributes 1. This value also serves as the alarm request code and the file lookup key.
        // A field left null by a missing key contributes 0.
        return (int)fireDate + (tickerText == null ? 0 : tickerText.hashCode())
                + (alertTitle == null ? 0 : alertTitle.hashCode()) + (alertBody == null ? 0 : alertBody.hashCode());
    }
    
    public String toJson() {
        JSONObject json = new JSONObject();
        try{
            // org.json drops a key whose value is null, so a null field is left out of the output.
            json.put("fireDate",fireDate);
            json.put("tickerText",tickerText);
            json.put("alertTitle",alertTitle);
            json.put("alertBody",alertBody);
        
            if(userInfo != null){
                JSONObject jsonUserInfo = new JSONObject();
                Enumeration<String> enumUserInfo = userInfo.keys();
                while(enumUserInfo.hasMoreElements()){
                    String key = enumUserInfo.nextElement();
                    jsonUserInfo.put(key,userInfo.get(key));
                }
                
                json.put("userInfo", jsonUserInfo);
            }
        } 
        catch (Exception e){
            Log.i("DraroTra", "error converting LocalNotification to JSON: " + e.getMessage());
        }

        return json.toString();
    }
}
