/*
 * Holds a "users" JSON array of item records. Gson sets each public field from the JSON key with
 * the same name, and every value is kept as a string.
 */
package com.GalreRio.villautilities;

import java.util.ArrayList;

public class Itemfetchadd_items {
    private ArrayList<Items> users;

    public ArrayList<Items> getUsers() {
        return users;
    }
    public void setUsers(ArrayList<Items> users) {
        this.users = users;
    }

    class Items {
        public String id;
        public String name;
        public String mrp;
        public String price;
        public String type;
        /**
         * Filled only from a key spelled "decription"; renaming the field to another spelling
         * would leave it null.
         */
        public String decription;
        public String image;
        public String email;

        public Items(String id,String name,String mrp,String price,String type,String decription, String image, String email) {
            this.id = id;
            this.name = name;
            this.mrp = mrp;
            this.price = price;
            this.type=type;
            this.decription = decription;
            this.image = image;
            this.email = email;
        }
    }

}
