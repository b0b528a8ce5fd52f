/*
 * Holds the item list that Grocery.fetch receives. Gson maps the "users" array onto this class,
 * and Grocery copies it into its own list before binding it. All fields are strings matched to
 * JSON keys of the same names.
 */
package com.GalreRio.villautilities;

import java.util.ArrayList;

public class ItemFetchaddGrocery {
    /**
     * When the reply has no "users" key this is null, and Grocery's copy then throws and shows its
     * error dialog.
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
        public String qun;
        public String gram;
        public String status;


        /**
         * Every parameter is a String taken by position, so swapped arguments compile unnoticed.
         */
        public Items(String id,String name,String mrp,String price,String image,String type,String qun, String gram, String status) {
            this.id = id;
            this.name = name;
            this.mrp = mrp;
            this.price = price;
            this.image = image;
            this.type=type;
            this.qun = qun;
            this.gram = gram;
            this.status = status;
        }
    }

}
