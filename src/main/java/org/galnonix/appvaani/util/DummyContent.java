/*
 * Builds in-memory lists of models, either from fixed literals or from device data. The
 * image-gallery methods assemble category lists in which each category owns a freshly built list
 * of subcategory images. The contact and call methods walk Android contacts-provider cursors, the
 * "userContacts" string in SharedPreferences, or call records from DBHelper, and turn each row
 * into a DummyModel or RecentsCallModel. getContactName is the shared lookup that turns a stored
 * number into a display name for both recent-call builders, and getDistinctElementsArray removes
 * repeats from the favourites string before it is queried. All methods are static and the class
 * has no fields, so each call rebuilds its list from scratch and the contact queries need the
 * contacts read permission at the moment they run.
 */
package org.galnonix.appvaani.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Random;

import org.galnonix.appvaani.R;
import org.galnonix.appvaani.model.CallModel;
import org.galnonix.appvaani.model.CountryModel;
import org.galnonix.appvaani.model.DBHelper;
import org.galnonix.appvaani.model.DummyModel;
import org.galnonix.appvaani.model.ImageGalleryCategoryModel;
import org.galnonix.appvaani.model.ImageGallerySubcategoryModel;
import org.galnonix.appvaani.model.RecentsCallModel;

/**
 * A holder of static factory methods only; with no fields, nothing carries over between calls, and
 * concurrent callers each get their own lists. The contact and call methods read device data
 * synchronously through the ContentResolver or a DBHelper, so they block the calling thread for as
 * long as their queries take.
 */
public class DummyContent {
    /**
     * Assembles the animal gallery by creating one category per animal and attaching the result of
     * the matching subcategory builder, so every call also constructs each subcategory list anew.
     * Category ids follow insertion order starting at 0. Each category's cover url is the same
     * image as its subcategory with id 0, so the cover also appears inside the category.
     */
    public static ArrayList<ImageGalleryCategoryModel> getImageGalleryAnimalCategories() {
        ArrayList<ImageGalleryCategoryModel> result = new ArrayList<>();

        // One variable is reused for every category, and it is reassigned to a new instance before
        // each block. Without that reassignment the setters would overwrite the object already
        // added to result, and the list would hold the same object several times.
        ImageGalleryCategoryModel model = new ImageGalleryCategoryModel();
        model.setId(0);
        model.setUrl("http://templates.example/uiapptemplate/dogs/14250733433_271362f4ff_h.jpg");
        model.setTitle("Dogs");
        model.setFavourite(false);
        // The subcategory list comes from a fresh call to its builder, so no two categories and no
        // two calls share a subcategory list. Editing one list does not affect another.
        model.setSubcategories(getImageGalleryDogsSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(1);
        model.setUrl("http://templates.example/uiapptemplate/horses/1242426877_9cdace7a19_b.jpg");
        model.setTitle("Horses");
        model.setFavourite(true);
        model.setSubcategories(getImageGalleryHorsesSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(2);
        model.setUrl("http://templates.example/uiapptemplate/cats/15636456045_f99e3a5ccd_k.jpg");
        model.setTitle("Cats");
        model.setFavourite(false);
        model.setSubcategories(getImageGalleryCatsSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(3);
        model.setUrl("http://templates.example/uiapptemplate/kangaroos/14018941654_b24dc40edd_k.jpg");
        model.setTitle("Kangaroos");
        model.setFavourite(true);
        model.setSubcategories(getImageGalleryKangarooSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/foxes/2741843163_5aefaae694_b.jpg");
        model.setTitle("Foxes");
        model.setFavourite(false);
        model.setSubcategories(getImageGalleryFoxesSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(5);
        model.setUrl("http://templates.example/uiapptemplate/eagles/12111485434_015bcf17e0_k.jpg");
        model.setTitle("Eagles");
        model.setFavourite(true);
        model.setSubcategories(getImageGalleryEaglesSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(6);
        model.setUrl("http://templates.example/uiapptemplate/squirrels/12683899725_ec12a691c5_k.jpg");
        model.setTitle("Squirrels");
        model.setFavourite(true);
        model.setSubcategories(getImageGallerySquirrelsSubcategory());
        result.add(model);

        // Add Bears if true, only to dynamically alter lists
        if (new Random().nextBoolean()) {
            // A new Random is drawn on every call. The list therefore holds seven categories (ids
            // 0 to 6) on about half of calls, and eight on the rest, with id 7 last. Callers must
            // not cache the size or assume that index 7 exists from one call to the next.
            model = new ImageGalleryCategoryModel();
            model.setId(7);
            model.setUrl("http://templates.example/uiapptemplate/bears/14316604273_778ccdac73_b.jpg");
            model.setTitle("Bears");
            model.setFavourite(false);
            model.setSubcategories(getImageGalleryBearsSubcategory());
            result.add(model);
        }

        // Ids match list positions, so an entry's index and its getId agree. For example, Eagles
        // sits at index 5 with id 5, whether or not Bears was appended.
        return result;
    }

    /**
     * Eight dog images with ids 0 to 7 and titles numbered from 1, so each title number is the id
     * plus one.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryDogsSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setTitle("Dog 1");
        // This id 0 image is the same url as the Dogs category cover, so the cover image is also
        // the first item of the list.
        model.setUrl("http://templates.example/uiapptemplate/dogs/14250733433_271362f4ff_h.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setTitle("Dog 2");
        model.setUrl("http://templates.example/uiapptemplate/dogs/174085592_c0b7e5076f_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setTitle("Dog 3");
        model.setUrl("http://templates.example/uiapptemplate/dogs/174097822_6c0aae32e1_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setTitle("Dog 4");
        model.setUrl("http://templates.example/uiapptemplate/dogs/4733823624_a758c8e8e9_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setTitle("Dog 5");
        model.setUrl("http://templates.example/uiapptemplate/dogs/4939588185_4dc4fa8cca_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setTitle("Dog 6");
        model.setUrl("http://templates.example/uiapptemplate/dogs/6698150783_161b18182e_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(6);
        model.setTitle("Dog 7");
        model.setUrl("http://templates.example/uiapptemplate/dogs/6787786882_4e74d00628_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(7);
        model.setTitle("Dog 8");
        model.setUrl("http://templates.example/uiapptemplate/dogs/8206632393_36622366c6_k.jpg");
        result.add(model);

        return result;
    }

    /**
     * Eight horse images, ids 0 to 7. setTitle is not called for any of them, so every title keeps
     * whatever value a new ImageGallerySubcategoryModel starts with, and any view that shows
     * titles must cope with that value.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryHorsesSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setUrl("http://templates.example/uiapptemplate/horses/1242426877_9cdace7a19_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setUrl("http://templates.example/uiapptemplate/horses/2795764001_1e899c8560_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setUrl("http://templates.example/uiapptemplate/horses/3571783564_b02308c31c_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setUrl("http://templates.example/uiapptemplate/horses/3724307231_7077e8a5da_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/horses/548518280_b408f3d2a5_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setUrl("http://templates.example/uiapptemplate/horses/6990704333_abff211880_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(6);
        model.setUrl("http://templates.example/uiapptemplate/horses/8621170742_15cd967dc8_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(7);
        model.setUrl("http://templates.example/uiapptemplate/horses/9581032545_e388ee7d3e_b.jpg");
        result.add(model);

        return result;
    }

    /**
     * Nine cat images, ids 0 to 8, which makes this the longest subcategory list here. Like the
     * horse list, it sets no titles.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryCatsSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setUrl("http://templates.example/uiapptemplate/cats/15636456045_f99e3a5ccd_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setUrl("http://templates.example/uiapptemplate/cats/3285731954_a31261bd38_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setUrl("http://templates.example/uiapptemplate/cats/560380352_8b58b0611c_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setUrl("http://templates.example/uiapptemplate/cats/6131811835_b7cdb594f3_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/cats/6944735673_7d201cbb98_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setUrl("http://templates.example/uiapptemplate/cats/8470085922_ed703dcda3_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(6);
        model.setUrl("http://templates.example/uiapptemplate/cats/8854205418_3739d5b3e9_h.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(7);
        model.setUrl("http://templates.example/uiapptemplate/cats/9308613838_de3df521b0_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(8);
        model.setUrl("http://templates.example/uiapptemplate/cats/9657345685_b680cd813b_k.jpg");
        result.add(model);

        return result;
    }

    /**
     * Eight kangaroo images, ids 0 to 7, each titled "Kangaroo n", where n is one above the id.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryKangarooSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setTitle("Kangaroo 1");
        model.setUrl("http://templates.example/uiapptemplate/kangaroos/14018941654_b24dc40edd_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setTitle("Kangaroo 2");
        model.setUrl("http://templates.example/uiapptemplate/kangaroos/4849609708_06a24058ec_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setTitle("Kangaroo 3");
        model.setUrl("http://templates.example/uiapptemplate/kangaroos/4901737404_cf375a44d3_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setTitle("Kangaroo 4");
        model.setUrl("http://templates.example/uiapptemplate/kangaroos/4962092282_15a076cb8c_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setTitle("Kangaroo 5");
        model.setUrl("http://templates.example/uiapptemplate/kangaroos/5366854530_35d6de81c2_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setTitle("Kangaroo 6");
        model.setUrl("http://templates.example/uiapptemplate/kangaroos/7643187732_3753aa9b70_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(6);
        model.setTitle("Kangaroo 7");
        model.setUrl("http://templates.example/uiapptemplate/kangaroos/8275651371_0e5e6bffc4_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(7);
        model.setTitle("Kangaroo 8");
        model.setUrl("http://templates.example/uiapptemplate/kangaroos/8672908837_1ec6c9c967_b.jpg");
        result.add(model);

        return result;
    }

    /**
     * Eight fox images, ids 0 to 7, of which only ids 0, 2, 3, 6 and 7 receive a title. Those
     * titles still number from the id plus one, so id 6 becomes "Fox 7". The untitled ids 1, 4 and
     * 5 leave gaps in the numbering rather than shifting the later titles.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryFoxesSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setTitle("Fox 1");
        model.setUrl("http://templates.example/uiapptemplate/foxes/2741843163_5aefaae694_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setUrl("http://templates.example/uiapptemplate/foxes/5461393397_b7bbff4c87_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setTitle("Fox 3");
        model.setUrl("http://templates.example/uiapptemplate/foxes/5872864880_b1739e6e76_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setTitle("Fox 4");
        model.setUrl("http://templates.example/uiapptemplate/foxes/6904712695_751bb39e16_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/foxes/6904714319_c4dbbb2b14_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setUrl("http://templates.example/uiapptemplate/foxes/6977256115_af1011fbfb_h.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(6);
        model.setTitle("Fox 7");
        model.setUrl("http://templates.example/uiapptemplate/foxes/7132259891_878e6513c4_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(7);
        model.setTitle("Fox 8");
        model.setUrl("http://templates.example/uiapptemplate/foxes/7238361098_5d244ea023_b.jpg");
        result.add(model);

        return result;
    }

    /**
     * Seven eagle images, ids 0 to 6. Titles are set for ids 0, 1, 2, 5 and 6, and id 2 gets the
     * bare title "Eagles" with no number. Ids 3 and 4 are left untitled.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryEaglesSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setTitle("Eagles 1");
        model.setUrl("http://templates.example/uiapptemplate/eagles/12111485434_015bcf17e0_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setTitle("Eagles 2");
        model.setUrl("http://templates.example/uiapptemplate/eagles/12387369564_ee3e9810f3_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setTitle("Eagles");
        model.setUrl("http://templates.example/uiapptemplate/eagles/3358262896_8a623dc7ca_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setUrl("http://templates.example/uiapptemplate/eagles/6130420503_b5516d49e4_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/eagles/7924818318_d4f0355bdd_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setTitle("Eagles 6");
        model.setUrl("http://templates.example/uiapptemplate/eagles/8626880581_7308f6a8a7_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(6);
        model.setTitle("Eagles 7");
        model.setUrl("http://templates.example/uiapptemplate/eagles/9395841437_95035aed96_k.jpg");
        result.add(model);

        return result;
    }

    /**
     * Eight squirrel images, ids 0 to 7. Only ids 0, 6 and 7 get titles, and each title number is
     * the id plus one.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGallerySquirrelsSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setTitle("Squirrels 1");
        model.setUrl("http://templates.example/uiapptemplate/squirrels/12683899725_ec12a691c5_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setUrl("http://templates.example/uiapptemplate/squirrels/12935575784_bcb43443f9_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setUrl("http://templates.example/uiapptemplate/squirrels/15365307348_82551c3cb6_h.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setUrl("http://templates.example/uiapptemplate/squirrels/2438938256_655ed4f254_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/squirrels/5194088091_f8af189189_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setUrl("http://templates.example/uiapptemplate/squirrels/5339749381_f1c0a3040b_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(6);
        model.setTitle("Squirrels 7");
        model.setUrl("http://templates.example/uiapptemplate/squirrels/6359846085_c88e231c01_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(7);
        model.setTitle("Squirrels 8");
        model.setUrl("http://templates.example/uiapptemplate/squirrels/6583159839_0ba9c33a75_b.jpg");
        result.add(model);

        return result;
    }

    /**
     * Eight bear images, ids 0 to 7, none titled. The animal list reaches this builder only when
     * its random draw adds Bears, but the method is public and can also be called on its own.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryBearsSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setUrl("http://templates.example/uiapptemplate/bears/14316604273_778ccdac73_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setUrl("http://templates.example/uiapptemplate/bears/14567666406_61df9c0d52_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setUrl("http://templates.example/uiapptemplate/bears/15665160302_f87492c246_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setUrl("http://templates.example/uiapptemplate/bears/3946668599_90958b634c_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/bears/5396353993_d8bcf19d5e_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setUrl("http://templates.example/uiapptemplate/bears/6346303116_7f3d463a68_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(6);
        model.setUrl("http://templates.example/uiapptemplate/bears/8568153824_ae2b3d3a02_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(7);
        model.setUrl("http://templates.example/uiapptemplate/bears/8797595259_e99bf75d2e_k.jpg");
        result.add(model);

        return result;
    }

    /**
     * Builds the music gallery the same way as the animal one, but with a fixed six categories,
     * ids 0 to 5, and no random member, so its size is the same on every call. Each cover url
     * again repeats the id 0 image of that category's subcategory list. Violins, Trumpets and
     * Pianos are the categories flagged as favourites.
     */
    public static ArrayList<ImageGalleryCategoryModel> getImageGalleryMusicCategories() {
        ArrayList<ImageGalleryCategoryModel> result = new ArrayList<>();

        ImageGalleryCategoryModel model = new ImageGalleryCategoryModel();
        model.setId(0);
        model.setUrl("http://templates.example/uiapptemplate/violins/147587554_205e3ed653_o.jpg");
        model.setTitle("Violins");
        model.setFavourite(true);
        model.setSubcategories(getImageGalleryViolinsSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(1);
        model.setUrl("http://templates.example/uiapptemplate/drums/14258762970_33f3a049ed_b.jpg");
        model.setTitle("Drums");
        model.setFavourite(false);
        model.setSubcategories(getImageGalleryDrumsSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(2);
        model.setUrl("http://templates.example/uiapptemplate/saxophones/3022692180_fd02682a44_b.jpg");
        model.setTitle("Saxophones");
        model.setFavourite(false);
        model.setSubcategories(getImageGallerySaxophonesSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(3);
        model.setUrl("http://templates.example/uiapptemplate/trumpets/14163752896_453a37b84a_h.jpg");
        model.setTitle("Trumpets");
        model.setFavourite(true);
        model.setSubcategories(getImageGalleryTrumpetsSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/pianos/14287113341_fe14885b70_b.jpg");
        model.setTitle("Pianos");
        model.setFavourite(true);
        model.setSubcategories(getImageGalleryPianosSubcategory());
        result.add(model);

        model = new ImageGalleryCategoryModel();
        model.setId(5);
        model.setUrl("http://templates.example/uiapptemplate/accordions/153706234_c473e8eabd_o.jpg");
        model.setTitle("Accordions");
        model.setFavourite(false);
        model.setSubcategories(getImageGalleryAccordionsSubcategory());
        result.add(model);

        return result;
    }

    /**
     * Six violin images, ids 0 to 5, each titled "Violin n", where n is one above the id.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryViolinsSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setTitle("Violin 1");
        model.setUrl("http://templates.example/uiapptemplate/violins/147587554_205e3ed653_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setTitle("Violin 2");
        model.setUrl("http://templates.example/uiapptemplate/violins/2322113757_808c904f04_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setTitle("Violin 3");
        model.setUrl("http://templates.example/uiapptemplate/violins/2323048092_b6c70654ef_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setTitle("Violin 4");
        model.setUrl("http://templates.example/uiapptemplate/violins/2348623142_af7802400f_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setTitle("Violin 5");
        model.setUrl("http://templates.example/uiapptemplate/violins/459221457_09e40e82a8_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setTitle("Violin 6");
        model.setUrl("http://templates.example/uiapptemplate/violins/5950552903_7dbea63895_b.jpg");
        result.add(model);

        return result;
    }

    /**
     * Six drum images, ids 0 to 5. Titles are set for the first three (ids 0 to 2) and left unset
     * for ids 3 to 5.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryDrumsSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setTitle("Drum 1");
        model.setUrl("http://templates.example/uiapptemplate/drums/14258762970_33f3a049ed_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setTitle("Drum 2");
        model.setUrl("http://templates.example/uiapptemplate/drums/2419154841_a4c2015605_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setTitle("Drum 3");
        model.setUrl("http://templates.example/uiapptemplate/drums/6500936951_bf8d21a4b7_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setUrl("http://templates.example/uiapptemplate/drums/7587609934_f90d316fa0_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/drums/7672718592_ca4ccf7315_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setUrl("http://templates.example/uiapptemplate/drums/8229110151_3c963f6a8d_k.jpg");
        result.add(model);

        return result;
    }

    /**
     * Six saxophone images, ids 0 to 5, none titled, so a view showing this category gets no title
     * text from these entries.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGallerySaxophonesSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setUrl("http://templates.example/uiapptemplate/saxophones/3022692180_fd02682a44_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setUrl("http://templates.example/uiapptemplate/saxophones/4268421378_e2d3ecdf1b_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setUrl("http://templates.example/uiapptemplate/saxophones/4586115189_d4886a2118_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setUrl("http://templates.example/uiapptemplate/saxophones/5823606898_77db8827b1_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/saxophones/7807389560_57b1d5b5f8_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setUrl("http://templates.example/uiapptemplate/saxophones/870265218_716ebe2cb8_o.jpg");
        result.add(model);

        return result;
    }

    /**
     * Seven trumpet images, ids 0 to 6, each titled with its id plus one.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryTrumpetsSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setTitle("Trumpet 1");
        model.setUrl("http://templates.example/uiapptemplate/trumpets/14163752896_453a37b84a_h.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setTitle("Trumpet 2");
        model.setUrl("http://templates.example/uiapptemplate/trumpets/2531134817_ba97791524_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setTitle("Trumpet 3");
        model.setUrl("http://templates.example/uiapptemplate/trumpets/4867822712_1b1d3da2cd_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setTitle("Trumpet 4");
        model.setUrl("http://templates.example/uiapptemplate/trumpets/4949712803_7fc832d2cc_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setTitle("Trumpet 5");
        model.setUrl("http://templates.example/uiapptemplate/trumpets/6186270505_cc834a94c6_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setTitle("Trumpet 6");
        model.setUrl("http://templates.example/uiapptemplate/trumpets/7865792422_ef00cb7840_k.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(6);
        model.setTitle("Trumpet 7");
        model.setUrl("http://templates.example/uiapptemplate/trumpets/8044715752_9855063570_k.jpg");
        result.add(model);

        return result;
    }

    /**
     * Six piano images, ids 0 to 5, titled only at ids 0, 2 and 5. Because the title numbers
     * follow the id plus one, they read 1, 3 and 6.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryPianosSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setTitle("Piano 1");
        model.setUrl("http://templates.example/uiapptemplate/pianos/14287113341_fe14885b70_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setUrl("http://templates.example/uiapptemplate/pianos/5052063297_61b6386db5_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setTitle("Piano 3");
        model.setUrl("http://templates.example/uiapptemplate/pianos/5200112333_502355c045_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setUrl("http://templates.example/uiapptemplate/pianos/5637747696_42cba72967_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setUrl("http://templates.example/uiapptemplate/pianos/7310209818_537dd46419_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setTitle("Piano 6");
        model.setUrl("http://templates.example/uiapptemplate/pianos/8247668743_36fcf1f4bb_b.jpg");
        result.add(model);

        return result;
    }

    /**
     * Six accordion images, ids 0 to 5, each titled with its id plus one.
     */
    public static ArrayList<ImageGallerySubcategoryModel> getImageGalleryAccordionsSubcategory() {
        ArrayList<ImageGallerySubcategoryModel> result = new ArrayList<>();

        ImageGallerySubcategoryModel model = new ImageGallerySubcategoryModel();
        model.setId(0);
        model.setTitle("Accordion 1");
        model.setUrl("http://templates.example/uiapptemplate/accordions/153706234_c473e8eabd_o.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(1);
        model.setTitle("Accordion 2");
        model.setUrl("http://templates.example/uiapptemplate/accordions/2681657661_177a5edbc5_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(2);
        model.setTitle("Accordion 3");
        model.setUrl("http://templates.example/uiapptemplate/accordions/3369363243_94fb76891d_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(3);
        model.setTitle("Accordion 4");
        model.setUrl("http://templates.example/uiapptemplate/accordions/5316360932_719617fa1d_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(4);
        model.setTitle("Accordion 5");
        model.setUrl("http://templates.example/uiapptemplate/accordions/6151326630_349b892d5a_b.jpg");
        result.add(model);

        model = new ImageGallerySubcategoryModel();
        model.setId(5);
        model.setTitle("Accordion 6");
        model.setUrl("http://templates.example/uiapptemplate/accordions/7607076588_593e509440_h.jpg");
        result.add(model);

        return result;
    }

    /**
     * Dummy Model List Used to Populate Contacts, Favorites and Calls Layouts
     */
    public static ArrayList<DummyModel> getDummyModelList() {
        // Sixteen fixed entries with ids 0 to 15, and each avatar file is named after its id. The
        // last two constructor arguments are empty strings rather than null, so these entries
        // carry no contact id and no phone number. The same make-call icon resource is attached to
        // all sixteen.
        ArrayList<DummyModel> result = new ArrayList<>();

        result.add(new DummyModel(0, "http://templates.example/uiapptemplate/avatars/0.jpg", "Isaac Reid", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(1, "http://templates.example/uiapptemplate/avatars/1.jpg", "Jason Graham", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(2, "http://templates.example/uiapptemplate/avatars/2.jpg", "Abigail Ross", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(3, "http://templates.example/uiapptemplate/avatars/3.jpg", "Justin Rutherford", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(4, "http://templates.example/uiapptemplate/avatars/4.jpg", "Nicholas Henderson", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(5, "http://templates.example/uiapptemplate/avatars/5.jpg", "Elizabeth Mackenzie", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(6, "http://templates.example/uiapptemplate/avatars/6.jpg", "Melanie Ferguson", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(7, "http://templates.example/uiapptemplate/avatars/7.jpg", "Fiona Kelly", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(8, "http://templates.example/uiapptemplate/avatars/8.jpg", "Nicholas King", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(9, "http://templates.example/uiapptemplate/avatars/9.jpg", "Victoria Mitchell", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(10, "http://templates.example/uiapptemplate/avatars/10.jpg", "Sophie Lyman", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(11, "http://templates.example/uiapptemplate/avatars/11.jpg", "Carl Ince", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(12, "http://templates.example/uiapptemplate/avatars/12.jpg", "Michelle Slater", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(13, "http://templates.example/uiapptemplate/avatars/13.jpg", "Ryan Mathis", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(14, "http://templates.example/uiapptemplate/avatars/14.jpg", "Julia Grant", R.string.fontello_make_call,"",""));
        result.add(new DummyModel(15, "http://templates.example/uiapptemplate/avatars/15.jpg", "Hannah Martin", R.string.fontello_make_call,"",""));

        return result;
    }

    /**
     * Loads Contacts from Phone Contact Database and Creates New Dummy Model for Each Contact
     * Database Call is made using a cursor to loop through each Contact and to add relevant details to DummyModel
     * Unique Identifier / Value is Phone Number
     *
     * @return ArrayList of Dummy Model
     */
    public static ArrayList<DummyModel> getContactList(Context context) {
        // Walks the contacts in display-name order. For each contact that reports phone numbers,
        // it runs a second query for that contact's phone rows and adds one entry per
        // name-and-number pair not already listed. The id counter runs across all contacts. The
        // fallback entry is appended only when no contact reported a phone number or when the
        // contacts query returned no rows.
        ArrayList<DummyModel> result = new ArrayList<>();
        ArrayList<String> Names = new ArrayList<String>();

        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Uri EmailCONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;


        // One resolver serves both the outer contacts query and the per-contact phone queries
        // inside the loop.
        ContentResolver contentResolver = context.getContentResolver();
        // A null projection returns every column of the contacts table. The sort clause makes the
        // rows, and so the entries, come out in ascending DISPLAY_NAME order as the provider
        // compares names.
        Cursor cursor = contentResolver.query(CONTENT_URI, null, null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        String avatarUrl;
        String fullName;
        String phoneNumber;
        String contactid;
        // con_id keeps the last contact id seen so that the fallback entry after the loop can
        // carry it. If the query returns no rows, con_id keeps its initial value.
        String con_id = "";
        // add becomes true as soon as any contact with HAS_PHONE_NUMBER above zero has had its
        // phone rows read, even if that phone query returned no rows. It alone decides whether a
        // contacts table with rows still needs the fallback entry.
        boolean add = false;
        // id numbers entries across the whole call and increases with insertion order. It is
        // bumped for every phone row, so values can be skipped.
        int id = 0;


        // The outer loop runs only when the contacts query returned at least one row. Otherwise
        // add stays false and the fallback entry below is added.
        if (cursor.getCount() > 0 && cursor != null) {

            // moveToNext starts from before the first row, so the first iteration reads row 0 and
            // the loop ends after the last row.
            while (cursor.moveToNext()) {
                String photo = "";
                // Column indexes are looked up by name for each row. contactid is kept as a string
                // because it goes straight into the phone query's selection arguments and into the
                // model.
                contactid = cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts._ID ) );
                con_id = contactid;
                fullName = cursor.getString(cursor.getColumnIndex( ContactsContract.Contacts.DISPLAY_NAME ) );
                String imageUri = cursor.getString(cursor.getColumnIndex( ContactsContract.Contacts.PHOTO_URI ) );

                // The avatar is not the PHOTO_URI value itself. It is the contact's own content
                // URI, built by appending the numeric id to Contacts.CONTENT_URI and turned into a
                // string by the += concatenation. For contact id 42 the result ends in /42. A
                // contact without a photo keeps an empty avatar string.
                if(imageUri != null) {
                    photo +=
                            ContentUris.withAppendedId(
                                    ContactsContract.Contacts.CONTENT_URI,
                                    Long.parseLong(contactid)
                            );
                }

                // photo is declared inside the loop and starts empty for each row, so a contact
                // without a picture never inherits the previous contact's avatar.
                avatarUrl = photo;
                // HAS_PHONE_NUMBER comes back as text and is parsed with Integer.parseInt, which
                // throws NumberFormatException on non-numeric text. A value above zero means the
                // phone table holds rows for this contact.
                String hasPhoneNumber = cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER ) );

                if ( Integer.parseInt( hasPhoneNumber ) > 0 ) {
                    // The contact id is bound through a ? selection argument rather than
                    // concatenated into the SQL, and a null projection returns every phone column.
                    Cursor phoneCursor = contentResolver.query(
                            PhoneCONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?",
                            new String[]{contactid},
                            null);
                    while (phoneCursor.moveToNext())
                    {

                        // NUMBER holds the number as it was entered, formatting included. Two rows
                        // for the same number written differently therefore count as different
                        // numbers in the check below.
                        phoneNumber = phoneCursor.getString(
                                phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                        // skip entries already listed with the same number and name
                        boolean dup = false;
                        // The scan covers every entry added so far and needs both the number and
                        // the name to match exactly, so the same number under two different names
                        // is kept twice. Each scan is linear in the list length, so the total work
                        // grows with the square of the number of phone rows.
                        for(DummyModel k : result){
                            if(k.getphonenumber().equals(phoneNumber.toString()) && (k.getText().equals(fullName.toString())) )
                            {
                                dup = true;
                                break;
                            }
                        }

                        if(dup == false)
                            result.add(new DummyModel(id, avatarUrl, fullName, R.string.fontello_make_call,contactid,phoneNumber));
                        // Worked case: a contact has phone rows "555" and "555", and a later
                        // contact has "777". The entries get ids 0 and 2, because the skipped
                        // second row still consumes id 1.
                        id++;
                    }
                    // Each per-contact phone cursor is closed inside the loop, so at most one is
                    // open alongside the outer cursor at any time.
                    phoneCursor.close();
                    add = true;

                }


            }
        }
        // When add is false, nothing was added to result, so this entry is the only one returned.
        // Its contact-id field carries con_id and its number is "0".
        if (!add || cursor.getCount() == 0 || cursor == null) {
            result.add(new DummyModel(0, "http://templates.example/uiapptemplate/avatars/0.jpg", "No Contacts With Phone Numbers", R.string.fontello_make_call,con_id, "0"));
        }
        // The outer cursor is closed only after the fallback check, because that check still calls
        // getCount on it.
        cursor.close();


        return result;
    }


    /**
     * Reads the phone data table directly and makes one entry per phone row, so a contact with
     * three numbers yields three entries; there is no duplicate filter and no fallback entry.
     * Unlike getContactList, every entry gets id 0, the avatar is the raw PHOTO_URI value
     * (possibly null), and the stored id is the phone row's own _ID rather than the contact id.
     */
    public static ArrayList<DummyModel> getAllPhoneContacts(Context context) {

        Log.i("pjsua","Getting all Contacts");


        ArrayList<DummyModel> allContacts = new ArrayList<>();
        //Creating the Array list to get the contacts

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        //Creating the URI
        String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI };
        // The projection limits each row to four columns. Any column read below must appear in it,
        // or getColumnIndex returns -1.
        ContentResolver resolver = context.getContentResolver();
        //Getting the Content Resolver
        Cursor cur = resolver.query(uri, projection , null, null, "display_name" + " ASC");
        //Getting the cursor and performing the query over it.
        cur.moveToFirst(); //Cursor move to first to make the cursor to point at first.



        //Taking the cursor to every person's details.
        while (!cur.isAfterLast()) {
            // Starting at the first row and testing isAfterLast before reading also covers an
            // empty result. With no rows, isAfterLast is already true, so the body never runs and
            // an empty list is returned.
            String number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); //Getting the number
            String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)); //Getting the Name
            // The row id is read with getInt, widened to long and stored as its decimal string in
            // the contact-id slot of the model.
            long id = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            String photo_uri = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

            // Every entry shares id 0, so callers must tell entries apart by their number or their
            // position rather than by id.
            allContacts.add(new DummyModel(0, photo_uri, name, R.string.fontello_make_call, String.valueOf(id), number));

            // Advancing at the end of the body, after the row is used, is what moves the loop
            // toward isAfterLast. Without this call the loop would keep reading the first row
            // forever.
            cur.moveToNext();

        }
        // The cursor is closed after the loop. The returned models hold only strings read out of
        // it, so they stay usable afterwards.
        cur.close();
        Log.d("END", "Got all Contacts");
        return allContacts;

    }

    /**
     * Loads Favourite Contacts from Saved Contacts in Shared Preferences
     * ListAdapter is populated using a For Loop that parses through saved contacts list and then
     * constructs ArrayList of DummyModel
     * Unique Identifier / Value is Phone Number
     *
     * @return ArrayList of Dummy Model
     */
    public static ArrayList<DummyModel> getFavList(Context context) {
        // Favourites are kept as one comma-joined string in the private preferences file
        // "MyPrefs". Each distinct piece is queried as a content URI, and every phone number of
        // the contact it resolves to becomes an entry, so one favourite can expand into several
        // rows. The list is sorted by display text before it is returned.
        ArrayList<DummyModel> result = new ArrayList<DummyModel>();
        ArrayList<String> Names = new ArrayList<String>();


        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Uri EmailCONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // A missing key yields the empty-string default, which the checks below treat as having no
        // favourites.
        String userContact = sharedPref.getString("userContacts", "");

        boolean hasContact = false;

        // split drops trailing empty strings, so "a,b," gives two pieces. An empty string still
        // gives one empty piece, and the equals check below is what excludes that case.
        String[] fparts = userContact.split(","); // store contacts as single string seperated by commas
        String phoneNumber;
        int id = 0;

        // Repeats are removed before querying, so a favourite saved twice produces its entries
        // once. The HashSet loses the stored order, but the sort at the end makes the final order
        // independent of it.
        String[] fcontacts = getDistinctElementsArray(fparts);

        // Both tests are needed. An empty preference still splits into a single empty element, so
        // checking the length alone would not detect it.
        if (fcontacts.length > 0 && !userContact.equals("")) {
            for (int i = 0; i < fcontacts.length; i++) {

               // Uri.parse does not validate its input. A piece that names no usable row is caught
               // only by the cursor checks below.
               Uri mUri = Uri.parse(fcontacts[i]);

                // The projection asks for phone-table columns, including CONTACT_ID. That column
                // links the row named by the stored URI back to its contact for the phone query
                // below.
                String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone._ID,ContactsContract.CommonDataKinds.Phone.PHOTO_URI,ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
                Cursor cursor = context.getContentResolver().query(mUri, projection, null, null, null);
                // Only the first row of the result is read. A null cursor or a false moveToFirst
                // skips the favourite without adding anything.
                if (cursor != null && cursor.moveToFirst()) {

                    // The name and contact id come from the row the stored URI points at, not from
                    // the later phone query.
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String cont_id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                    // photo starts empty for each favourite, so a favourite without a picture does
                    // not reuse the previous favourite's avatar.
                    String photo = "";

                    String imageUri = cursor.getString(cursor.getColumnIndex( ContactsContract.Contacts.PHOTO_URI ));

                    // As in getContactList, a non-null photo column only signals that a photo
                    // exists. The avatar string is the contact URI built from cont_id, and
                    // Long.parseLong throws if CONTACT_ID is not numeric.
                    if(imageUri != null) {
                        photo +=
                                ContentUris.withAppendedId(
                                        ContactsContract.Contacts.CONTENT_URI,
                                        Long.parseLong(cont_id)
                                );
                    }
                    // HAS_PHONE_NUMBER is read from the same first row and parsed as an int. A
                    // favourite whose contact has no numbers adds no entry and leaves hasContact
                    // unchanged.
                    String hasPhoneNumber = cursor.getString( cursor.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER ) );

                    if ( Integer.parseInt( hasPhoneNumber ) > 0 ) {
                        // This second query fetches every phone row of the contact, not just the
                        // one the stored URI named. The id is bound through a selection argument.
                        Cursor phoneCursor = context.getContentResolver().query(
                                PhoneCONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ?",
                                new String[]{cont_id},
                                null);
                        while (phoneCursor.moveToNext())
                        {


                            phoneNumber = phoneCursor.getString(
                                    phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                            // Each entry stores the favourite string itself in the contact-id
                            // slot. All numbers of one favourite share that value, so entries can
                            // be matched back to the piece they came from. id counts across all
                            // favourites in query order.
                            result.add(new DummyModel(id, photo, name, R.string.fontello_make_call,fcontacts[i], phoneNumber));
                            id++;
                        }
                        phoneCursor.close();
                        // hasContact becomes true once a contact with numbers has been queried,
                        // even if its phone query returned no rows.
                        hasContact = true;

                    }



                }
                // The close sits outside the moveToFirst branch, so a cursor with no rows is
                // closed as well.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }


        // The fallback entry uses "0" for both the contact-id and number fields. Nothing else was
        // added in that case, so it is the sole entry.
        if (!hasContact || userContact.equals("")) {
            result.add(new DummyModel(0, "http://templates.example/uiapptemplate/avatars/0.jpg", "No Contacts With Phone Numbers", R.string.fontello_make_call, "0", "0"));
        }

        // String.compareTo orders by UTF-16 code units, so uppercase names sort before lowercase
        // ones ("Zulu" before "alpha") and accented letters come after plain ones.
        // Collections.sort is stable, so several numbers of one contact keep their phone-query
        // order. Ids were assigned before sorting and are out of sequence afterwards.
        Collections.sort(result, new Comparator<DummyModel>() {
            @Override
            public int compare(DummyModel lhs, DummyModel rhs) {
                return lhs.getText().compareTo(rhs.getText());
            }
        });

        return result;
    }

    /**
     * Used Removing Duplicate Strings from List of Strings
     *
     * @param fparts List of String to be Passed
     * @return Array of String containing only unique values
     */
    static String[] getDistinctElementsArray(String[] fparts) {
        // The HashSet keeps one copy of each string equal under equals, so matching is exact and
        // sensitive to case and whitespace: "a" and "a " both survive. The set's iteration order,
        // which is unspecified, decides the output order, so {"x","y","x"} gives two elements in
        // either order. An empty input gives an empty array, and toArray with a zero-length array
        // allocates one of the right size.
        return new HashSet<String>(Arrays.asList(fparts)).toArray(new String[0]);
    }

    /**
     * Looks a number up through the PhoneLookup filter URI and returns the display name of the
     * first matching contact. It returns null when the query yields no cursor or nothing matches.
     * Both recent-call builders call this once per record, so each record costs one provider
     * query.
     */
    public static String getContactName(final Context context, final String phoneNumber) {
        // Uri.encode percent-escapes the number so that characters such as '+' and '#' stay inside
        // the single appended path segment; "+15550100" becomes "%2B15550100". Without it, a '#'
        // would start a URI fragment and cut the number short.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[] {ContactsContract.Contacts.DISPLAY_NAME};
        String contactName = null;
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        // A null cursor returns null at once, the same value as a lookup with no match, so callers
        // see both cases alike.
        if (cursor == null) {
            return null;
        }

        // Only the first row is read. If several contacts share the number, the one the provider
        // lists first wins.
        if(cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }

        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return contactName;
    }

    /**
     * Loads Recent Contacts from Saved Calls with in Database
     * ListAdapter is populated using a For Loop that parses through recent calls and then
     * constructs ArrayList of RecentsCallModel
     * Unique Identifier / Value is Phone Number
     *
     * @return ArrayList of RecentsCallModel
     */
    public static ArrayList<RecentsCallModel> getRecentCallList(Context context) {
        // Turns each call record from DBHelper.getCdrs into a RecentsCallModel in the order the
        // records come back. There is no sorting or deduplication, so repeated calls to one number
        // appear once per record. getname supplies the value used both for the name lookup and for
        // the model's two identifier fields; time, status and type pass through unchanged.
        ArrayList<RecentsCallModel> result = new ArrayList<RecentsCallModel>();
        ArrayList<String> Names = new ArrayList<String>();

        ArrayList<CallModel> cdrs;
        // Each call creates its own DBHelper, and all records are loaded into cdrs before any
        // contact lookup starts.
        DBHelper db = new DBHelper(context);
        cdrs = db.getCdrs();

        Log.i("wicalldebug", "cdrs array length is: " + cdrs.size());
        if (cdrs.size() > 0) {
            for (CallModel objcdr : cdrs) {
                // When the lookup finds a contact, its name becomes the title. Otherwise the raw
                // getname value is shown, so unknown numbers display as the number itself.
                String name = getContactName(context, objcdr.getname());
                RecentsCallModel recentCall;
                if (name != null) {
                    // The two branches differ only in the third argument, the display title. The
                    // avatar url, icon resource and id 0 are the same for every record.
                    recentCall = new RecentsCallModel(0, "https://www.callapp.example/outgoing_call_pink.png", name, R.string.fontello_make_call, objcdr.getname(), objcdr.getname(), objcdr.getTime(), objcdr.getStatus(), objcdr.getType());
                    result.add(recentCall);
                } else {
                    recentCall = new RecentsCallModel(0, "https://www.callapp.example/outgoing_call_pink.png", objcdr.getname(), R.string.fontello_make_call, objcdr.getname(), objcdr.getname(), objcdr.getTime(), objcdr.getStatus(), objcdr.getType());
                    result.add(recentCall);
                }

            }

        }
        // With no records, the list holds just this fallback entry, whose remaining string fields
        // are all "0". When records exist this branch is skipped, so the fallback never mixes with
        // real entries.
        if (cdrs.size() == 0) {
            result.add(new RecentsCallModel(0, "https://www.callapp.example/outgoing_call_pink.png", "No Recent Calls", R.string.fontello_make_call, "0", "0", "0", "0", "0"));
        }

        return result;
    }

    /**
     * Loads Recent Contacts from Saved Calls with in Database
     * ListAdapter is populated using a For Loop that parses through saved contacts list and then
     * constructs ArrayList of DummyModel
     * Unique Identifier / Value is Phone Number
     *
     * @return ArrayList of Dummy Model
     */
    public static ArrayList<DummyModel> getrecentcallList(Context context) {
        // Unlike getRecentCallList, this reads one comma-joined string from
        // DBHelper.getAllRecentCallsString, builds DummyModel entries with no time, status or
        // type, and then sorts them by display text. Each piece is looked up with getContactName
        // and used as both the contact-id and number fields. Repeated pieces are kept, one entry
        // each.
        ArrayList<DummyModel> result = new ArrayList<DummyModel>();
        ArrayList<String> Names = new ArrayList<String>();
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Uri EmailCONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

        DBHelper db = new DBHelper(context);
        String userContact = db.getAllRecentCallsString();

        Log.i("wicalldebug", "recent calls are : " + userContact);

        // split drops trailing empty pieces, so "111,222," gives two items. An empty string still
        // yields one empty item, which the checks below handle.
        String[] items = userContact.split(","); // store contacts as single string seperated by commas

        Log.i("wicalldebug", "userscontact length is: " + items.length);

        // The empty-string test excludes the single empty item left by splitting an empty string,
        // so no lookup is made for it.
        if (items.length > 0 && !userContact.equals("")) {
            Log.i("wicalldebug", "WE GOT  FAV Contacts  :" + items.length);
            for (int i = 0; i < items.length; i++) {

                // This makes one provider query per item, in split order. A piece that matches no
                // contact keeps the raw piece as its title.
                String name = getContactName(context, items[i]);
                if (name != null) {
                    // Every entry gets id 0 and the same avatar url, so entries can only be told
                    // apart by their text and number fields.
                    result.add(new DummyModel(0, "https://www.callapp.example/outgoing_call_pink.png", name, R.string.fontello_make_call, items[i], items[i]));
                } else {
                    result.add(new DummyModel(0, "https://www.callapp.example/outgoing_call_pink.png", items[i], R.string.fontello_make_call, items[i], items[i]));
                }

            }

        }
        // One item paired with an empty source string is exactly what splitting an empty string
        // produces. That is the case in which the fallback entry with "0" fields is added.
        if (items.length == 1 && userContact.equals("")) {
            result.add(new DummyModel(0, "https://www.callapp.example/outgoing_call_pink.png", "No Recent Calls", R.string.fontello_make_call, "0", "0"));
        }

        // Sorting by display text mixes contact names and raw numbers. Digits and '+' sort before
        // letters under String.compareTo, so unknown numbers come ahead of named contacts:
        // "5550100" sorts before "Alpha".
        Collections.sort(result, new Comparator<DummyModel>() {
            @Override
            public int compare(DummyModel lhs, DummyModel rhs) {
                return lhs.getText().compareTo(rhs.getText());
            }
        });

        return result;
    }

    /**
     * Returns a fixed table of 248 entries with ids 0 to 247 matching list position. Each entry
     * holds a dial code with a leading "+", an English name and a three-letter country code. A new
     * list is built on every call, so callers may modify it without affecting later calls.
     */
    public static ArrayList<CountryModel> getCountryList(Context context) {
        ArrayList<CountryModel> countryCodes = new ArrayList<>();

        // Dial codes are not unique. "+1" is shared by Canada, Puerto Rico and the United States,
        // "+44" by four entries and "+7" by two, so a reverse lookup from code to country must
        // choose among several matches. Code length also varies from one digit ("+1", "+7") to
        // four ("+1684"), so parsing must not assume a fixed width.
        countryCodes.add(new CountryModel(0, "+93", "Afghanistan", "AFG"));
        countryCodes.add(new CountryModel(1, "+358", "Aland Islands", "ALA"));
        countryCodes.add(new CountryModel(2, "+355", "Albania", "ALB"));
        countryCodes.add(new CountryModel(3, "+213", "Algeria", "DZA"));
        countryCodes.add(new CountryModel(4, "+1684", "American Samoa", "ASM"));
        countryCodes.add(new CountryModel(5, "+376", "Andorra", "AND"));
        countryCodes.add(new CountryModel(6, "+244", "Angola", "AGO"));
        countryCodes.add(new CountryModel(7, "+1264", "Anguilla", "AIA"));
        // Antarctica's "+672" appears again for Heard Island and for Norfolk Island, so three
        // entries share it.
        countryCodes.add(new CountryModel(8, "+672", "Antarctica", "ATA"));
        countryCodes.add(new CountryModel(9, "+1268", "Antigua and Barbuda", "ATG"));
        countryCodes.add(new CountryModel(10, "+54", "Argentina", "ARG"));
        countryCodes.add(new CountryModel(11, "+374", "Armenia", "ARM"));
        countryCodes.add(new CountryModel(12, "+297", "Aruba", "ABW"));
        countryCodes.add(new CountryModel(13, "+61", "Australia", "AUS"));
        countryCodes.add(new CountryModel(14, "+43", "Austria", "AUT"));
        countryCodes.add(new CountryModel(15, "+994", "Azerbaijan", "AZE"));
        countryCodes.add(new CountryModel(16, "+1242", "Bahamas", "BHS"));
        countryCodes.add(new CountryModel(17, "+973", "Bahrain", "BHR"));
        countryCodes.add(new CountryModel(18, "+880", "Bangladesh", "BGD"));
        countryCodes.add(new CountryModel(19, "+1246", "Barbados", "BRB"));
        countryCodes.add(new CountryModel(20, "+375", "Belarus", "BLR"));
        countryCodes.add(new CountryModel(21, "+32", "Belgium", "BEL"));
        countryCodes.add(new CountryModel(22, "+501", "Belize", "BLZ"));
        countryCodes.add(new CountryModel(23, "+229", "Benin", "BEN"));
        countryCodes.add(new CountryModel(24, "+1441", "Bermuda", "BMU"));
        countryCodes.add(new CountryModel(25, "+975", "Bhutan", "BTN"));
        countryCodes.add(new CountryModel(26, "+591", "Bolivia", "BOL"));
        // Bonaire shares "+599" with a later entry, another case where the dial code alone does
        // not identify a country.
        countryCodes.add(new CountryModel(27, "+599", "Bonaire", "BES"));
        countryCodes.add(new CountryModel(28, "+387", "Bosnia and Herzegovina", "BIH"));
        countryCodes.add(new CountryModel(29, "+267", "Botswana", "BWA"));
        // Bouvet Island reuses "+47", which Norway and Svalbard and Jan Mayen also carry further
        // down.
        countryCodes.add(new CountryModel(30, "+47", "Bouvet Island", "BVT"));
        countryCodes.add(new CountryModel(31, "+55", "Brazil", "BRA"));
        countryCodes.add(new CountryModel(32, "+246", "British Indian Ocean Territory", "IOT"));
        countryCodes.add(new CountryModel(33, "+1284", "British Virgin Islands", "VGB"));
        countryCodes.add(new CountryModel(34, "+673", "Brunei Darussalam", "BRN"));
        countryCodes.add(new CountryModel(35, "+359", "Bulgaria", "BGR"));
        countryCodes.add(new CountryModel(36, "+226", "Burkina Faso", "BFA"));
        countryCodes.add(new CountryModel(37, "+257", "Burundi", "BDI"));
        countryCodes.add(new CountryModel(38, "+225", "C\u00c3\u00b4te d'Ivoire", "CIV"));
        countryCodes.add(new CountryModel(39, "+855", "Cambodia", "KHM"));
        countryCodes.add(new CountryModel(40, "+237", "Cameroon", "CMR"));
        countryCodes.add(new CountryModel(41, "+1", "Canada", "CAN"));
        countryCodes.add(new CountryModel(42, "+238", "Cape Verde", "CPV"));
        countryCodes.add(new CountryModel(43, "+1345", "Cayman Islands", "CYM"));
        countryCodes.add(new CountryModel(44, "+236", "Central African Republic", "CAF"));
        countryCodes.add(new CountryModel(45, "+235", "Chad", "TCD"));
        countryCodes.add(new CountryModel(46, "+56", "Chile", "CHL"));
        countryCodes.add(new CountryModel(47, "+86", "China", "CHN"));
        // Christmas Island and the Cocos (Keeling) Islands both reuse Australia's "+61".
        countryCodes.add(new CountryModel(48, "+61", "Christmas Island", "CXR"));
        countryCodes.add(new CountryModel(49, "+61", "Cocos (Keeling) Islands", "CCK"));
        countryCodes.add(new CountryModel(50, "+57", "Colombia", "COL"));
        countryCodes.add(new CountryModel(51, "+269", "Comoros", "COM"));
        countryCodes.add(new CountryModel(52, "+242", "Congo", "COG"));
        countryCodes.add(new CountryModel(53, "+682", "Cook Islands", "COK"));
        countryCodes.add(new CountryModel(54, "+506", "Costa Rica", "CRI"));
        countryCodes.add(new CountryModel(55, "+385", "Croatia", "HRV"));
        countryCodes.add(new CountryModel(56, "+53", "Cuba", "CUB"));
        countryCodes.add(new CountryModel(57, "+599", "Cura\u00c3\u00a7ao", "CUW"));
        countryCodes.add(new CountryModel(58, "+357", "Cyprus", "CYP"));
        countryCodes.add(new CountryModel(59, "+420", "Czech Republic", "CZE"));
        countryCodes.add(new CountryModel(60, "+243", "Democratic Republic of the Congo", "COD"));
        countryCodes.add(new CountryModel(61, "+45", "Denmark", "DNK"));
        countryCodes.add(new CountryModel(62, "+253", "Djibouti", "DJI"));
        countryCodes.add(new CountryModel(63, "+1767", "Dominica", "DMA"));
        countryCodes.add(new CountryModel(64, "+1809", "Dominican Republic", "DOM"));
        countryCodes.add(new CountryModel(65, "+593", "Ecuador", "ECU"));
        countryCodes.add(new CountryModel(66, "+20", "Egypt", "EGY"));
        countryCodes.add(new CountryModel(67, "+503", "El Salvador", "SLV"));
        countryCodes.add(new CountryModel(68, "+240", "Equatorial Guinea", "GNQ"));
        countryCodes.add(new CountryModel(69, "+291", "Eritrea", "ERI"));
        countryCodes.add(new CountryModel(70, "+372", "Estonia", "EST"));
        countryCodes.add(new CountryModel(71, "+251", "Ethiopia", "ETH"));
        countryCodes.add(new CountryModel(72, "+500", "Falkland Islands (Malvinas)", "FLK"));
        countryCodes.add(new CountryModel(73, "+298", "Faroe Islands", "FRO"));
        countryCodes.add(new CountryModel(74, "+679", "Fiji", "FJI"));
        countryCodes.add(new CountryModel(75, "+358", "Finland", "FIN"));
        countryCodes.add(new CountryModel(76, "+33", "France", "FRA"));
        countryCodes.add(new CountryModel(77, "+594", "French Guiana", "GUF"));
        countryCodes.add(new CountryModel(78, "+689", "French Polynesia", "PYF"));
        // "+262" is shared by this entry, Mayotte and Reunion.
        countryCodes.add(new CountryModel(79, "+262", "French Southern Territories", "ATF"));
        countryCodes.add(new CountryModel(80, "+241", "Gabon", "GAB"));
        countryCodes.add(new CountryModel(81, "+220", "Gambia", "GMB"));
        countryCodes.add(new CountryModel(82, "+995", "Georgia", "GEO"));
        countryCodes.add(new CountryModel(83, "+49", "Germany", "DEU"));
        countryCodes.add(new CountryModel(84, "+233", "Ghana", "GHA"));
        countryCodes.add(new CountryModel(85, "+350", "Gibraltar", "GIB"));
        countryCodes.add(new CountryModel(86, "+30", "Greece", "GRC"));
        countryCodes.add(new CountryModel(87, "+299", "Greenland", "GRL"));
        countryCodes.add(new CountryModel(88, "+1473", "Grenada", "GRD"));
        // "+590" is shared by Guadeloupe, Saint Barthalemy and Saint Martin (French part).
        countryCodes.add(new CountryModel(89, "+590", "Guadeloupe", "GLP"));
        countryCodes.add(new CountryModel(90, "+1671", "Guam", "GUM"));
        countryCodes.add(new CountryModel(91, "+502", "Guatemala", "GTM"));
        countryCodes.add(new CountryModel(92, "+44", "Guernsey", "GGY"));
        countryCodes.add(new CountryModel(93, "+224", "Guinea", "GIN"));
        countryCodes.add(new CountryModel(94, "+245", "GuineaBissau", "GNB"));
        countryCodes.add(new CountryModel(95, "+592", "Guyana", "GUY"));
        countryCodes.add(new CountryModel(96, "+509", "Haiti", "HTI"));
        countryCodes.add(new CountryModel(97, "+672", "Heard Island and McDonald Mcdonald Islands", "HMD"));
        countryCodes.add(new CountryModel(98, "+379", "Holy See (Vatican City State)", "VAT"));
        countryCodes.add(new CountryModel(99, "+504", "Honduras", "HND"));
        countryCodes.add(new CountryModel(100, "+852", "Hong Kong", "HKG"));
        countryCodes.add(new CountryModel(101, "+36", "Hungary", "HUN"));
        countryCodes.add(new CountryModel(102, "+354", "Iceland", "ISL"));
        countryCodes.add(new CountryModel(103, "+91", "India", "IND"));
        countryCodes.add(new CountryModel(104, "+62", "Indonesia", "IDN"));
        countryCodes.add(new CountryModel(105, "+98", "Iran", "IRN"));
        countryCodes.add(new CountryModel(106, "+964", "Iraq", "IRQ"));
        countryCodes.add(new CountryModel(107, "+353", "Ireland", "IRL"));
        countryCodes.add(new CountryModel(108, "+44", "Isle of Man", "IMN"));
        countryCodes.add(new CountryModel(109, "+972", "Israel", "ISR"));
        countryCodes.add(new CountryModel(110, "+39", "Italy", "ITA"));
        countryCodes.add(new CountryModel(111, "+1876", "Jamaica", "JAM"));
        countryCodes.add(new CountryModel(112, "+81", "Japan", "JPN"));
        countryCodes.add(new CountryModel(113, "+44", "Jersey", "JEY"));
        countryCodes.add(new CountryModel(114, "+962", "Jordan", "JOR"));
        countryCodes.add(new CountryModel(115, "+7", "Kazakhstan", "KAZ"));
        countryCodes.add(new CountryModel(116, "+254", "Kenya", "KEN"));
        countryCodes.add(new CountryModel(117, "+686", "Kiribati", "KIR"));
        // Names are not unique either. Two entries are named "Korea" and differ only in their ids
        // and in the three-letter codes PRK and KOR, so a lookup by name needs the code as well.
        countryCodes.add(new CountryModel(118, "+850", "Korea", "PRK"));
        countryCodes.add(new CountryModel(119, "+82", "Korea", "KOR"));
        countryCodes.add(new CountryModel(120, "+965", "Kuwait", "KWT"));
        countryCodes.add(new CountryModel(121, "+996", "Kyrgyzstan", "KGZ"));
        countryCodes.add(new CountryModel(122, "+856", "Lao People's Democratic Republic", "LAO"));
        countryCodes.add(new CountryModel(123, "+371", "Latvia", "LVA"));
        countryCodes.add(new CountryModel(124, "+961", "Lebanon", "LBN"));
        countryCodes.add(new CountryModel(125, "+266", "Lesotho", "LSO"));
        countryCodes.add(new CountryModel(126, "+231", "Liberia", "LBR"));
        countryCodes.add(new CountryModel(127, "+218", "Libya", "LBY"));
        countryCodes.add(new CountryModel(128, "+423", "Liechtenstein", "LIE"));
        countryCodes.add(new CountryModel(129, "+370", "Lithuania", "LTU"));
        countryCodes.add(new CountryModel(130, "+352", "Luxembourg", "LUX"));
        countryCodes.add(new CountryModel(131, "+853", "Macao", "MAC"));
        countryCodes.add(new CountryModel(132, "+389", "Macedonia", "MKD"));
        countryCodes.add(new CountryModel(133, "+261", "Madagascar", "MDG"));
        countryCodes.add(new CountryModel(134, "+265", "Malawi", "MWI"));
        countryCodes.add(new CountryModel(135, "+60", "Malaysia", "MYS"));
        countryCodes.add(new CountryModel(136, "+960", "Maldives", "MDV"));
        countryCodes.add(new CountryModel(137, "+223", "Mali", "MLI"));
        countryCodes.add(new CountryModel(138, "+356", "Malta", "MLT"));
        countryCodes.add(new CountryModel(139, "+692", "Marshall Islands", "MHL"));
        countryCodes.add(new CountryModel(140, "+596", "Martinique", "MTQ"));
        countryCodes.add(new CountryModel(141, "+222", "Mauritania", "MRT"));
        countryCodes.add(new CountryModel(142, "+230", "Mauritius", "MUS"));
        countryCodes.add(new CountryModel(143, "+262", "Mayotte", "MYT"));
        countryCodes.add(new CountryModel(144, "+52", "Mexico", "MEX"));
        countryCodes.add(new CountryModel(145, "+691", "Micronesia", "FSM"));
        countryCodes.add(new CountryModel(146, "+373", "Moldova", "MDA"));
        countryCodes.add(new CountryModel(147, "+377", "Monaco", "MCO"));
        countryCodes.add(new CountryModel(148, "+976", "Mongolia", "MNG"));
        countryCodes.add(new CountryModel(149, "+382", "Montenegro", "MNE"));
        countryCodes.add(new CountryModel(150, "+1664", "Montserrat", "MSR"));
        // Morocco and Western Sahara share "+212".
        countryCodes.add(new CountryModel(151, "+212", "Morocco", "MAR"));
        countryCodes.add(new CountryModel(152, "+258", "Mozambique", "MOZ"));
        countryCodes.add(new CountryModel(153, "+95", "Myanmar", "MMR"));
        countryCodes.add(new CountryModel(154, "+264", "Namibia", "NAM"));
        countryCodes.add(new CountryModel(155, "+674", "Nauru", "NRU"));
        countryCodes.add(new CountryModel(156, "+977", "Nepal", "NPL"));
        countryCodes.add(new CountryModel(157, "+31", "Netherlands", "NLD"));
        countryCodes.add(new CountryModel(158, "+687", "New Caledonia", "NCL"));
        countryCodes.add(new CountryModel(159, "+64", "New Zealand", "NZL"));
        countryCodes.add(new CountryModel(160, "+505", "Nicaragua", "NIC"));
        countryCodes.add(new CountryModel(161, "+227", "Niger", "NER"));
        countryCodes.add(new CountryModel(162, "+234", "Nigeria", "NGA"));
        countryCodes.add(new CountryModel(163, "+683", "Niue", "NIU"));
        countryCodes.add(new CountryModel(164, "+672", "Norfolk Island", "NFK"));
        countryCodes.add(new CountryModel(165, "+1670", "Northern Mariana Islands", "MNP"));
        countryCodes.add(new CountryModel(166, "+47", "Norway", "NOR"));
        countryCodes.add(new CountryModel(167, "+968", "Oman", "OMN"));
        countryCodes.add(new CountryModel(168, "+92", "Pakistan", "PAK"));
        countryCodes.add(new CountryModel(169, "+680", "Palau", "PLW"));
        countryCodes.add(new CountryModel(170, "+970", "Palestine", "PSE"));
        countryCodes.add(new CountryModel(171, "+507", "Panama", "PAN"));
        countryCodes.add(new CountryModel(172, "+675", "Papua New Guinea", "PNG"));
        countryCodes.add(new CountryModel(173, "+595", "Paraguay", "PRY"));
        countryCodes.add(new CountryModel(174, "+51", "Peru", "PER"));
        countryCodes.add(new CountryModel(175, "+63", "Philippines", "PHL"));
        countryCodes.add(new CountryModel(176, "+870", "Pitcairn", "PCN"));
        countryCodes.add(new CountryModel(177, "+48", "Poland", "POL"));
        countryCodes.add(new CountryModel(178, "+351", "Portugal", "PRT"));
        countryCodes.add(new CountryModel(179, "+1", "Puerto Rico", "PRI"));
        countryCodes.add(new CountryModel(180, "+974", "Qatar", "QAT"));
        countryCodes.add(new CountryModel(181, "+262", "Reunion", "REU"));
        countryCodes.add(new CountryModel(182, "+40", "Romania", "ROU"));
        countryCodes.add(new CountryModel(183, "+7", "Russian Federation", "RUS"));
        countryCodes.add(new CountryModel(184, "+250", "Rwanda", "RWA"));
        countryCodes.add(new CountryModel(185, "+590", "Saint Barthalemy", "BLM"));
        countryCodes.add(new CountryModel(186, "+290", "Saint Helena", "SHN"));
        countryCodes.add(new CountryModel(187, "+1869", "Saint Kitts and Nevis", "KNA"));
        countryCodes.add(new CountryModel(188, "+1758", "Saint Lucia", "LCA"));
        countryCodes.add(new CountryModel(189, "+590", "Saint Martin (French part)", "MAF"));
        countryCodes.add(new CountryModel(190, "+508", "Saint Pierre and Miquelon", "SPM"));
        countryCodes.add(new CountryModel(191, "+1784", "Saint Vincent and the Grenadines", "VCT"));
        countryCodes.add(new CountryModel(192, "+685", "Samoa", "WSM"));
        countryCodes.add(new CountryModel(193, "+378", "San Marino", "SMR"));
        countryCodes.add(new CountryModel(194, "+239", "Sao Tome and Principe", "STP"));
        countryCodes.add(new CountryModel(195, "+966", "Saudi Arabia", "SAU"));
        countryCodes.add(new CountryModel(196, "+221", "Senegal", "SEN"));
        countryCodes.add(new CountryModel(197, "+381", "Serbia", "SRB"));
        countryCodes.add(new CountryModel(198, "+248", "Seychelles", "SYC"));
        countryCodes.add(new CountryModel(199, "+232", "Sierra Leone", "SLE"));
        countryCodes.add(new CountryModel(200, "+65", "Singapore", "SGP"));
        countryCodes.add(new CountryModel(201, "+1721", "Sint Maarten (Dutch part)", "SXM"));
        countryCodes.add(new CountryModel(202, "+421", "Slovakia", "SVK"));
        countryCodes.add(new CountryModel(203, "+386", "Slovenia", "SVN"));
        countryCodes.add(new CountryModel(204, "+677", "Solomon Islands", "SLB"));
        countryCodes.add(new CountryModel(205, "+252", "Somalia", "SOM"));
        countryCodes.add(new CountryModel(206, "+27", "South Africa", "ZAF"));
        countryCodes.add(new CountryModel(207, "+500", "South Georgia and the South Sandwich Islands", "SGS"));
        countryCodes.add(new CountryModel(208, "+211", "South Sudan", "SSD"));
        countryCodes.add(new CountryModel(209, "+34", "Spain", "ESP"));
        countryCodes.add(new CountryModel(210, "+94", "Sri Lanka", "LKA"));
        countryCodes.add(new CountryModel(211, "+249", "Sudan", "SDN"));
        countryCodes.add(new CountryModel(212, "+597", "Suriname", "SUR"));
        countryCodes.add(new CountryModel(213, "+47", "Svalbard and Jan Mayen", "SJM"));
        countryCodes.add(new CountryModel(214, "+268", "Swaziland", "SWZ"));
        countryCodes.add(new CountryModel(215, "+46", "Sweden", "SWE"));
        countryCodes.add(new CountryModel(216, "+41", "Switzerland", "CHE"));
        countryCodes.add(new CountryModel(217, "+963", "Syrian Arab Republic", "SYR"));
        countryCodes.add(new CountryModel(218, "+886", "Taiwan", "TWN"));
        countryCodes.add(new CountryModel(219, "+992", "Tajikistan", "TJK"));
        countryCodes.add(new CountryModel(220, "+66", "Thailand", "THA"));
        countryCodes.add(new CountryModel(221, "+670", "TimorLeste", "TLS"));
        countryCodes.add(new CountryModel(222, "+228", "Togo", "TGO"));
        countryCodes.add(new CountryModel(223, "+690", "Tokelau", "TKL"));
        countryCodes.add(new CountryModel(224, "+676", "Tonga", "TON"));
        countryCodes.add(new CountryModel(225, "+1868", "Trinidad and Tobago", "TTO"));
        countryCodes.add(new CountryModel(226, "+216", "Tunisia", "TUN"));
        countryCodes.add(new CountryModel(227, "+90", "Turkey", "TUR"));
        countryCodes.add(new CountryModel(228, "+993", "Turkmenistan", "TKM"));
        countryCodes.add(new CountryModel(229, "+1649", "Turks and Caicos Islands", "TCA"));
        countryCodes.add(new CountryModel(230, "+688", "Tuvalu", "TUV"));
        countryCodes.add(new CountryModel(231, "+256", "Uganda", "UGA"));
        countryCodes.add(new CountryModel(232, "+380", "Ukraine", "UKR"));
        countryCodes.add(new CountryModel(233, "+971", "United Arab Emirates", "ARE"));
        countryCodes.add(new CountryModel(234, "+44", "United Kingdom", "GBR"));
        countryCodes.add(new CountryModel(235, "+255", "United Republic of Tanzania", "TZA"));
        // Ids stay equal to list positions through the end of the table: United States is id 236
        // at index 236, so an entry's index gives its id and the reverse.
        countryCodes.add(new CountryModel(236, "+1", "United States", "USA"));
        countryCodes.add(new CountryModel(237, "+598", "Uruguay", "URY"));
        countryCodes.add(new CountryModel(238, "+1340", "US Virgin Islands", "VIR"));
        countryCodes.add(new CountryModel(239, "+998", "Uzbekistan", "UZB"));
        countryCodes.add(new CountryModel(240, "+678", "Vanuatu", "VUT"));
        countryCodes.add(new CountryModel(241, "+58", "Venezuela", "VEN"));
        countryCodes.add(new CountryModel(242, "+84", "Viet Nam", "VNM"));
        countryCodes.add(new CountryModel(243, "+681", "Wallis and Futuna", "WLF"));
        countryCodes.add(new CountryModel(244, "+212", "Western Sahara", "ESH"));
        countryCodes.add(new CountryModel(245, "+967", "Yemen", "YEM"));
        countryCodes.add(new CountryModel(246, "+260", "Zambia", "ZMB"));
        countryCodes.add(new CountryModel(247, "+263", "Zimbabwe", "ZWE"));

        // The list keeps the order written above and is not re-sorted, so callers that need
        // another order must sort it themselves.
        return countryCodes;
    }
}
