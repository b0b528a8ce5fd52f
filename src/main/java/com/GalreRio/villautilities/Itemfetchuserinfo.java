/*
 * Holds a "users" JSON array of user profile records. Gson fills the string fields id, name,
 * email, mobilenumber and address by exact key name.
 */
package com.GalreRio.villautilities;

import java.util.ArrayList;

public class Itemfetchuserinfo {
    private ArrayList<Items> users;

    public ArrayList<Items> getUsers() {
        return users;
    }
    public void setUsers(ArrayList<Items> users) {
        this.users = users;
    }

    /**
     * Being static, Items can be created without an enclosing Itemfetchuserinfo instance.
     */
    static class Items {
        public String id;
        public String name;
        public String email;
        public String mobilenumber;
        public String address;

        public Items(String id,String name,String email,String mobilenumber,String address) {
            this.id = id;
            this.name = name;
            this.email = email;
            this.mobilenumber = mobilenumber;
            this.address = address;
        }
    }

}
