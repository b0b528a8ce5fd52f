/*
 * Holds the cart reply that Grocery reads to size its badge: it counts the rows in "users" and
 * ignores their contents. Gson fills fields whose names match the JSON keys.
 */
package com.GalreRio.villautilities;

import java.util.ArrayList;

public class ItemfetchAddtocart {
    private ArrayList<Items> users;

    public ArrayList<Items> getUsers() {
        return users;
    }
    public void setUsers(ArrayList<Items> users) {
        this.users = users;
    }

    /**
     * Being static, Items can be created without an enclosing ItemfetchAddtocart instance.
     */
    static class Items {
        /**
         * iid and id are separate fields, each read from a JSON key of the same name.
         */
        public String iid;
        public String id;
        public String name;
        public String image;
        public String price;
        public String tqty;
        public String qty;
        public String email;
        public String mrp;


        public Items(String iid,String id,String name,String image,String price,String tqty,String qty, String email, String mrp) {
            this.iid = iid;
            this.id = id;
            this.name = name;
            this.image = image;
            this.price = price;
            this.tqty = tqty;
            this.qty = qty;
            this.email = email;
            this.mrp = mrp;
        }
    }

}
