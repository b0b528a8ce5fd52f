/*
 * Holds a list of order rows read from a "users" JSON array. Each row carries both order-level
 * fields, such as orderid, date and address, and item-level fields, such as item_id, item_name and
 * total_qty. Gson sets each field from the JSON key with exactly the same name.
 */
package com.GalreRio.villautilities;

import java.util.ArrayList;

public class ItemfetchMyorder {
    private ArrayList<Items> users;

    public ArrayList<Items> getUsers() {
        return users;
    }
    public void setUsers(ArrayList<Items> users) {
        this.users = users;
    }

    static class Items {
        public String item_img;
        public String item_name;
        /**
         * Field names are case-sensitive, so this field is filled only from a key spelled
         * "item_Price" with a capital P.
         */
        public String item_Price;
        public String total_qty;
        public String qty_type;
        public String total;
        public String date;
        public String username;
        public String address;
        public String phonenumber;
        public String city;
        public String orderid;
        public String item_id;
        public String email;
        public String emailid;


        /**
         * Fifteen String parameters taken by position, in the same order as the fields; a swapped
         * pair still compiles and silently stores values in the wrong fields.
         */
        public Items(String item_img,String item_name,String item_Price,String total_qty,String qty_type,String total,String date, String username, String address, String phonenumber, String city ,String orderid,String item_id,String email, String emailid) {
            this.item_img = item_img;
            this.item_name = item_name;
            this.item_Price = item_Price;
            this.total_qty = total_qty;
            this.qty_type = qty_type;
            this.total = total;
            this.date = date;
            this.username = username;
            this.address = address;
            this.phonenumber = phonenumber;
            this.city = city;
            this.orderid = orderid;
            this.item_id = item_id;
            this.email = email;
            this.emailid = emailid;
        }
    }


}
