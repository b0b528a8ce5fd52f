package com.GalreRio.villautilities;

class MyUrls {

    public static final String MAIN_URL="http://shop.example/app/";
}
