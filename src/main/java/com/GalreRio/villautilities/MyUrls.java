/*
 * Holds the base server address used to build Retrofit clients.
 */
package com.GalreRio.villautilities;

class MyUrls {

    public static final String MAIN_URL="https://shop.example/app/";
}
