/*
 * Holds a "users" JSON array of fruit and vegetable items. Gson fills the fields by exact key
 * name, and every value, including price and qty, arrives as a string.
 */
package com.GalreRio.villautilities;

import java.util.ArrayList;

public class ItemfetchaddFruitsVeg {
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
        public String price;
        public String image;
        public String type;
        public String qty;
        public String status;

        /**
         * Seven String parameters taken by position, so their order must follow the field order
         * shown above.
         */
        public Items(String id,String name,String price,String image,String type,String qty,String status) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.image = image;
            this.type=type;
            this.qty = qty;
            this.status = status;
        }
    }

}
