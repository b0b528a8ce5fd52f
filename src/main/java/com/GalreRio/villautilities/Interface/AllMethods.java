/*
 * Retrofit declarations of every server endpoint. Each method POSTs a form-encoded body to a PHP
 * script resolved against the base URL the calling screen builds. Methods that return Call<String>
 * work with the scalars converter the screens add. Methods that return the Item... classes need a
 * converter that can build those objects, which ScalarsConverterFactory alone cannot. Each @Field
 * name is the parameter name the server receives, while callers must pass arguments in the Java
 * parameter order.
 */
package com.GalreRio.villautilities.Interface;

import com.GalreRio.villautilities.ItemFetchaddCosmatic;
import com.GalreRio.villautilities.ItemFetchaddGrocery;
import com.GalreRio.villautilities.ItemfetchAddtocart;
import com.GalreRio.villautilities.ItemfetchMyorder;
import com.GalreRio.villautilities.ItemfetchaddFruitsVeg;
import com.GalreRio.villautilities.Itemfetchadd_items;
import com.GalreRio.villautilities.Itemfetchuserinfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AllMethods {

    /**
     * The view... endpoints take only a "key" field and return a whole listing.
     */
    @FormUrlEncoded
    @POST("viewaddgrocery.php")
    Call<ItemFetchaddGrocery> viewaddGrocery(@Field("key") String key);

    @FormUrlEncoded
    @POST("viewaddcosmatic.php")
    Call<ItemFetchaddCosmatic> viewaddCosmatic(@Field("key") String key);

    @FormUrlEncoded
    @POST("viewaddfruitsveg.php")
    Call<ItemfetchaddFruitsVeg> viewaddFruitsVeg(@Field("key") String key);

    /**
     * Several order-related endpoints share ItemfetchMyorder as their response type.
     */
    @FormUrlEncoded
    @POST("fetchitemqty.php")
    Call<ItemfetchMyorder> fetchitemqty(@Field("item_id") String itemid);

    /**
     * The email and emailid pair identifies the user; Buynow fills them from
     * GetUser.getfinalemail() and getfinalid() in that order.
     */
    @FormUrlEncoded
    @POST("fetchmyorders.php")
    Call<ItemfetchMyorder> fetchmyorders(@Field("email") String email, @Field("emailid") String emailid);

    @FormUrlEncoded
    @POST("fetchadminorders.php")
    Call<ItemfetchMyorder> fetchadminorders(@Field("key") String key);

    @FormUrlEncoded
    @POST("fetchuserinfo.php")
    Call<Itemfetchuserinfo> fetchuserinfo(@Field("email") String email, @Field("emailid") String emailid);

    /**
     * The update endpoints select the row by id and reply with plain text.
     */
    @FormUrlEncoded
    @POST("updatecosmatic.php")
    Call<String> updateCosmatic(@Field("id") String id, @Field("name") String name, @Field("mrp") String mrp,
                                @Field("price") String price, @Field("nn") String nn);

    @FormUrlEncoded
    @POST("updatefruitsveg.php")
    Call<String> updateFruitsVeg(@Field("id") String id, @Field("name") String name, @Field("price") String price,
                                 @Field("status") String status);

    @FormUrlEncoded
    @POST("updategrocery.php")
    Call<String> updateGrocery(@Field("id") String id, @Field("name") String name, @Field("mrp") String mrp,
                               @Field("price") String price, @Field("gram") String gram, @Field("status") String status);

    /**
     * The delete endpoints need only the row id.
     */
    @FormUrlEncoded
    @POST("delfruitsveg.php")
    Call<String> delFruitsVeg(@Field("id") String id);

    @FormUrlEncoded
    @POST("delgrocery.php")
    Call<String> delGrocery(@Field("id") String id);

    @FormUrlEncoded
    @POST("delcosmatic.php")
    Call<String> delCosmatic(@Field("id") String id);

    /**
     * These two endpoints take a single orderid and return ItemfetchMyorder.
     */
    @FormUrlEncoded
    @POST("fetchordersitems.php")
    Call<ItemfetchMyorder> fetchordersitems(@Field("orderid") String orderid);

    @FormUrlEncoded
    @POST("fetchordershideunhide.php")
    Call<ItemfetchMyorder> fetchordershideunhide(@Field("orderid") String orderid);

    /**
     * The fetch... endpoints take a "search" field and return item lists of different response
     * types.
     */
    @FormUrlEncoded
    @POST("fetchcrocery.php")
    Call<Itemfetchadd_items> fetchCrocery(@Field("search") String search);

    @FormUrlEncoded
    @POST("fetchaddtocart.php")
    Call<ItemfetchAddtocart> fetchAddtocart(@Field("email") String email, @Field("emailid") String emailid);

    /**
     * This method posts to addtocart.php; it takes nine fields and ends with the user pair and
     * mrp.
     */
    @FormUrlEncoded
    @POST("addtocart.php")
    Call<String> addtocartFruitVeg(@Field("id") String id, @Field("name") String name, @Field("image") String image,
                                   @Field("price") String price, @Field("tqty") String tqty, @Field("qty") String qty,
                                   @Field("email") String email, @Field("emailid") String emailid, @Field("mrp") String mrp);

    @FormUrlEncoded
    @POST("fetchfruit.php")
    Call<ItemfetchaddFruitsVeg> fetchFruit(@Field("search") String search);

    @FormUrlEncoded
    @POST("fetchveg.php")
    Call<ItemfetchaddFruitsVeg> fetchVeg(@Field("search") String search);

    @FormUrlEncoded
    @POST("fetchgrocery.php")
    Call<ItemFetchaddGrocery> fetchGro(@Field("search") String search);

    @FormUrlEncoded
    @POST("fetchsweets.php")
    Call<Itemfetchadd_items> fetchSweets(@Field("search") String search);

    @FormUrlEncoded
    @POST("savecosmatic.php")
    Call<String> savecosmatic(@Field("name") String name, @Field("mrp") String mrp, @Field("price") String price,
                              @Field("imagename") String imagename, @Field("image") String image, @Field("type") String type,
                              @Field("dtype") String dtype, @Field("nn") String nn, @Field("qn") String qn, @Field("qt") String qt);

    @FormUrlEncoded
    @POST("savefruitsveg.php")
    Call<String> savefruitsveg(@Field("name") String name, @Field("price") String price, @Field("qty") String qty,
                               @Field("type") String type, @Field("imagename") String imagename, @Field("image") String image);

    /**
     * The image field carries the Base64 PNG text from AddGrocery, and imagename carries the
     * picked file's name.
     */
    @FormUrlEncoded
    @POST("savegrocery.php")
    Call<String> savegrocery(@Field("name") String name, @Field("mrp") String mrp, @Field("price") String price,
                             @Field("gram") String gram, @Field("qun") String qun, @Field("type") String type,
                             @Field("imagename") String imagename, @Field("image") String image);

    @FormUrlEncoded
    @POST("buymediciene.php")
    Call<String> buymediciene(@Field("name") String name, @Field("surname") String surname, @Field("email") String email,
                              @Field("age") String age, @Field("phonenumber") String phonenumber, @Field("address") String address,
                              @Field("gender") String gender, @Field("imagename") String imagename, @Field("image") String image,
                              @Field("description") String description);

    /**
     * The cart endpoints address a cart row by iid, which MyAddtocart takes from
     * ItemfetchAddtocart.Items.iid.
     */
    @FormUrlEncoded
    @POST("addtotal.php")
    Call<String> addtotal(@Field("id") String id, @Field("total") String total, @Field("iid") String iid);

    @FormUrlEncoded
    @POST("deladddata.php")
    Call<String> deladddata(@Field("iid") String iid);

    /**
     * The Java parameter order here is tqty, price, iid, total.
     */
    @FormUrlEncoded
    @POST("updateaddtocart.php")
    Call<String> updateAddtocart(@Field("tqty") String tqty, @Field("price") String price, @Field("iid") String iid,
                                 @Field("total") String total);

    /**
     * The reply body is plain text that Login trims and stores.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<String> login(@Field("name") String name, @Field("email") String email, @Field("mobilenumber") String mobilenumber);

    @FormUrlEncoded
    @POST("placeorder.php")
    Call<String> placeorder(@Field("email") String email, @Field("emailid") String emailid, @Field("username") String username,
                            @Field("address") String address, @Field("phonenumber") String phonenumber, @Field("city") String city);

    @FormUrlEncoded
    @POST("fetchpurchase.php")
    Call<ItemfetchMyorder> fetchpurchase(@Field("key") String key);

    /**
     * The reply body is the latest version string that AppUpdateChecker compares with versionName.
     */
    @FormUrlEncoded
    @POST("appversion.php")
    Call<String> appversion(@Field("package") String packagename);
}
