/*
 * Parses advert and home-page section responses. The parser method keeps the whole response text
 * under data only when code is "001", and the other methods each take such a JSON text and parse
 * it again. ParserWindow, parserStartPage and parserBanner pick the adGroups entry whose position
 * is "1", "3" or a value the caller gives, and return its ads as AdvertModel objects under list.
 * The four remaining methods each read one top-level array into a DifferenceListModel tagged with
 * a type number: 7 for group activities, 4 for shop catalogs, 5 for shops and 6 for skus. An
 * org.json parse failure yields null.
 */
package com.meltenex.warmhome.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.model.AdvertModel;
import com.meltenex.warmhome.model.DifferenceListModel;
import com.meltenex.warmhome.model.HomeListHotGroupModel;
import com.meltenex.warmhome.model.HomeListHotShopModel;
import com.meltenex.warmhome.model.HomeListHotSkusModel;
import com.meltenex.warmhome.model.HomeListShopCatalogsModel;
import com.meltenex.warmhome.model.MerchantsAroundModel;
import com.meltenex.warmhome.parser.MyParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertListParser implements MyParser {

    @Override
    public Map<String, Object> parser(JSONObject json) {
        // The result is null both when code is missing and when parsing fails.
        HashMap<String, Object> rMap = null;
        try {
            // Serialised before any checks, so the text is the whole response and not just a data
            // sub-object.
            String data = json.toString();
            if (!json.isNull("code")) {
                String code = json.getString("code");
                rMap = new HashMap<String, Object>();
                // A numeric code never matches "001", since at best it reads back as "1".
                rMap.put("code", code);
                // Msg is required once code exists, and a missing msg throws and turns the result
                // into null.
                rMap.put("msg", json.getString("msg"));
                // Any other code, such as "002", leaves data out while code and msg are still
                // returned.
                if ("001".equals(code)) {
                    rMap.put("data", data);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            rMap = null;
        }
        return rMap;
    }

    /**
     * Returns an empty map when adGroups exists but no group has position "1". Returns null when
     * adGroups is missing or the text is not valid JSON.
     */
    public Map<String, Object> parserWindow(String data) {

        HashMap<String, Object> mMap = null;
        try {
            JSONObject json = new JSONObject(data);
            if (!json.isNull("adGroups")) {
                mMap = new HashMap<String, Object>();
                JSONArray adGroups = json.getJSONArray("adGroups");
                // An adGroups array that is present but empty still returns the empty map created
                // above.
                if (adGroups != null && adGroups.length() > 0) {
                    for (int j = 0; j < adGroups.length(); j++) {
                        JSONObject adGroup = adGroups.getJSONObject(j);
                        if (!adGroup.isNull("position")) {
                            String position = adGroup.getString("position");
                            // If several groups have position "1", each later one overwrites
                            // position and list from the earlier one.
                            if (position.equals("1")) {
                                mMap.put("position", position);
                                if (!adGroup.isNull("ads")) {
                                    List<AdvertModel> advertModels = null;
                                    JSONArray ads = adGroup.getJSONArray("ads");
                                    // An empty ads array leaves advertModels null, so list is
                                    // stored as null rather than as an empty list.
                                    if (ads != null && ads.length() > 0) {
                                        advertModels = new ArrayList<>();
                                        for (int i = 0; i < ads.length(); i++) {
                                            JSONObject ad = ads.getJSONObject(i);
                                            AdvertModel advertModel = new AdvertModel();

                                            // Each field is copied only when it is present and
                                            // non-null, so absent ones keep the value AdvertModel
                                            // starts with.
                                            if (!ad.isNull("id")) {
                                                advertModel.setId(ad.getString("id"));
                                            }

                                            if (!ad.isNull("pic")) {
                                                advertModel.setPic(ad.getString("pic"));
                                            }

                                            if (!ad.isNull("forwardType")) {
                                                advertModel.setForwardType(ad.getString("forwardType"));
                                            }

                                            if (!ad.isNull("forwardUrl")) {
                                                advertModel.setForwardUrl(ad.getString("forwardUrl"));
                                            }

                                            if (!ad.isNull("forwardParam")) {
                                                advertModel.setForwardParams(ad.getString("forwardParam"));
                                            }
                                            if (!ad.isNull("playTime")) {
                                                // GetInt throws when playTime cannot be read as an
                                                // integer, which discards the whole map.
                                                advertModel.setPlayTime(ad.getInt("playTime"));
                                            }

                                            advertModels.add(advertModel);
                                        }
                                    }
                                    mMap.put("list", advertModels);
                                }
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Any JSONException, such as an ads element that is not an object, drops everything
            // collected so far and returns null.
            e.printStackTrace();
            mMap = null;
        }
        return mMap;
    }

    /**
     * Follows the same walk as parserWindow, but matches position against type and uses opt
     * getters. Absent ad fields therefore become "" and an absent playTime becomes 0. The map is
     * created only when adGroups has at least one element; otherwise the method returns null.
     */
    public Map<String, Object> parserBanner(String data, String type) {

        HashMap<String, Object> mMap = null;

        try {
            // OptJSONArray returns null for a missing or non-array adGroups instead of throwing.
            JSONArray adGroups = new JSONObject(data).optJSONArray("adGroups");
            if (adGroups != null && adGroups.length() > 0) {
                mMap = new HashMap<>();
                for (int j = 0; j < adGroups.length(); j++) {
                    JSONObject adGroup = adGroups.getJSONObject(j);
                    // A group without position yields "", so it matches only when type is "". A
                    // null type matches nothing and leaves an empty map.
                    String position = adGroup.optString("position", "");
                    // Groups with any other position are skipped without touching the map.
                    if (!position.equals(type)) continue;

                    mMap.put("position", position);
                    // An ads value that is present but not an array also gives null from
                    // optJSONArray, so list maps to null just as it does for an empty array.
                    if (!adGroup.isNull("ads")) {
                        ArrayList<AdvertModel> advertModels = null;
                        JSONArray ads = adGroup.optJSONArray("ads");
                        if (ads != null && ads.length() > 0) {
                            advertModels = new ArrayList<>();
                            for (int i = 0; i < ads.length(); i++) {
                                JSONObject ad = ads.getJSONObject(i);
                                AdvertModel advertModel = new AdvertModel();
                                advertModel.setId(ad.optString("id"));
                                advertModel.setPic(ad.optString("pic"));
                                advertModel.setForwardType(ad.optString("forwardType"));
                                advertModel.setForwardUrl(ad.optString("forwardUrl"));
                                advertModel.setForwardParams(ad.optString("forwardParam"));
                                // Every ad is added even when all its fields are missing, which
                                // gives a model of empty strings and 0.
                                advertModel.setPlayTime(ad.optInt("playTime"));

                                advertModels.add(advertModel);
                            }
                        }
                        mMap.put("list", advertModels);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            mMap = null;
        }
        return mMap;
    }

    /**
     * Works like parserWindow except that the wanted position is "3". The same rules hold for null
     * results, empty maps and overwriting.
     */
    public Map<String, Object> parserStartPage(String data) {

        HashMap<String, Object> mMap = null;
        try {
            JSONObject json = new JSONObject(data);
            if (!json.isNull("adGroups")) {
                mMap = new HashMap<String, Object>();
                JSONArray adGroups = json.getJSONArray("adGroups");
                if (adGroups != null && adGroups.length() > 0) {
                    for (int j = 0; j < adGroups.length(); j++) {
                        JSONObject adGroup = adGroups.getJSONObject(j);
                        if (!adGroup.isNull("position")) {
                            String position = adGroup.getString("position");
                            if (position.equals("3")) {
                                mMap.put("position", position);
                                if (!adGroup.isNull("ads")) {
                                    List<AdvertModel> advertModels = null;
                                    JSONArray ads = adGroup.getJSONArray("ads");
                                    if (ads != null && ads.length() > 0) {
                                        advertModels = new ArrayList<>();
                                        for (int i = 0; i < ads.length(); i++) {
                                            JSONObject ad = ads.getJSONObject(i);
                                            AdvertModel advertModel = new AdvertModel();

                                            if (!ad.isNull("id")) {
                                                advertModel.setId(ad.getString("id"));
                                            }

                                            if (!ad.isNull("pic")) {
                                                advertModel.setPic(ad.getString("pic"));
                                            }

                                            if (!ad.isNull("forwardType")) {
                                                advertModel.setForwardType(ad.getString("forwardType"));
                                            }

                                            if (!ad.isNull("forwardUrl")) {
                                                advertModel.setForwardUrl(ad.getString("forwardUrl"));
                                            }

                                            if (!ad.isNull("forwardParam")) {
                                                advertModel.setForwardParams(ad.getString("forwardParam"));
                                            }
                                            if (!ad.isNull("playTime")) {
                                                advertModel.setPlayTime(ad.getInt("playTime"));
                                            }

                                            advertModels.add(advertModel);
                                        }
                                    }
                                    mMap.put("list", advertModels);
                                }
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mMap = null;
        }
        return mMap;
    }

    /**
     * Returns null when recommendGroupActivities is absent, not an array or empty. Otherwise it
     * returns a model with at least one item.
     */
    public DifferenceListModel parserHotGroup(String data) {

        DifferenceListModel rHm = null;
        try {
            JSONArray recommendGroupActivities = new JSONObject(data).optJSONArray("recommendGroupActivities");
            if (recommendGroupActivities != null && recommendGroupActivities.length() > 0) {
                rHm = new DifferenceListModel();
                rHm.setType(7);
                ArrayList<HomeListHotGroupModel> hmList = new ArrayList<>();
                // Gson maps each element onto HomeListHotGroupModel field by field. A Gson failure
                // is not a JSONException, so it is not caught here and propagates to the caller.
                Type type = new TypeToken<HomeListHotGroupModel>() {
                }.getType();
                for (int j = 0; j < recommendGroupActivities.length(); j++) {
                    JSONObject jo = recommendGroupActivities.getJSONObject(j);
                    // A new Gson is built for every element. The element is first turned back into
                    // text because Gson's fromJson does not accept org.json objects.
                    hmList.add(new Gson().<HomeListHotGroupModel>fromJson(jo.toString(), type));
                }
                rHm.setList(hmList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rHm = null;
        }
        return rHm;
    }

    /**
     * Builds a type-4 model from shopCatalogs with the id, name and icon of each catalog, and
     * missing keys become "". Returns null for an absent or empty array.
     */
    public DifferenceListModel parserShopCatalogs(String data) {

        DifferenceListModel rHm = null;
        try {
            JSONArray shopCatalogs = new JSONObject(data).optJSONArray("shopCatalogs");
            if (shopCatalogs != null && shopCatalogs.length() > 0) {
                rHm = new DifferenceListModel();
                rHm.setType(4);
                ArrayList<HomeListShopCatalogsModel> hmList = new ArrayList<>();
                for (int j = 0; j < shopCatalogs.length(); j++) {
                    JSONObject jo = shopCatalogs.getJSONObject(j);
                    HomeListShopCatalogsModel hm = new HomeListShopCatalogsModel();
                    hm.setId(jo.optString("id"));
                    hm.setName(jo.optString("name"));
                    hm.setIcon(jo.optString("icon"));
                    hmList.add(hm);
                }
                rHm.setList(hmList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rHm = null;
        }
        return rHm;
    }

    /**
     * Builds a type-5 model from recommendShops. With opt getters, a missing deliveryPeriod
     * becomes 0, a missing deliveryAmount or deliveryFee becomes NaN, and missing text fields
     * become "".
     */
    public DifferenceListModel parserHotShop(String data) {

        DifferenceListModel rHm = null;
        try {
            JSONArray recommendShops = new JSONObject(data).optJSONArray("recommendShops");
            if (recommendShops != null && recommendShops.length() > 0) {
                rHm = new DifferenceListModel();
                rHm.setType(5);
                ArrayList<HomeListHotShopModel> hmList = new ArrayList<>();
                for (int j = 0; j < recommendShops.length(); j++) {
                    JSONObject jo = recommendShops.getJSONObject(j);
                    HomeListHotShopModel hm = new HomeListHotShopModel();
                    hm.setId(jo.optString("id"));
                    hm.setName(jo.optString("name"));
                    hm.setLogo(jo.optString("logo"));
                    // OptInt also parses numeric strings, so "30" gives 30, while a missing key
                    // gives 0.
                    hm.setDeliveryPeriod(jo.optInt("deliveryPeriod"));
                    hm.setDeliveryPeriodUnit(jo.optString("deliveryPeriodUnit"));
                    hm.setDeliveryDesc(jo.optString("deliveryDesc"));
                    // OptDouble yields NaN when the key is missing or not numeric, for example a
                    // deliveryFee of "free".
                    hm.setDeliveryAmount(jo.optDouble("deliveryAmount"));
                    hm.setDeliveryFee(jo.optDouble("deliveryFee"));
                    hm.setAddress(jo.optString("address"));
                    hm.setShopDesc(jo.optString("shopDesc"));
                    hm.setOpened(jo.optString("opened"));
                    hmList.add(hm);
                }
                rHm.setList(hmList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rHm = null;
        }
        return rHm;
    }

    /**
     * Builds a type-6 model from recommendSkus, with NaN for any missing price and an optional
     * nested shop.
     */
    public DifferenceListModel parserHotSkus(String data) {

        DifferenceListModel rHm = null;
        try {
            JSONArray recommendSkus = new JSONObject(data).optJSONArray("recommendSkus");
            if (recommendSkus != null && recommendSkus.length() > 0) {
                rHm = new DifferenceListModel();
                rHm.setType(6);
                ArrayList<HomeListHotSkusModel> hmList = new ArrayList<>();
                for (int j = 0; j < recommendSkus.length(); j++) {
                    JSONObject jo = recommendSkus.getJSONObject(j);
                    HomeListHotSkusModel hm = new HomeListHotSkusModel();
                    hm.setId(jo.optString("id"));
                    hm.setName(jo.optString("name"));
                    hm.setPic(jo.optString("pic"));
                    hm.setOrigPrice(jo.optDouble("origPrice"));
                    hm.setSalePrice(jo.optDouble("salePrice"));


                    JSONObject shopJO = jo.optJSONObject("shop");
                    // For a sku without a shop object, setShop is never called. With one, every
                    // shop field is stored as text, numeric ones included, so a deliveryFee of 5
                    // becomes "5".
                    if (shopJO != null) {
                        MerchantsAroundModel.Shop shop = new MerchantsAroundModel.Shop();
                        shop.address = shopJO.optString("address");
                        shop.consumerNotice = shopJO.optString("consumerNotice");
                        shop.consumerTel = shopJO.optString("consumerTel");
                        shop.deliveryAmount = shopJO.optString("deliveryAmount");
                        shop.deliveryFee = shopJO.optString("deliveryFee");
                        shop.deliveryPeriod = shopJO.optString("deliveryPeriod");
                        shop.id = shopJO.optString("id");
                        shop.logo = shopJO.optString("logo");
                        shop.name = shopJO.optString("name");
                        shop.opened = shopJO.optString("opened");
                        shop.shopDesc = shopJO.optString("shopDesc");

                        hm.setShop(shop);
                    }
                    hmList.add(hm);
                }
                rHm.setList(hmList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            rHm = null;
        }
        return rHm;
    }
}
