/*
 * Holds a JSON reply whose "users" array lists cosmetic items. Gson fills each field by matching
 * JSON keys to field names exactly, so renaming a field breaks the mapping. Every value is a
 * string, so mrp and price must be parsed by whoever uses them.
 */
package com.GalreRio.villautilities;

import java.util.ArrayList;

public class ItemFetchaddCosmatic {
    /**
     * This stays null when the reply has no "users" key, and getUsers then returns null.
     */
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
        public String image;
        public String type;
        public String dtype;
        public String nn;
        public String qn;
        public String qt;

        /**
         * Takes its arguments by position and all of them are Strings, so swapped arguments still
         * compile; Gson does not need this constructor to fill the fields.
         */
        public Items(String id,String name,String mrp,String price,String image,String type,String dtype, String nn, String qn, String qt) {
            this.id = id;
            this.name = name;
            this.mrp = mrp;
            this.price = price;
            this.image = image;
            this.type=type;
            this.dtype = dtype;
            this.nn = nn;
            this.qn = qn;
            this.qt = qt;
        }
    }

}
