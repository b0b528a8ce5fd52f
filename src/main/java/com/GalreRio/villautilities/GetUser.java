/*
 * Stores the signed-in user's details and a cart summary as strings in one private
 * SharedPreferences file. It also offers two static helpers, one for checking the network and one
 * for loading images. Each save method opens its own editor and calls commit, which writes
 * synchronously, so a getter called right afterwards already sees the value. Every getter returns
 * the literal string "none" when its key was never saved or was wiped by logout, so callers must
 * test for "none" and not for null.
 */
package com.GalreRio.villautilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class GetUser {
    Context con;
    SharedPreferences prefs;
    /**
     * Only logout uses this shared editor; every save method builds a local editor of the same
     * name instead.
     */
    SharedPreferences.Editor edit;

    /**
     * The file is opened by name in private mode, so every GetUser built from any Context of this
     * app reads and writes the same store, and a value saved through one instance is seen by all
     * others.
     */
    public GetUser(Context c){
        con=c;
        prefs=con.getSharedPreferences("File.txt", Context.MODE_PRIVATE);

    }
    /**
     * Only the email is written, under the key "user" that getEmail reads; the password argument
     * is not stored.
     */
    public void save(String email, String password){
        SharedPreferences.Editor edit=prefs.edit();
        edit.putString("user", email);
        edit.commit();

    }
    /**
     * All three values go in one commit, so they are written together; getfbemail, getfbname and
     * getfbid read them back under the same keys.
     */
    public void savefb(String email, String name,String id){
        SharedPreferences.Editor edit=prefs.edit();
        edit.putString("userfbe", email);
        edit.putString("userfbn",name);
        edit.putString("userfbid",id);
        edit.commit();

    }
    /**
     * Grocery reads getfinalemail and getfinalid from these keys to identify the user in every
     * cart request, so they must be saved before that screen opens or requests carry "none".
     */
    public void savefinaldata(String email, String name,String id){
        SharedPreferences.Editor edit=prefs.edit();
        edit.putString("userfinale", email);
        edit.putString("userfinaln",name);
        edit.putString("userfinalid",id);
        edit.commit();

    }
    /**
     * The key is spelled "userfinalphonnenumber" here and in getfinalphonenumber; both spellings
     * must change together or reads fall back to "none".
     */
    public void savefinalno( String phonenumber){
        SharedPreferences.Editor edit=prefs.edit();
        edit.putString("userfinalphonnenumber",phonenumber);
        edit.commit();

    }
    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, for example in airplane mode, getActiveNetworkInfo gives null and the result is
     * false.
     */
    public static boolean getNetworkInfo(Activity context){
        ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni=cm.getActiveNetworkInfo();
        if(ni != null && ni.isConnected()){
            return true;
        }
        return false;

    }
    /**
     * A null or empty URL loads the bundled vegiicon as it is, with no resize. Any other URL is
     * downloaded and resized to w by h pixels, with vegiicon shown until the image arrives.
     */
    public static void setImage(String imageurl, ImageView imageView, Activity activity,int w,int h){
        if(imageurl==null){
            Picasso.with(activity).load(R.drawable.vegiicon).into(imageView);
        }else if(imageurl.isEmpty()){
            Picasso.with(activity).load(R.drawable.vegiicon).into(imageView);
        }else{
            Picasso.with(activity).load(imageurl).resize(w, h).placeholder(R.drawable.vegiicon).into(imageView);
        }

    }
    public void savename( String name){
        SharedPreferences.Editor edit=prefs.edit();
        edit.putString("name",name);
        edit.commit();

    }
    public void savegrandtotal( String grandotal){
        SharedPreferences.Editor edit=prefs.edit();
        edit.putString("grandtotal",grandotal);
        edit.commit();

    }
    public void saveitemsaddtocart( String saveitems){
        SharedPreferences.Editor edit=prefs.edit();
        edit.putString("saveitems",saveitems);
        edit.commit();

    }
    /**
     * Clears every key in the file, not just the login ones, so the saved name, grand total and
     * cart items also fall back to "none".
     */
    public void logout(){
        edit=prefs.edit();
        edit.clear();
        edit.commit();
    }
    public String getEmail(){
        return prefs.getString("user", "none");
    }
    public String getName(){
        return prefs.getString("name", "none");
    }
    public String getfbemail(){
        return prefs.getString("userfbe", "none");
    }
    public String getfbname(){
        return prefs.getString("userfbn", "none");
    }
    public String getfbid(){
        return prefs.getString("userfbid", "none");
    }
    public String getfinalemail(){
        return prefs.getString("userfinale", "none");
    }
    public String getfinalname(){
        return prefs.getString("userfinaln", "none");
    }
    public String getfinalid(){
        return prefs.getString("userfinalid", "none");
    }
    /**
     * The total comes back exactly as saved, as text; callers must parse it and handle "none".
     */
    public String gettotal(){
        return prefs.getString("grandtotal","none");
    }
    public String getdataitemssize(){
        return prefs.getString("saveitems","none");
    }

    public String getfinalphonenumber(){
        return prefs.getString("userfinalphonnenumber","none");
    }

}
