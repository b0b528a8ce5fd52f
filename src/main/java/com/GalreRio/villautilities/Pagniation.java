/*
 * Splits a fruit and vegetable item list into fixed-size pages and precomputes the last page index
 * and its size, so genrateData can return any single page.
 */
package com.GalreRio.villautilities;

import java.util.ArrayList;

public class Pagniation {
    private final int itemsperpage;
    private final int lastpageitems;
    private final int lastpage;
    private final ArrayList<ItemfetchaddFruitsVeg.Items> alldata;

    public Pagniation(int itemsperpage, ArrayList<ItemfetchaddFruitsVeg.Items> alldata) {
        this.itemsperpage = itemsperpage;
        this.alldata = alldata;
        int totalitems = alldata.size();
        // 23 items at 10 per page give lastpage 22/10 = 2 and lastpageitems 23 - 20 = 3.
        // itemsperpage must be above zero.
        lastpage = (totalitems - 1) / itemsperpage;
        lastpageitems = totalitems - lastpage * itemsperpage;

    }


    public ArrayList<ItemfetchaddFruitsVeg.Items> genrateData(int page) {
        int start = itemsperpage * page;
        ArrayList<ItemfetchaddFruitsVeg.Items> newarray = new ArrayList<>();
        // Valid pages run from 0 to lastpage, and a higher page reads past the end of alldata.
        if (page == lastpage) {
            for (int i = 0; i < lastpageitems; i++) {
                newarray.add(alldata.get(start + i));
            }
        } else {
            for (int i = 0; i < itemsperpage; i++) {
                newarray.add(alldata.get(start + i));
            }

        }
        return newarray;
    }

    int getLastpage() {
        return lastpage;
    }
}
